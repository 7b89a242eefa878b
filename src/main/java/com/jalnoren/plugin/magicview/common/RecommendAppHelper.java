package com.jalnoren.plugin.magicview.common;

import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugin.magicview.busand4logo.MagicView4LogoBean;

/**
 * 魔法视图推荐应用转成打开参数
 */
public class RecommendAppHelper {

    /**
     * Same mapping and UTM tag as the type-13 message in PluginMagicView. bean must not be null.
     */
    public static OpenAppBean toRecommendApp(MagicView4LogoBean bean) {
        OpenAppBean openAppBean = new OpenAppBean(bean.appKey);
        openAppBean.appName = bean.appName;
        openAppBean.url = bean.appLink;
        openAppBean.googleUTM = "魔法视图";
        return openAppBean;
    }
}
