package com.jalnoren.plugin.googlead;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.plugin.googlead.core.AdManagerCore;
import com.jalnoren.plugins.interfaces.IGoogleAd;

/**
 * 插件"BBGAdSystem"：国际版自有广告（欢迎页"4"、广告墙"19"、开屏"1"），交给AdManagerCore
 */
public class PluginGoogleAd extends BasePlugin implements IGoogleAd {

    @Override
    public String getADData(String type) {
        // The type is passed through unchanged to AdManagerCore.
        return AdManagerCore.getInstance().getAdJson(type);
    }

    @Override
    public void onHandleGoogleData(GoogleDataBean bean, String type) {
        AdManagerCore.getInstance().dispatchAdBean(bean, type);
    }

    @Override
    public void handleLocalData(String type) {
        AdManagerCore.getInstance().loadSlot(type);
    }

    @Override
    public void writeShowTime(String key, String updateTime, String showNum) {
        // All three values are forwarded as strings.
        AdManagerCore.getInstance().countShow(key, updateTime, showNum);
    }
}
