package com.jalnoren.plugins.interfaces;

/**
 * 插件"Verify"：家长验证
 */
public interface IVerify {
    void showVerify(int kind, String place);
    void showVerify(int type, int requestCode, String title, int orientation);
    void showVerify(int verifyKind, int requestCode, String place);
}
