package com.jalnoren.plugins.interfaces;

/**
 * 家长验证插件（"Verify"），不在本程序中
 */
public interface IVerify {
    void showVerify(int type, int requestCode, String title, int orientation);
}
