package com.jalnoren.utils;

import com.jalnoren.app.App;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读写辅助
 */
public class IOUtil {

    /** 读取assets中的文本文件，不存在时为空串 */
    public static String getJsonFromAssets(String fileName) {
        // Decoded as UTF-8; a missing or unreadable asset is logged and gives the empty string.
        try (InputStream in = App.get().getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e("IOUtil", "read assets " + fileName + " failed: " + e);
            return "";
        }
    }

    /**
     * Null is ignored and close errors are swallowed, so this can run in finally blocks.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
