package com.jalnoren.utils;

import android.content.Context;

import java.io.InputStream;

/**
 * assets工具
 */
public class AssetsUtil {

    public static boolean checkFileExist(Context context, String path) {
        try (InputStream ignored = context.getAssets().open(path)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
