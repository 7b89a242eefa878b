package com.jalnoren.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5摘要（小写十六进制）
 */
public class MD5 {

    public static String MD5Encode(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // Hashes the UTF-8 bytes into 32 lowercase hex characters; null text throws inside the
            // try and gives the empty string.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
