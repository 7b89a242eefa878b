/*
 * Routes music album actions to static MusicAlbumPao calls. These open an album's play page, ask
 * whether music is playing, stop playback and fetch the downloaded list. The two queries answer
 * with the string the call returns.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.MusicAlbumPao;

public class MusicCommandHandler extends BaseRouteHandler {
    public MusicCommandHandler(String module) {
        super(module);
    }

    @Override
    public void setRequest(RouteRequest request) {
        super.setRequest(request);
        // Unmatched actions set no response, and a null action throws NullPointerException from
        // the String switch.
        switch (request.action) {
            case "openMusicPlayPage":
                openMusicPlayPage();
                break;
            case "isMusicPlaying":
                checkMusicPlaying();
                break;
            case "stopMusicPlay":
                stopMusicPlay();
                break;
            case "getDownloadedList":
                getDownloadedList();
                break;
        }
    }

    /**
     * 打开音乐播放页
     */
    private void openMusicPlayPage() {
        String id = getString("albumId");
        String name = getString("albumName");
        // Only albumId is required. A missing one answers paramEmpty rather than the invalidParam
        // used elsewhere in these handlers. albumName may be empty and is passed on as read.
        if (TextUtils.isEmpty(id)) {
            setResponse(RouteResult.paramEmpty());
            return;
        }
        MusicAlbumPao.toMusicAlbum(id, name);
        setResponse(RouteResult.success());
    }

    /**
     * 查询音乐是否在播放
     */
    private void checkMusicPlaying() {
        respondString(MusicAlbumPao.isMusicPlaying());
    }

    /**
     * 停止音乐播放
     */
    private void stopMusicPlay() {
        MusicAlbumPao.stopMusicPlay();
        setResponse(RouteResult.success());
    }

    /**
     * 获取已下载音乐列表
     */
    public void getDownloadedList() {
        respondString(MusicAlbumPao.getMusicDownloadList());
    }
}
