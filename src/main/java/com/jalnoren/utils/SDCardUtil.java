package com.jalnoren.utils;

import android.os.Environment;

import java.io.File;

/**
 * SD卡工具
 */
public class SDCardUtil {

    /** SD卡根目录，以/结尾 */
    public static String getSDPATH() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    public static boolean checkFileExist(String path) {
        // A null path gives false instead of throwing. Directories count as existing.
        return path != null && new File(path).exists();
    }
}
