package com.jalnoren.plugins.interfaces;

/**
 * 插件"Account"：账号与隐私协议
 */
public interface IAccount {
    boolean firstToPrivacyAgreementH();

    void toPrivacyAgreementV();

    String showUpdateBabyInfoDialog();
}
