package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IVerify;

/**
 * 插件"Verify"：家长验证，不在本程序中时不弹出（未验证）
 */
public class VerifyPao extends BasePao {

    public static void showVerify(int type, int requestCode, String title, int orientation) {
        IVerify plugin = (IVerify) getPlugin("Verify");
        if (plugin != null) {
            plugin.showVerify(type, requestCode, title, orientation);
        }
    }
}
