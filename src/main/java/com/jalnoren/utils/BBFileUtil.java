package com.jalnoren.utils;

import android.graphics.Bitmap;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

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
        // A directory or a zero-length file counts as missing.
        return file.isFile() && file.length() > 0;
    }

    /** 应用文件目录（PathUtil.getSelfPath）下的相对路径是否存在 */
    public static boolean checkFileInFilesDir(String relativePath) {
        // The relative path is concatenated directly onto PathUtil.getSelfPath() with no separator
        // inserted; a directory also counts as existing.
        return !TextUtils.isEmpty(relativePath) && new File(PathUtil.getSelfPath() + relativePath).exists();
    }

    /** 删除文件或整个目录 */
    public static void removeFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    /**
     * Depth-first: children are deleted before their parent because File.delete fails on a
     * non-empty directory. listFiles is null for plain files, which ends the recursion, and delete
     * failures are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** 流内容的MD5（读完后关闭），失败时为空串 */
    public static String getInputStreamMD5(InputStream in) {
        try (InputStream input = in) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // Reads until read returns -1; try-with-resources closes the passed stream on success
            // and on error.
            while ((n = input.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, so a result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }

    /**
     * Returns the empty string if the file cannot be opened; getInputStreamMD5 closes the stream.
     */
    public static String getFileMD5(File file) {
        try {
            return getInputStreamMD5(new FileInputStream(file));
        } catch (Exception e) {
            return "";
        }
    }

    public static void savePNG(Bitmap bitmap, String path) throws Exception {
        if (bitmap == null) {
            throw new IllegalArgumentException("no bitmap");
        }
        File file = new File(path);
        // Missing parent directories are created; an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Same recursive delete as removeFile.
     */
    public static void removeDirectory(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }
}
