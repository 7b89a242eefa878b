package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SVGAPlayer's SVGAImageView (the SVGA player is not served): once given a movie it
 * shows a plain placeholder (one solid colour) as its drawable and draws no animation. While playing it steps through the movie's frames on the main
 * looper at the movie's frame rate and reports each frame to its SVGACallback (onStep, onRepeat at
 * the end of the movie, onFinished when stopped), as the player does.
 */
public class SVGAImageView extends ImageView {
    /** Amber: the colour of the placeholder that stands for the movie. */
    static final int PLACEHOLDER_COLOR = 0xFFFFC107;
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private boolean animating;
    private int frame;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!animating || videoItem == null) {
                return;
            }
            // The stub has no loop count: it wraps to frame 0 every time, reporting onRepeat.
            if (frame >= videoItem.getFrames()) {
                frame = 0;
                if (callback != null) {
                    callback.onRepeat();
                }
            }
            int current = frame++;
            if (callback != null) {
                callback.onStep(current, (current + 1) / (double) videoItem.getFrames());
            }
            if (animating) {
                postDelayed(this, 1000L / Math.max(1, videoItem.getFPS()));
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        setImageDrawable(videoItem == null ? null : new ColorDrawable(PLACEHOLDER_COLOR));
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Plays the movie from its first frame. */
    public void startAnimation() {
        stepToFrame(0, true);
    }

    /** Moves to the frame and, when andPlay, plays on from it. */
    public void stepToFrame(int frame, boolean andPlay) {
        removeCallbacks(step);
        this.frame = Math.max(0, frame);
        animating = andPlay && videoItem != null;
        if (animating) {
            post(step);
        }
    }

    public void stopAnimation() {
        boolean wasAnimating = animating;
        animating = false;
        removeCallbacks(step);
        if (wasAnimating && callback != null) {
            callback.onFinished();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
