package com.jalnoren.plugin.magicview.common;

/**
 * 一段角色动画播放到结束帧时的回调
 */
public interface AnimationEndCallback {
    /**
     * Runs through executeAnimationEndCallback. A copied segment shares the same callback object.
     */
    void onAnimationEnd();
}
