package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * 应用的数据目录
 */
public class PathUtil {

    /** 应用私有文件目录，不以"/"结尾 */
    public static String getSelfPath() {
        // This has no trailing separator, so callers must add "/" before a file name.
        return App.get().getFilesDir().getAbsolutePath();
    }
}
