package com.elravik.framework;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The simulated SDK's settings (server_url, uapi_key, uapi_secret, private_key), read once from the
 * asset simsdk.properties that ships with the app; empty when it can't be read.
 */
public class ConfigManager {
    static Hashtable<String, String> config;

    /**
     * Synchronized, so concurrent first calls load the file only once.
     */
    public static synchronized Hashtable<String, String> getConfig() {
        if (config == null) {
            // Assigned before loading, so after a failed read the empty or partial table is kept
            // and the file is never read again.
            config = new Hashtable<>();
            Properties properties = new Properties();
            // PluginWrapper.init must have run first, since its context opens the asset.
            try (InputStream in = PluginWrapper.getContext().getAssets().open("simsdk.properties")) {
                properties.load(in);
                for (String key : properties.stringPropertyNames()) {
                    config.put(key, properties.getProperty(key));
                }
            } catch (IOException e) {
                Log.e("ConfigManager", "read simsdk.properties failed: " + e);
            }
        }
        return config;
    }
}
