package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.ISoundEvaluation;

/**
 * 插件"SoundEvaluation"：语音评测；不在本程序中时不可用
 */
public class SoundEvaluationPao extends BasePao {

    /**
     * Looks up "SoundEvaluation" on every call. It is null when the plugin is absent, and then
     * each method here does nothing or returns an empty or false value.
     */
    private static ISoundEvaluation plugin() {
        return (ISoundEvaluation) getPlugin("SoundEvaluation");
    }

    /**
     * Without the plugin the app id is ignored and no evaluation engine is set up.
     */
    public static void init(String appId) {
        ISoundEvaluation plugin = plugin();
        if (plugin != null) {
            plugin.init(appId);
        }
    }

    /**
     * Without the plugin the text is not evaluated and nothing is recorded.
     */
    public static void start(String text) {
        ISoundEvaluation plugin = plugin();
        if (plugin != null) {
            plugin.start(text);
        }
    }

    public static void playBack() {
        ISoundEvaluation plugin = plugin();
        if (plugin != null) {
            plugin.playBack();
        }
    }

    public static void stop() {
        ISoundEvaluation plugin = plugin();
        if (plugin != null) {
            plugin.stop();
        }
    }

    public static void stopPlayBack() {
        ISoundEvaluation plugin = plugin();
        if (plugin != null) {
            plugin.stopPlayBack();
        }
    }

    public static void release() {
        ISoundEvaluation plugin = plugin();
        if (plugin != null) {
            plugin.release();
        }
    }

    public static void cancel() {
        ISoundEvaluation plugin = plugin();
        if (plugin != null) {
            plugin.cancel();
        }
    }

    public static String getSoundPath() {
        ISoundEvaluation plugin = plugin();
        if (plugin != null) {
            return plugin.getSoundPath();
        }
        // An empty path stands for no recording when the plugin is absent.
        return "";
    }

    public static void requestRecordAudioPermssion() {
        ISoundEvaluation plugin = plugin();
        if (plugin != null) {
            // Without the plugin no permission request is made.
            plugin.requestRecordAudioPermssion();
        }
    }

    public static boolean isHasRecordPermission() {
        ISoundEvaluation plugin = plugin();
        if (plugin != null) {
            return plugin.isHasRecordPermission();
        }
        // Without the plugin this reads as no record permission.
        return false;
    }

    public static boolean isEnable() {
        ISoundEvaluation plugin = plugin();
        if (plugin != null) {
            return plugin.isEnable();
        }
        // Without the plugin evaluation reads as unavailable.
        return false;
    }
}
