package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.ICharacterRest;

/**
 * 插件"CharacterRest"：角色休息；不在本程序中时不显示
 */
public class CharacterRestPao extends BasePao {

    /**
     * Looked up on every call. Both methods do nothing when the plugin is absent.
     */
    private static ICharacterRest plugin() {
        return (ICharacterRest) getPlugin("CharacterRest");
    }

    public static void showRest(int time, boolean forceRest, String clientInfo, String accessToken, String appId) {
        ICharacterRest plugin = plugin();
        if (plugin != null) {
            plugin.showRest(time, forceRest, clientInfo, accessToken, appId);
        }
    }

    public static void requestConfigImage(String appId, String clientInfo) {
        ICharacterRest plugin = plugin();
        if (plugin != null) {
            plugin.requestConfigImage(appId, clientInfo);
        }
    }
}
