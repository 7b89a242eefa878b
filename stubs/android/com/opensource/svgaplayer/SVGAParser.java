package com.opensource.svgaplayer;

import android.content.Context;

import java.io.InputStream;

/**
 * Stand-in for SVGAPlayer's SVGAParser (the SVGA player is not served): opens the asset and, when
 * it exists, completes with a movie of 20 frames a second whose frames run on as long as played
 * (it decodes no SVGA content); a missing asset reports onError, as the player does.
 */
public class SVGAParser {
    /** Frame rate of the stand-in movie. */
    public static final int FPS = 20;
    /** Frame count of the stand-in movie: long enough for any range of the callers. */
    public static final int FRAMES = 100000;

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(String assetName, ParseCompletion completion) {
        parse(assetName, completion, true);
    }

    public void parse(String assetName, ParseCompletion completion, boolean cache) {
        try (InputStream in = context.getAssets().open(assetName)) {
            in.read();
        } catch (Exception e) {
            completion.onError();
            return;
        }
        // Completes at once on the caller's thread; the player parses in the background.
        completion.onComplete(new SVGAVideoEntity(FPS, FRAMES));
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
