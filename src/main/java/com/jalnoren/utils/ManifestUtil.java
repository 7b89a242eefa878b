package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * 清单meta-data读取
 */
public class ManifestUtil {

    /** 清单中的字符串值，值以"_"开头时去掉这一前缀（防止被当作数字解析），没有时为空串 */
    public static String getValueWithSubString(String key) {
        Object value = App.getMetaData().get(key);
        String text = value == null ? "" : String.valueOf(value);
        return text.startsWith("_") ? text.substring(1) : text;
    }
}
