package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IVerify;

/**
 * 插件"Verify"：家长验证；不在本程序中时不显示，也不算通过
 */
public class VerifyPao extends BasePao {

    private static IVerify plugin() {
        return (IVerify) getPlugin("Verify");
    }

    /**
     * Without the plugin nothing is shown, and the caller gets no result.
     */
    public static void showVerify(int kind, String place) {
        IVerify plugin = plugin();
        if (plugin != null) {
            plugin.showVerify(kind, place);
        }
    }

    /**
     * The four values are forwarded unchanged.
     */
    public static void showVerify(int type, int requestCode, String title, int orientation) {
        IVerify plugin = (IVerify) getPlugin("Verify");
        if (plugin != null) {
            plugin.showVerify(type, requestCode, title, orientation);
        }
    }

    // 弹出家长验证，结果由onActivityResult(requestCode)返回
    public static void showVerify(int verifyKind, int requestCode, String place) {
        IVerify plugin = (IVerify) getPlugin("Verify");
        if (plugin != null) {
            // Without the plugin no result reaches onActivityResult, so a caller waiting on
            // requestCode gets nothing.
            plugin.showVerify(verifyKind, requestCode, place);
        }
    }
}
