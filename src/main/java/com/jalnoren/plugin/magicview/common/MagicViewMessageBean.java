package com.jalnoren.plugin.magicview.common;

/**
 * 魔法视图消息（RxBus标签"MAGIC_VIEW"）：类型与参数
 */
public class MagicViewMessageBean {
    /**
     * PluginMagicView acts on 15 (award popup) and 13 (open recommended app). Other values are
     * only logged.
     */
    public int type;
    public String data;

    public MagicViewMessageBean(int type, String data) {
        this.type = type;
        this.data = data;
    }
}
