/*
 * Main-thread half of an animation batch. It attaches the parsed video to the view if needed,
 * shows or hides the container according to the ad switch, and appends the batch to the
 * controller's queue. If a forced start is pending, it first silences the tracked sounds, stops
 * the view and empties the queue, then jumps straight to the first queued bean. Otherwise the
 * batch waits behind the current clip. Sprite frames are then refreshed from the whole queue.
 */
package com.jalnoren.plugin.magicview.sequence;

import android.text.TextUtils;
import android.view.View;

import com.jalnoren.plugin.magicview.common.MagicViewAdSwitch;
import com.jalnoren.utils.MediaPlayerUtil;

class PlaybackTask implements Runnable {

    final AnimationLoader loader;

    PlaybackTask(AnimationLoader animationLoader) {
        this.loader = animationLoader;
    }

    @Override
    public void run() {
        if (loader.controller.videoEntity == null) {
            return;
        }

        // A stop during the first 2 s after init sets this flag. Exactly one batch is dropped, and
        // the flag is consumed so the following batch plays.
        if (loader.controller.skipNextPlayback) {
            loader.controller.skipNextPlayback = false;
            return;
        }

        if (loader.controller.svgaView.getDrawable() == null) {
            loader.controller.svgaView.setVideoItem(loader.controller.videoEntity);
        }
        if (MagicViewAdSwitch.isOpen()) {
            loader.controller.container.setVisibility(View.VISIBLE);
        } else {
            loader.controller.container.setVisibility(View.GONE);
        }

        if (loader.controller.forceStart) {
            if (loader.controller.svgaView != null) {
                for (int id : loader.controller.soundIds) {
                    MediaPlayerUtil.getInstance().stopSound(id);
                }
                loader.controller.soundIds.clear();
            }
            loader.controller.svgaView.stopAnimation();
            loader.controller.animationQueue.clear();
        }

        loader.controller.animationQueue.addAll(loader.animations);

        // 播放第一条
        if (loader.controller.forceStart) {
            loader.controller.currentAnimation = loader.controller.animationQueue.poll();
            if (loader.controller.currentAnimation == null) {
                return;
            }
            loader.controller.svgaView.stepToFrame(loader.controller.currentAnimation.startFrame, true);
            if (!TextUtils.isEmpty(loader.controller.currentAnimation.getSoundName())) {
                loader.controller.playSound(loader.controller.currentAnimation.getSoundName());
            }
            // Cleared so that later batches append instead of interrupting.
            loader.controller.forceStart = false;
        }

        // 刷新精灵的帧内容
        loader.controller.refreshSpriteFrames();
    }
}
