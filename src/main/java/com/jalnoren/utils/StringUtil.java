package com.jalnoren.utils;

import android.text.TextUtils;

/**
 * 字符串辅助
 */
public class StringUtil {

    /** 地址或路径的文件名（最后一个"/"之后，去掉参数） */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        // "h/a/b.mp3?x=1" gives "b.mp3". A path ending in "/" gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
