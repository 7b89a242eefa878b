package com.jalnoren.plugins.interfaces;

/**
 * 插件"CharacterRest"
 */
public interface ICharacterRest {
    /**
     * CharacterRestPao drops this call when the plugin is absent.
     */
    void showRest(int time, boolean forceRest, String clientInfo, String accessToken, String appId);

    void requestConfigImage(String appId, String clientInfo);
}
