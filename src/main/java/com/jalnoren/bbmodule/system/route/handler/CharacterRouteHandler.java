/*
 * Turns routed requests for the character module into calls. setRequest lets the base class store
 * the incoming request, then picks one action by its name. Each action reads its parameters from
 * that stored request, calls a character or analytics helper, and answers success. The base
 * setRequest must run before the switch, because getString, optInt and optBoolean read from the
 * request it stores.
 */
package com.jalnoren.bbmodule.system.route.handler;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.CharacterRestPao;
import com.jalnoren.utils.ApkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe：路由处理 - BBJS角色
 */
public class CharacterRouteHandler extends BaseRouteHandler {

    public CharacterRouteHandler(String module) {
        super(module);
    }

    /**
     * 请求角色配置图
     *
     * @appId         应用ID
     * @clientInfo    clientInfo
     */
    private void requestConfigImage() {
        String appId = getString("appId");
        String clientInfo = getString("clientInfo");
        CharacterRestPao.requestConfigImage(appId, clientInfo);
        setResponse(RouteResult.success());
    }

    /**
     * 角色休息
     *
     * @time      时间
     * @forceRest 强制休息
     */
    public void showCharactersRest() {
        // When a parameter is absent, time falls back to -1 and forceRest to false. Both are
        // passed on unchecked, and success is answered whatever showRest does.
        int time = optInt("time", -1);
        boolean forceRest = optBoolean("forceRest", false);
        String clientInfo = getString("clientInfo");
        String accessToken = getString("accessToken");
        String appId = getString("appId");
        CharacterRestPao.showRest(time, forceRest, clientInfo, accessToken, appId);
        setResponse(RouteResult.success());
    }

    /**
     * 3D小游戏统计，按应用是否已安装上报打开或跳转渠道
     */
    private void startTrackWith3DLittleGame() {
        String value;
        // The event value depends only on whether that package is installed. The map holds one
        // entry, keyed by the same package name.
        if (ApkUtil.isInstalled("com.ralbetec.jalnoren.talk2kiki")) {
            value = "\u6253\u5f00";
        } else {
            value = "\u8df3\u8f6c\u6e20\u9053";
        }
        Map<String, String> map = new HashMap<>();
        map.put("com.ralbetec.jalnoren.talk2kiki", value);
        AiolosAnalytics.get().startTrack("ZMT017", map);
        setResponse(RouteResult.success());
    }

    @Override
    protected void setRequest(RouteRequest request) {
        super.setRequest(request);
        // Any other action runs no handler, and this class sets no response.
        switch (request.action) {
            case "showCharactersRest":
                showCharactersRest();
                break;
            case "requestConfigImage":
                requestConfigImage();
                break;
            case "startTrackWith3DLittleGame":
                startTrackWith3DLittleGame();
                break;
            default:
                break;
        }
    }
}
