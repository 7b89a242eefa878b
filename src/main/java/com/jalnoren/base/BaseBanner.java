package com.jalnoren.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner视图基类：BannerManager按页面暂停、恢复并曝光
 */
public abstract class BaseBanner extends FrameLayout {
    protected String activityName;

    public BaseBanner(Context context) {
        super(context);
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** 曝光：视图加入页面后调用 */
    public void explore() {
    }
}
