package com.superdo.magina.autolayout.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.superdo.magina.autolayout.AutoLayout;

/**
 * Stand-in for the magina layout helpers (not served): sets a view's size and margins, given in
 * design units, in pixels on its layout params (a size of 0 or less keeps the layout's size), and a
 * text size in design units. The 4RL and 4LL forms (RelativeLayout and LinearLayout parents) do the
 * same here.
 */
public class LayoutUtil {

    public static void adapterView4RL(View view, float width, float height) {
        adapt(view, width, height, null);
    }

    public static void adapterView4RL(View view, float width, float height, float left, float top, float right, float bottom) {
        adapt(view, width, height, new float[]{left, top, right, bottom});
    }

    public static void adapterView4LL(View view, float width, float height) {
        adapt(view, width, height, null);
    }

    public static void adapterView4LL(View view, float width, float height, float left, float top, float right, float bottom) {
        adapt(view, width, height, new float[]{left, top, right, bottom});
    }

    public static void adapterTextSize(TextView view, int size) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * AutoLayout.getUnitSize());
        }
    }

    private static void adapt(View view, float width, float height, float[] margins) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        float unit = AutoLayout.getUnitSize();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width > 0) {
            params.width = Math.round(width * unit);
        }
        if (height > 0) {
            params.height = Math.round(height * unit);
        }
        if (margins != null && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(Math.round(margins[0] * unit),
                    Math.round(margins[1] * unit), Math.round(margins[2] * unit), Math.round(margins[3] * unit));
        }
        view.setLayoutParams(params);
    }
}
