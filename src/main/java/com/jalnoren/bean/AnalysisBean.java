package com.jalnoren.bean;

/**
 * 下载/安装等统计点
 */
public class AnalysisBean {
    public String status;
    public String apiTag;
    public String str1;
    public String str2;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getApiTag() { return apiTag; }
    public void setApiTag(String apiTag) { this.apiTag = apiTag; }
    public String getStr1() { return str1; }
    public void setStr1(String str1) { this.str1 = str1; }
    public String getStr2() { return str2; }
    public void setStr2(String str2) { this.str2 = str2; }

    @Override
    public AnalysisBean clone() {
        AnalysisBean copy = new AnalysisBean();
        copy.status = status;
        copy.apiTag = apiTag;
        copy.str1 = str1;
        copy.str2 = str2;
        copy.str3 = str3;
        return copy;
    }

    public String str3;

    public String getStr3() { return str3; }
    public void setStr3(String str3) { this.str3 = str3; }
}
