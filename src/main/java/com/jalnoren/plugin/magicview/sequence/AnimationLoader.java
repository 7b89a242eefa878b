/*
 * Worker-thread job for one batch of animations. It starts frame preparation for the batch, waits
 * for the SVGA parse and the post-init delay, and then posts a PlaybackTask to the main thread.
 * Both tasks reach the controller and the list through this object.
 */
package com.jalnoren.plugin.magicview.sequence;

import com.jalnoren.managers.ThreadManager;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.magicview.common.MagicViewSVGAAnimationBean;

import java.util.List;

class AnimationLoader implements Runnable {

    final SvgAnimationController controller;
    final List<MagicViewSVGAAnimationBean> animations;

    AnimationLoader(SvgAnimationController controller, List<MagicViewSVGAAnimationBean> animations) {
        this.controller = controller;
        this.animations = animations;
    }

    @Override
    public void run() {
        ThreadManager.getInstance().run(new FrameInitTask(this));
        // If parsing does not finish within the controller's wait limit, the loader gives up and
        // queues nothing.
        if (!SvgAnimationController.awaitSvgaLoaded()) {
            return;
        }
        // 等待初始化后的2秒过去
        while (System.currentTimeMillis() - PluginMagicView.initMagicViewTime < 2000L) {
            Thread.yield();
        }

        try {
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }

        controller.mainHandler.post(new PlaybackTask(this));
    }
}
