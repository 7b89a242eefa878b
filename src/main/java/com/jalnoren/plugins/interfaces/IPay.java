package com.jalnoren.plugins.interfaces;

/**
 * 插件"Pay"
 */
public interface IPay {
    void toPay(String payPlansId, String payPlansPrice, String paySuccessTip);
}
