package com.opensource.svgaplayer;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * Stand-in for SVGAPlayer's SVGAVideoSpriteEntity (the SVGA player is not served): keeps which
 * frames have their content prepared; it holds no drawing data.
 */
public class SVGAVideoSpriteEntity {
    private final TreeSet<Integer> frames = new TreeSet<>();

    /** Prepares exactly the given frames, dropping the others. */
    public synchronized void initFramesContent(Integer[] frameIndexes) {
        frames.clear();
        frames.addAll(Arrays.asList(frameIndexes));
    }

    /** Prepares the given frames and keeps those already prepared. */
    public synchronized void unremoveOldFrameInitFramesContent(Integer[] frameIndexes) {
        frames.addAll(Arrays.asList(frameIndexes));
    }

    public synchronized boolean isFrameReady(int frame) {
        return frames.contains(frame);
    }
}
