package com.jalnoren.plugins.interfaces;

/**
 * 插件"SoundEvaluation"
 */
public interface ISoundEvaluation {
    void init(String appId);

    void start(String text);

    void playBack();

    void stop();

    void stopPlayBack();

    void release();

    void cancel();

    String getSoundPath();

    void requestRecordAudioPermssion();

    boolean isHasRecordPermission();

    boolean isEnable();
}
