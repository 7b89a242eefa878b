/*
 * Worker-thread step that adds this batch's frame ranges to the sprites, keeping frames prepared
 * earlier.
 */
package com.jalnoren.plugin.magicview.sequence;

/**
 * 根据待播放的动画列表初始化帧内容。
 */
class FrameInitTask implements Runnable {

    final AnimationLoader loader;

    FrameInitTask(AnimationLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.controller.initSpriteFrames(loader.animations);
    }
}
