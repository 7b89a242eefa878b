package com.jalnoren.plugins.interfaces;

/**
 * 插件"MusicAlbum"
 */
public interface IMusicAlbum {
    void toMusicAlbum(String albumId, String albumName);

    /**
     * Returns a String, not a boolean, despite the "is" prefix.
     */
    String isMusicPlaying();

    void stopMusicPlay();

    String getMusicDownloadList();
}
