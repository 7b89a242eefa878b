/*
 * Declares the Retrofit endpoints for campaign awards. Each call is a form-encoded POST whose full
 * address is passed at call time through @Url, so one interface serves both the beta and
 * production hosts.
 */
package com.jalnoren.plugin.magicview.api;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.magicview.campaign.bean.AwardBean;
import com.jalnoren.plugin.magicview.campaign.bean.CampaignResponseBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * @Description: 封装活动有关的接口网络请求
 * @FileName: com.jalnoren.plugin.magicview.api.CampaignApi.java
 */
public interface CampaignApi {

    @FormUrlEncoded
    @POST
    Call<BaseRespBean<List<AwardBean>>> getAwardList(@Url String suffix, @Field("activity_id") String activityId);

    /**
     * The response carries only the common status wrapper, and the caller clears the award on any
     * outcome.
     */
    @FormUrlEncoded
    @POST
    Call<BaseRespBean> receiveAward(@Url String suffix, @Field("activity_id") String activityId, @Field("award_id") String awardId);

    @FormUrlEncoded
    @POST
    Call<CampaignResponseBean> getCampaign(@Url String url, @Field("type") String type, @Field("user") String userGroup);

}
