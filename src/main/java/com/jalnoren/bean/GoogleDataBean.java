package com.jalnoren.bean;

import java.util.List;

/**
 * 国际版自有广告列表：自媒体与推荐两组
 */
public class GoogleDataBean {
    /**
     * Either list is null when its key is absent.
     */
    private List<GoogleAdDetailBean> media;
    private List<GoogleAdDetailBean> recommend;

    public List<GoogleAdDetailBean> getMedia() { return media; }
    public List<GoogleAdDetailBean> getRecommend() { return recommend; }
}
