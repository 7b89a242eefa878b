package com.jalnoren.aiolos.util;

/**
 * 上报加密所用的应用密钥（Aiolos.init从清单AIOLOS_SECRET读入）
 */
public class SecretHolder {
    private static String secret = "";

    public static String getSecret() {
        return secret;
    }

    public static void setSecret(String value) {
        // Null is stored as "", so getSecret never returns null.
        secret = value == null ? "" : value;
    }
}
