package com.jalnoren.aiolos.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上报协议的加密：AES（密钥为应用密钥的MD5），结果Base64
 */
public class CipherHelper {
    public static String encrypt(String plain, String key) {
        try {
            // MD5 always yields 16 bytes, so AES runs with a 128-bit key whatever the length of
            // the key string.
            byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Failures come out as unchecked exceptions, which callers such as ABTest catch.
            throw new IllegalStateException(e);
        }
    }
}
