package com.jalnoren.utils;

import android.text.TextUtils;
import com.jalnoren.app.App;
import java.io.File;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class BitmapUtil {

    /** 按比例缩放图片，保存到dst（扩展名为jpg/jpeg时存JPEG，否则PNG） */
    public static void scaleImage(Context context, String src, String dst, float scale) throws IOException {
        Bitmap bitmap = decode(src);
        // Each side is rounded and clamped to at least 1 pixel, since createScaledBitmap rejects
        // 0. For example, 300x200 at scale 0.5 gives 150x100, and 3x3 at 0.1 gives 1x1.
        scaleAndSave(bitmap, dst, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)));
    }

    /** 缩放到指定宽高，保存到dst */
    public static void scaleImage(Context context, String src, String dst, int width, int height) throws IOException {
        scaleAndSave(decode(src), dst, width, height);
    }

    private static Bitmap decode(String src) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            throw new IOException("cannot decode " + src);
        }
        return bitmap;
    }

    private static void scaleAndSave(Bitmap bitmap, String dst, int width, int height) throws IOException {
        // Filter true gives smoother bilinear scaling.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // The extension match is case-insensitive, so .JPG also saves as JPEG; any other name,
        // including one without an extension, saves as PNG.
        String lower = dst.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        // The destination file is overwritten, and its parent directory must already exist.
        try (FileOutputStream out = new FileOutputStream(dst)) {
            scaled.compress(format, 100, out);
        }
    }

    public static Bitmap getBitmapFromAssets(String path) {
        // Uses the application context.
        return getBitmapFromAssets(App.get(), path);
    }

    public static Bitmap getBitmapFromAssets(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Null for an empty path, a missing asset or undecodable data.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromPath(String path) {
        // Null when the file is missing; decodeFile also returns null for data it cannot decode.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
