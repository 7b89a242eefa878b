package com.jalnoren.bean;

import java.util.List;

/**
 * 国内版自有广告列表，交给国内自有广告系统（BBAdSystem）处理
 */
public class DomesticDataBean {
    /**
     * This is null when the data has no "media" key.
     */
    private List<ADMediaBean> media;

    public List<ADMediaBean> getMedia() { return media; }
}
