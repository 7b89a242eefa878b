package com.jalnoren.plugin.magicview.campaign.bean;

import com.jalnoren.bean.CampaignBean;

import java.util.List;

/**
 * 运营活动列表的返回：status为"1"时成功
 */
public class CampaignResponseBean {
    /**
     * Kept as a string, so success is the text "1". When the request fails, data may be absent and
     * stay null.
     */
    private String status;
    private List<CampaignBean> data;

    public String getStatus() {
        return status;
    }

    public List<CampaignBean> getData() {
        return data;
    }
}
