package com.jalnoren.utils;

import com.jalnoren.app.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * KeyChain：保存在应用文件目录下keychain文件夹中的键值与文件
 */
public class KeyChainUtil {
    /**
     * One shared instance; the key-value methods synchronize on it.
     */
    private static final KeyChainUtil INSTANCE = new KeyChainUtil();
    private static final String DATA_FILE = "keychain.json";
    /**
     * Null until init runs; every accessor loads it lazily.
     */
    private JSONObject data;

    public static KeyChainUtil get() {
        return INSTANCE;
    }

    private File dir() {
        // The directory is created on every call so reads and writes find it; the mkdirs result is
        // not checked.
        File dir = new File(App.get().getFilesDir(), "keychain");
        dir.mkdirs();
        return dir;
    }

    /**
     * 从文件重新读取键值
     */
    public synchronized void init() {
        // A missing or unreadable file, empty text or invalid JSON leaves an empty object and
        // replaces any values held in memory.
        String text = readKeyChainFile(DATA_FILE);
        try {
            data = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            data = new JSONObject();
        }
    }

    public synchronized String getKeyChain(String key, String defValue) {
        if (data == null) {
            init();
        }
        return data.optString(key, defValue);
    }

    public synchronized void setKeyChain(String key, String value) {
        if (data == null) {
            init();
        }
        try {
            // org.json removes the key when value is null.
            data.put(key, value);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        // Each change rewrites the whole file, and write errors are only logged.
        writeKeyChainFile(DATA_FILE, data.toString());
    }

    /**
     * Not synchronized; returns the empty string for a missing or unreadable file.
     */
    public String readKeyChainFile(String fileName) {
        File file = new File(dir(), fileName);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            LogUtil.e(e);
            return "";
        }
    }

    public void writeKeyChainFile(String fileName, String content) {
        try {
            // Overwrites the file; Files.write fails if a subdirectory in fileName does not exist
            // yet.
            Files.write(new File(dir(), fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }

    public synchronized void removeKeyChain(String key) {
        if (data == null) {
            init();
        }
        data.remove(key);
        writeKeyChainFile(DATA_FILE, data.toString());
    }

    public String getKeyChain(String key) {
        return getKeyChain(key, "");
    }

    /**
     * 读取键值文件（JSON对象），不存在或无法解析时为null
     */
    public java.util.HashMap<String, String> readKeyChainMap(String fileName) {
        // Each value is turned into text with optString.
        String text = readKeyChainFile(fileName);
        if (text.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            java.util.HashMap<String, String> map = new java.util.HashMap<>();
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 键值写成JSON对象文件（文件名可含子目录）
     */
    public void writeKeyChainFile(String fileName, java.util.Map<String, String> map) {
        // Creates parent directories first, unlike the string overload.
        new File(dir(), fileName).getParentFile().mkdirs();
        writeKeyChainFile(fileName, new JSONObject(map).toString());
    }
}
