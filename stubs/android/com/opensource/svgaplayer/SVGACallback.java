package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's SVGACallback (the SVGA player is not served): playback events of an
 * SVGAImageView.
 */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
