package com.jalnoren.plugins.interfaces;

/**
 * 插件"NineLogo"：九宫格启动页
 */
public interface INineLogo {
    boolean isBackPressed();

    /** 九宫格页有图标时展示它（盖在开屏页上）并返回true，之后由它开始游戏 */
    boolean isShowNineLogoView();
}
