package com.jalnoren.plugin;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.managers.PluginManager;

import java.lang.reflect.Field;
import java.util.Map;

/** Puts a plugin of another area (ad data, verify) into the running PluginManager for a test. */
public final class TestPlugins {
    @SuppressWarnings("unchecked")
    public static void put(String name, BasePlugin plugin) {
        try {
            // "plugins" is a private map of PluginManager. If it is renamed, every caller fails at
            // once with IllegalStateException.
            Field field = PluginManager.class.getDeclaredField("plugins");
            field.setAccessible(true);
            ((Map<String, BasePlugin>) field.get(PluginManager.get())).put(name, plugin);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
