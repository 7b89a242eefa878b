package com.jalnoren.plugin.magicview.busand4logo;

/**
 * 魔法视图推荐的应用（json）
 */
public class MagicView4LogoBean {
    /**
     * Filled by JSON field name. RecommendAppHelper copies these onto an OpenAppBean.
     */
    public String appKey;
    public String appName;
    public String appLink;
}
