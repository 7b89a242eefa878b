package com.jalnoren.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 路径或url的文件名（最后一个/之后，去掉参数） */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        String p = query >= 0 ? path.substring(0, query) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }
}
