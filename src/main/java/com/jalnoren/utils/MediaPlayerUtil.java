package com.jalnoren.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.jalnoren.app.App;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放assets中的音效；随界面暂停、恢复与销毁
 */
public class MediaPlayerUtil {
    private static final MediaPlayerUtil INSTANCE = new MediaPlayerUtil();
    /**
     * Ids start at 1 and are never reused, so 0 can mean failure.
     */
    private final Map<Integer, MediaPlayer> players = new HashMap<>();
    /**
     * Holds players paused by onPause or pauseSound; only these are restarted on resume.
     */
    private final java.util.Set<MediaPlayer> paused = new java.util.HashSet<>();
    private int nextId = 1;

    public static MediaPlayerUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 播放assets中的声音，返回声音id，失败时为0
     */
    public synchronized int playSound(String assetPath, boolean loop) {
        // openFd needs the asset stored uncompressed; the offset and length select it inside the
        // package.
        try (AssetFileDescriptor fd = App.get().getAssets().openFd(assetPath)) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(loop);
            // Synchronous prepare blocks the caller while the lock is held.
            player.prepare();
            player.start();
            int id = nextId++;
            players.put(id, player);
            return id;
        } catch (Exception e) {
            LogUtil.e(e);
            return 0;
        }
    }

    public synchronized void stopSound(int id) {
        MediaPlayer player = players.remove(id);
        if (player != null) {
            paused.remove(player);
            player.release();
        }
    }

    public synchronized void stopAllSound() {
        // Players are released rather than stopped, so all ids become invalid.
        for (MediaPlayer player : players.values()) {
            player.release();
        }
        players.clear();
        paused.clear();
    }

    public synchronized void onResume() {
        // This also restarts sounds paused through pauseSound.
        for (MediaPlayer player : paused) {
            player.start();
        }
        paused.clear();
    }

    public synchronized void onPause() {
        for (MediaPlayer player : players.values()) {
            if (player.isPlaying()) {
                player.pause();
                paused.add(player);
            }
        }
    }

    /**
     * Not synchronized itself; stopAllSound takes the lock.
     */
    public void onDestory() {
        stopAllSound();
    }

    public synchronized void pauseSound(int id) {
        MediaPlayer player = players.get(id);
        if (player != null && player.isPlaying()) {
            player.pause();
            paused.add(player);
        }
    }

    public synchronized void resumeSound(int id) {
        MediaPlayer player = players.get(id);
        // Only a player in the paused set restarts, so resuming one that is playing or unknown
        // does nothing.
        if (player != null && paused.remove(player)) {
            player.start();
        }
    }

    /** 音量0-1 */
    public synchronized void setVolume(int id, float volume) {
        MediaPlayer player = players.get(id);
        if (player != null) {
            // The same volume is applied to the left and right channels.
            player.setVolume(volume, volume);
        }
    }
}
