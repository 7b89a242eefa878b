package com.jalnoren.bean;

import java.util.List;
import java.util.Map;

/**
 * 广告配置接口的返回：status为"1"时data[0]按广告位类型（如"17" Banner、"21" 插屏）给出配置列表
 */
public class AdConfigBean {
    private String status;
    /**
     * Each list entry is a map keyed by placement type. data, the list, or a key may each be
     * absent and read as null.
     */
    private List<Map<String, List<AdConfigItemBean>>> data;

    public String getStatus() { return status; }
    public List<Map<String, List<AdConfigItemBean>>> getData() { return data; }
}
