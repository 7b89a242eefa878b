package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IMusicAlbum;

/**
 * 插件"MusicAlbum"：音乐专辑；不在本程序中时不播放
 */
public class MusicAlbumPao extends BasePao {

    /**
     * Looks up "MusicAlbum" on every call. It is null when the plugin is absent.
     */
    private static IMusicAlbum plugin() {
        return (IMusicAlbum) getPlugin("MusicAlbum");
    }

    public static void toMusicAlbum(String albumId, String albumName) {
        IMusicAlbum plugin = plugin();
        if (plugin != null) {
            plugin.toMusicAlbum(albumId, albumName);
        }
    }

    /**
     * This returns a string, not a boolean, and the string is empty without the plugin.
     */
    public static String isMusicPlaying() {
        IMusicAlbum plugin = plugin();
        if (plugin != null) {
            return plugin.isMusicPlaying();
        }
        return "";
    }

    public static void stopMusicPlay() {
        IMusicAlbum plugin = plugin();
        if (plugin != null) {
            plugin.stopMusicPlay();
        }
    }

    /**
     * Without the plugin the download list is an empty string.
     */
    public static String getMusicDownloadList() {
        IMusicAlbum plugin = plugin();
        if (plugin != null) {
            return plugin.getMusicDownloadList();
        }
        return "";
    }
}
