package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IAccount;

/**
 * 插件"Account"；不在本程序中时按未登录处理
 */
public class AccountPao extends BasePao {

    // 是否先展示隐私协议（横屏）
    public static boolean firstToPrivacyAgreementH() {
        IAccount plugin = (IAccount) getPlugin("Account");
        if (plugin != null) {
            return plugin.firstToPrivacyAgreementH();
        }
        return false;
    }

    // 打开隐私协议（竖屏）
    public static void toPrivacyAgreementV() {
        IAccount plugin = (IAccount) getPlugin("Account");
        if (plugin != null) {
            plugin.toPrivacyAgreementV();
        }
    }

    // 需要时弹出更新宝宝信息框，弹出时返回"1"
    public static String showUpdateBabyInfoDialog() {
        IAccount plugin = (IAccount) getPlugin("Account");
        if (plugin != null) {
            return plugin.showUpdateBabyInfoDialog();
        }
        return "0";
    }
}
