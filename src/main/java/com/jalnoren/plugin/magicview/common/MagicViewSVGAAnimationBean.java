package com.jalnoren.plugin.magicview.common;

/**
 * 角色SVGA动画的一段：名称、起止帧（含两端）、是否循环、时长参数、描述，可带声音与结束回调
 */
public class MagicViewSVGAAnimationBean {
    public String animationName;
    /**
     * Both ends are inclusive, so frames 10 to 19 play 10 frames.
     */
    public int startFrame;
    public int endFrame;
    public boolean loop;
    public int duration;
    public String animationDesc;
    private String soundName;
    private AnimationEndCallback animationEndCallback;

    public MagicViewSVGAAnimationBean(String animationName, int startFrame, int endFrame, boolean loop, int duration, String animationDesc) {
        this.animationName = animationName;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.loop = loop;
        this.duration = duration;
        this.animationDesc = animationDesc;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public void setAnimationEndCallback(AnimationEndCallback animationEndCallback) {
        this.animationEndCallback = animationEndCallback;
    }

    /**
     * No-op when no callback was set.
     */
    public void executeAnimationEndCallback() {
        if (animationEndCallback != null) {
            animationEndCallback.onAnimationEnd();
        }
    }

    /**
     * 复制一段动画（声音与结束回调一并复制），修改副本不影响原对象
     */
    public static MagicViewSVGAAnimationBean deepCopyObject(MagicViewSVGAAnimationBean bean) {
        // Null in gives null out.
        if (bean == null) {
            return null;
        }
        // Fields are copied one by one. The callback object itself is shared, so both beans invoke
        // the same callback.
        MagicViewSVGAAnimationBean copy = new MagicViewSVGAAnimationBean(bean.animationName, bean.startFrame,
                bean.endFrame, bean.loop, bean.duration, bean.animationDesc);
        copy.soundName = bean.soundName;
        copy.animationEndCallback = bean.animationEndCallback;
        return copy;
    }
}
