package com.jalnoren.utils;

import android.text.TextUtils;

import com.jalnoren.app.App;

import java.io.File;

/**
 * 文件辅助
 */
public class BBFileUtil {

    /** 文件存在且非空 */
    public static boolean checkFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** 应用文件目录（PathUtil.getSelfPath）下的相对路径是否存在 */
    public static boolean checkFileInFilesDir(String relativePath) {
        return !TextUtils.isEmpty(relativePath) && new File(PathUtil.getSelfPath() + relativePath).exists();
    }

    /** 删除文件或整个目录 */
    public static void removeFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
