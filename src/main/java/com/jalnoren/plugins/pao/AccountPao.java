package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IAccount;

/**
 * 插件"Account"；不在本程序中时按未登录处理
 */
public class AccountPao extends BasePao {

    // 是否先展示隐私协议（横屏）
    public static boolean firstToPrivacyAgreementH() {
        // Each method looks the plugin up on every call rather than keeping it.
        IAccount plugin = (IAccount) getPlugin("Account");
        if (plugin != null) {
            return plugin.firstToPrivacyAgreementH();
        }
        // Without the plugin no agreement page is opened, and callers see false.
        return false;
    }

    public static boolean toPrivacyAgreementV() {
        IAccount plugin = (IAccount) getPlugin("Account");
        if (plugin != null) {
            return plugin.toPrivacyAgreementV();
        }
        return false;
    }

    public static boolean toPrivacyAgreementH() {
        IAccount plugin = (IAccount) getPlugin("Account");
        if (plugin != null) {
            return plugin.toPrivacyAgreementH();
        }
        return false;
    }

    public static boolean toUserAgreementV() {
        IAccount plugin = (IAccount) getPlugin("Account");
        if (plugin != null) {
            return plugin.toUserAgreementV();
        }
        return false;
    }

    public static boolean toUserAgreementH() {
        IAccount plugin = (IAccount) getPlugin("Account");
        if (plugin != null) {
            return plugin.toUserAgreementH();
        }
        return false;
    }

    public static boolean isPaid() {
        IAccount plugin = (IAccount) getPlugin("Account");
        if (plugin != null) {
            return plugin.isPaid();
        }
        // An absent plugin counts as not paid.
        return false;
    }

    public static boolean isLogin() {
        IAccount plugin = (IAccount) getPlugin("Account");
        if (plugin != null) {
            return plugin.isLogin();
        }
        // An absent plugin counts as not logged in.
        return false;
    }

    public static String getUserInfo() {
        IAccount plugin = (IAccount) getPlugin("Account");
        if (plugin != null) {
            return plugin.getUserInfo();
        }
        // "" rather than null when the plugin is absent. Plugin results are returned as they come.
        return "";
    }

    public static String getHeaderInfo() {
        IAccount plugin = (IAccount) getPlugin("Account");
        if (plugin != null) {
            return plugin.getHeaderInfo();
        }
        return "";
    }

    // 需要时弹出更新宝宝信息框，弹出时返回"1"
    public static String showUpdateBabyInfoDialog() {
        IAccount plugin = (IAccount) getPlugin("Account");
        if (plugin != null) {
            return plugin.showUpdateBabyInfoDialog();
        }
        // Without the plugin the dialog is never shown, so the result is "0".
        return "0";
    }
}
