package com.jalnoren.managers;

import com.jalnoren.app.App;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 基础服务：启动时清理上次遗留的临时下载文件
 */
public class BaseServiceManager {
    private static final BaseServiceManager INSTANCE = new BaseServiceManager();
    /** 第三方开屏状态的默认值 */
    public String mDefaultStartupState = "0";

    public static BaseServiceManager get() {
        return INSTANCE;
    }

    /**
     * 删除缓存目录中未完成的下载（*.tmp）
     */
    public void removeRubbish() {
        // Only files directly in the cache directory are checked, and the suffix match is
        // case-sensitive.
        File[] files = App.get().getCacheDir().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".tmp");
            }
        });
        // listFiles returns null when the directory is missing or unreadable.
        if (files != null) {
            for (File file : files) {
                // The result of delete is ignored; a file that cannot be deleted is tried again on
                // the next call.
                file.delete();
            }
        }
    }
}
