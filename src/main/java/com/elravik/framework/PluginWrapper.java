package com.elravik.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The framework's entry for the engine: the engine activity hands it its context, the game creates
 * a plugin by class name (its constructor takes the context), and results are posted to the main
 * thread.
 */
public class PluginWrapper {
    private static Context context;

    /**
     * Must run before any plugin is created or ConfigManager is read, since both use this context.
     */
    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    /** Creates the plugin of the given class with the engine's context; null when it can't. */
    public static Object initPlugin(String className) {
        try {
            // The class needs a public constructor taking a Context. Any failure, including an
            // exception thrown by that constructor, returns null.
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            Log.e("PluginWrapper", "create " + className + " failed: " + e);
            return null;
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs after the caller returns.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
