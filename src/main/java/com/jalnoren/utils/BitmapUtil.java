package com.jalnoren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jalnoren.app.App;

import java.io.File;
import java.io.InputStream;

/**
 * 读取图片：assets或文件，失败时为null
 */
public class BitmapUtil {

    public static Bitmap getBitmapFromAssets(String path) {
        return getBitmapFromAssets(App.get(), path);
    }

    public static Bitmap getBitmapFromAssets(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromPath(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
