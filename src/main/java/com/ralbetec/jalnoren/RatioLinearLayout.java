package com.ralbetec.jalnoren;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

/**
 * 超出最大宽高比时的容器：居中放置引擎，其余部分为黑边
 */
public class RatioLinearLayout extends LinearLayout {

    public RatioLinearLayout(Context context) {
        super(context);
        // The black background shows as the bars around the centered engine view.
        setBackgroundColor(Color.BLACK);
    }
}
