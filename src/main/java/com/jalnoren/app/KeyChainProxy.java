package com.jalnoren.app;

import com.jalnoren.utils.KeyChainUtil;

/**
 * 框架层对KeyChain的访问
 */
public class KeyChainProxy {
    private static final KeyChainProxy INSTANCE = new KeyChainProxy();

    public static KeyChainProxy get() {
        return INSTANCE;
    }

    /**
     * 框架启动：读取KeyChain
     */
    public static void frameInit() {
        KeyChainUtil.get().init();
    }

    /** A钥匙串：单独保存在akeychain.json；payload是游戏为平台带的数据，这里不用 */
    private static final String A_FILE = "akeychain.json";

    private org.json.JSONObject readA() {
        String text = KeyChainUtil.get().readKeyChainFile(A_FILE);
        try {
            // An empty or unparsable file reads as an empty object, so the next write replaces its
            // content.
            return text.isEmpty() ? new org.json.JSONObject() : new org.json.JSONObject(text);
        } catch (org.json.JSONException e) {
            return new org.json.JSONObject();
        }
    }

    /** A钥匙串的全部键值，JSON */
    public synchronized String getAllData() {
        return readA().toString();
    }

    public synchronized String platformGetExtra(String key, String defValue, String payload) {
        // defValue is returned when the key is absent.
        return readA().optString(key, defValue);
    }

    public synchronized void platformPutExtra(String key, String value, String payload) {
        org.json.JSONObject data = readA();
        try {
            data.put(key, value);
        } catch (org.json.JSONException e) {
            // If put fails, the file is left untouched.
            return;
        }
        KeyChainUtil.get().writeKeyChainFile(A_FILE, data.toString());
    }

    public synchronized void platformRemoveKey(String key, String payload) {
        org.json.JSONObject data = readA();
        data.remove(key);
        // The file is rewritten even when the key was absent.
        KeyChainUtil.get().writeKeyChainFile(A_FILE, data.toString());
    }
}
