package com.jalnoren.plugins.pao;

import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.plugins.interfaces.IBBAdSystem;

/**
 * 插件"BBAdSystem"：国内版自有广告；不在本程序中时没有数据
 */
public class BBAdSystemPao extends BasePao {

    private static IBBAdSystem plugin() {
        return (IBBAdSystem) getPlugin("BBAdSystem");
    }

    public static String getADData(String type) {
        IBBAdSystem plugin = plugin();
        return plugin == null ? "" : plugin.getADData(type);
    }

    public static void onHandleData(DomesticDataBean bean, String type) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.onHandleData(bean, type);
        }
    }

    public static void handleLocalData(String type) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.handleLocalData(type);
        }
    }
}
