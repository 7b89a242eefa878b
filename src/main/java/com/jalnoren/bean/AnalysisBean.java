package com.jalnoren.bean;

/**
 * 下载/安装等统计点
 */
public class AnalysisBean {
    public String status;
    public String apiTag;
    public String str1;
    public String str2;

    @Override
    public AnalysisBean clone() {
        // Builds a new object without super.clone, so no Cloneable is needed and nothing is
        // thrown. A field added later must be copied here too.
        AnalysisBean copy = new AnalysisBean();
        copy.status = status;
        copy.apiTag = apiTag;
        copy.str1 = str1;
        copy.str2 = str2;
        copy.str3 = str3;
        return copy;
    }

    public String str3;
}
