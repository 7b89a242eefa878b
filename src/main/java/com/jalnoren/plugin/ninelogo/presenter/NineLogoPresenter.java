package com.jalnoren.plugin.ninelogo.presenter;

import android.content.Context;

import com.jalnoren.plugin.ninelogo.model.NineLogoBean;

/**
 * 九宫格展示的 Presenter
 */
public interface NineLogoPresenter {

    /**
     * Logo 的点击事件
     */
    void onLogoClick(Context context, NineLogoBean bean, int position);

    /**
     * 显示 Logo：记录展示时间与展示次数
     *
     * @param bean Logo 的相关数据
     */
    void onLogoShow(NineLogoBean bean);

    /**
     * 本地广告数据的处理
     */
    void handleLocalData();

    /**
     * 刷新
     */
    void refresh();

}
