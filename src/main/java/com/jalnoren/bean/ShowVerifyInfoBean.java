package com.jalnoren.bean;

/**
 * 打开前需要的家长验证：验证类型、请求码、验证位置
 */
public class ShowVerifyInfoBean {
    /**
     * verifyKind and requestCode stay 0 until set.
     */
    public int verifyKind;
    public int requestCode;
    public String verifyPlace;
}
