package com.superdo.magina.autolayout;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Stand-in for the magina auto-layout helper (not served): the size of one design unit in pixels,
 * the design being 1920x1080 (the screen's short side is 1080 units).
 */
public class AutoLayout {

    public static float getUnitSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / 1080f;
    }
}
