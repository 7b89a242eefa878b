package com.jalnoren.bean;

/**
 * 打开前需要的家长验证：验证类型、请求码、验证位置
 */
public class ShowVerifyInfoBean {
    public int verifyKind;
    public int requestCode;
    public String verifyPlace;

    public int getVerifyKind() { return verifyKind; }
    public void setVerifyKind(int verifyKind) { this.verifyKind = verifyKind; }
    public int getRequestCode() { return requestCode; }
    public void setRequestCode(int requestCode) { this.requestCode = requestCode; }
    public String getVerifyPlace() { return verifyPlace; }
    public void setVerifyPlace(String verifyPlace) { this.verifyPlace = verifyPlace; }
}
