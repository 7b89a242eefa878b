/*
 * Maps a numeric placement code to FrameLayout layout parameters for an ad element. Codes 1 to 9
 * give a wrap-content child pinned by gravity to a corner, an edge centre or the middle, and code
 * 11 gives a full-width row. A code with no branch gives no params at all.
 */
package com.jalnoren.plugin.admanager.config;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdLayoutParams {

    /**
     * Public, mutable, non-final codes 1 to 11. Reassigning one of them changes which type
     * createLayoutParams matches.
     */
    public static int topLeftType = 1;
    public static int topCenterType = 2;
    public static int topRightType = 3;
    public static int bottomLeftType = 4;
    public static int bottomCenterType = 5;
    public static int bottomRightType = 6;
    public static int leftCenterType = 7;
    public static int rightCenterType = 8;
    public static int centerType = 9;
    public static int stretchType = 10;
    public static int fullWidthType = 11;

    /**
     * 根据类型创建对应的布局参数
     *
     * @param type 布局类型，如 topLeftType, bottomRightType 等
     * @return FrameLayout.LayoutParams 对应类型的布局参数，未知类型返回 null
     */
    public static FrameLayout.LayoutParams createLayoutParams(Integer type) {
        // Stays null for stretchType and any unknown code, so callers must handle
        // null.
        FrameLayout.LayoutParams iconLayoutParams = null;

        // 根据不同的类型设置不同的布局参数
        if (type == topLeftType) {
            // Wrap-content on both axes keeps the child at its own size, so the gravity decides
            // its position. Gravity flags are OR-ed, so TOP|LEFT pins it to the top-left corner.
            iconLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            iconLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        } else if (type == topCenterType) {
            iconLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            iconLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (type == topRightType) {
            iconLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            iconLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        } else if (type == bottomLeftType) {
            iconLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            iconLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (type == bottomCenterType) {
            iconLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            iconLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (type == bottomRightType) {
            iconLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            iconLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else if (type == leftCenterType) {
            iconLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            // Vertical centring is combined with a horizontal side to dock the child on the middle
            // of the left or right edge.
            iconLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        } else if (type == rightCenterType) {
            iconLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            iconLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        } else if (type == centerType) {
            iconLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            // CENTER centres the child on both axes in a single flag.
            iconLayoutParams.gravity = Gravity.CENTER;
        } else if (type == fullWidthType) {
            // Full width with wrap-content height. No gravity is set, so FrameLayout's default
            // placement applies.
            iconLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The type is an Integer compared against int fields, so it is unboxed on each test, and a
        // null type throws NullPointerException at the first comparison.
        return iconLayoutParams;
    }
}
