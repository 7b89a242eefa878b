package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * 插屏广告当前使用的配置列表
 */
public interface IInterstitialTest {
    List<AdConfigItemBean> getInterList();
}
