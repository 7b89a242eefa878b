package com.jalnoren.app;

import com.jalnoren.utils.KeyChainUtil;

/**
 * 框架层对KeyChain的访问
 */
public class KeyChainProxy {
    private static final KeyChainProxy INSTANCE = new KeyChainProxy();

    public static KeyChainProxy get() {
        return INSTANCE;
    }

    /**
     * 框架启动：读取KeyChain
     */
    public static void frameInit() {
        KeyChainUtil.get().init();
    }
}
