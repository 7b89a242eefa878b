package com.jalnoren.utils;

import android.os.StatFs;

import com.jalnoren.app.App;

import java.io.File;

/**
 * 存储空间
 */
public class SdUtil {

    /**
     * 游戏资源所在存储（应用外部文件目录，没有时为内部目录）的可用字节数，减去给系统留的reserveBytes，不小于0
     */
    public static long getGameSDAvailableSizeByte(long reserveBytes) {
        File dir = App.get().getExternalFilesDir(null);
        if (dir == null) {
            dir = App.get().getFilesDir();
        }
        // Clamped so a reserve larger than the free space gives 0. For example, 100 MB free with a
        // 200 MB reserve gives 0.
        return Math.max(0, new StatFs(dir.getAbsolutePath()).getAvailableBytes() - reserveBytes);
    }
}
