package com.jalnoren.aiolos.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * 上报协议的编码：gzip压缩后Base64
 */
public class GzipUtil {
    public static String compressToBase64(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream must be closed before toByteArray, since close writes the gzip trailer.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // NO_WRAP keeps the Base64 on one line with no line breaks.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
