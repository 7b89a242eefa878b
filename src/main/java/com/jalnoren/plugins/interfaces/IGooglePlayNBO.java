package com.jalnoren.plugins.interfaces;

/**
 * 插件"GooglePlayNBO"：Google Play NBO包的来源检查
 */
public interface IGooglePlayNBO {
    boolean isNBOApp();

    /**
     * Completion is reported through onChecked rather than a return value.
     */
    void checkIsFromGoogle(Runnable onChecked);
}
