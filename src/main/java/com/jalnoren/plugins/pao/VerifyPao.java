package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IVerify;

/**
 * 插件"Verify"；不在本程序中时不弹验证，也就不会验证通过
 */
public class VerifyPao extends BasePao {

    // 弹出家长验证，结果由onActivityResult(requestCode)返回
    public static void showVerify(int verifyKind, int requestCode, String place) {
        IVerify plugin = (IVerify) getPlugin("Verify");
        if (plugin != null) {
            plugin.showVerify(verifyKind, requestCode, place);
        }
    }
}
