package com.jalnoren.plugin.magicview.busand4logo;

/**
 * 首页logo展示状态
 */
public class Busand4LogoConfig {
    /** logo动画正在播放 */
    public static boolean isPlaying;
    /** 展示方式：1为图标在下方 */
    public static int displayMode;
}
