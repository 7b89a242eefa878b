package com.jalnoren.aiolos.interfaces;

/**
 * 退出上报结束（或超时）后的回调
 */
public interface IOnExitListener {
    /**
     * This also runs after a timeout, so it does not mean the upload succeeded.
     */
    void onExit();
}
