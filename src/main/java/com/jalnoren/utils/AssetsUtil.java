package com.jalnoren.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * assets辅助
 */
public class AssetsUtil {

    /**
     * Opening the asset is the existence test; the stream closes at once, and any open failure
     * counts as absent.
     */
    public static boolean checkFileExist(Context context, String path) {
        try (InputStream ignored = context.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
