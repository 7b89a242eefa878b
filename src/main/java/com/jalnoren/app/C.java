package com.jalnoren.app;

import android.os.Environment;

/**
 * 常量：文件路径
 */
public class C {

    public static class Path {
        /** SD卡上的公共目录（有写SD卡权限时使用） */
        public static String PUBLIC_PATH = Environment.getExternalStorageDirectory().getPath() + "/com.ralbetec.jalnoren/";
        /** 应用自己的文件目录 */
        public static String SELF_PATH = App.get().getFilesDir().getPath();
    }
}
