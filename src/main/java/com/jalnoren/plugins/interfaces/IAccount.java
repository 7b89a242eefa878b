package com.jalnoren.plugins.interfaces;

/**
 * 插件"Account"：账号与隐私协议
 */
public interface IAccount {
    /**
     * Callers reach this through AccountPao, which returns false, "" or "0" when the plugin is
     * absent.
     */
    boolean firstToPrivacyAgreementH();

    boolean toPrivacyAgreementV();

    boolean toPrivacyAgreementH();

    boolean toUserAgreementV();

    boolean toUserAgreementH();

    boolean isPaid();

    boolean isLogin();

    String getUserInfo();

    String getHeaderInfo();

    String showUpdateBabyInfoDialog();
}
