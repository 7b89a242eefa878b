package com.jalnoren.utils;

import android.content.Context;

import com.jalnoren.app.App;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * 刘海屏：安全区高度（像素与设计单位）
 */
public class NotchScreenUtil {

    public static boolean hasNotch(Context context) {
        return getNotchSize(context) > 0;
    }

    public static int getNotchSize(Context context) {
        return App.get().getNotchHeighByGoogle();
    }

    /**
     * Height in design units: notch pixels divided by the AutoLayout unit size. It is 0 when there
     * is no notch.
     */
    public static float getNotchUnitSize(Context context) {
        return getNotchSize(context) / AutoLayout.getUnitSize();
    }
}
