package com.jalnoren.utils;

import android.os.Bundle;

import com.jalnoren.app.App;

/**
 * 清单meta-data的读取
 */
public class ManifestUtil {

    /**
     * 按名称取清单meta-data的值，以文本返回（aapt把纯数字的值存为数字）；没有时为空串
     */
    public static String getValueWithSubString(String key) {
        Bundle metaData = App.getMetaData();
        Object value = metaData == null ? null : metaData.get(key);
        // A value of any type becomes trimmed text; a missing bundle or key gives the empty
        // string.
        return value == null ? "" : String.valueOf(value).trim();
    }
}
