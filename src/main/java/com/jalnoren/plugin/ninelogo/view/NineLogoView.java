package com.jalnoren.plugin.ninelogo.view;

import android.widget.ImageView;

import com.jalnoren.plugin.ninelogo.model.NineLogoBean;

import java.util.List;

/**
 * 九宫格展示的 View
 */
public interface NineLogoView {

    /**
     * 绑定 Logo 的相关数据
     *
     * @param ivLogo Logo 的代理 ImageView
     * @param bean   Logo 的相关数据
     */
    void bindLogo(ImageView ivLogo, NineLogoBean bean);

    /**
     * Shows the given list of logos.
     */
    void showLogos(List<NineLogoBean> logos);

}
