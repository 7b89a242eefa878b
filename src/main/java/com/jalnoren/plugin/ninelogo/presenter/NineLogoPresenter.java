package com.jalnoren.plugin.ninelogo.presenter;

import android.content.Context;

import com.jalnoren.plugin.ninelogo.model.NineLogoBean;

/**
 * 九宫格展示的 Presenter
 */
public interface NineLogoPresenter {

    /**
     * 显示 Logo
     */
    void showLogo(Context context, NineLogoBean bean, int shadowRadius);

    /**
     * Logo 的点击事件
     *
     * @param bean Logo 的相关数据
     */
    void onLogoClick(NineLogoBean bean);

    /**
     * 隐藏
     */
    void hide();

    /**
     * 刷新
     */
    void refresh();

}
