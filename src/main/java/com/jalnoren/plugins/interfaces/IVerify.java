package com.jalnoren.plugins.interfaces;

/**
 * 插件"Verify"：家长验证
 */
public interface IVerify {
    void showVerify(int verifyKind, int requestCode, String place);
}
