package com.opensource.svgaplayer;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for SVGAPlayer's SVGAVideoEntity (the SVGA player is not served): the parsed movie's
 * frame rate, frame count and sprites. It draws nothing.
 */
public class SVGAVideoEntity {
    private final int fps;
    private final int frames;
    private final List<SVGAVideoSpriteEntity> sprites;
    private boolean antiAlias;

    public SVGAVideoEntity(int fps, int frames) {
        this.fps = fps;
        this.frames = frames;
        // One empty sprite, whatever the asset holds.
        this.sprites = Collections.singletonList(new SVGAVideoSpriteEntity());
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    public List<SVGAVideoSpriteEntity> getSprites() {
        return sprites;
    }
}
