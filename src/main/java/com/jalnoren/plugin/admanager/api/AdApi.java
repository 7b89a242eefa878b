/*
 * Declares the Retrofit calls the ad plugin makes: ad lists, the client IP, ad configuration and
 * an open type. Every method is a POST whose full endpoint comes from its @Url argument, so the
 * interface needs no fixed paths. Every method except fetchIp sends its other arguments as
 * form-encoded fields.
 */
package com.jalnoren.plugin.admanager.api;

import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.plugin.admanager.bean.IpBean;
import com.jalnoren.plugin.admanager.bean.OpenTypeBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 广告请求接口,专门请求广告
 */
public interface AdApi {
    @POST
    @FormUrlEncoded
    Call<String> fetchGoogleAdList(@Url String url, @Field("ad_type") String adType);

    @POST
    Call<IpBean> fetchIp(@Url String url);

    /**
     * There are two config queries: this one sends country, while the next sends channel, lang and
     * manufacturer instead; both parse into AdConfigBean.
     */
    @POST
    @FormUrlEncoded
    Call<AdConfigBean> fetchAdConfig(@Url String url, @Field("app_key") String app_key,
                                     @Field("country") String country, @Field("version") String version,
                                     @Field("platform") String platform);

    @POST
    @FormUrlEncoded
    Call<AdConfigBean> fetchAdConfigByPlatform(@Url String url, @Field("platform") String platform,
                                               @Field("app_key") String app_key, @Field("version") String version,
                                               @Field("channel") String channel, @Field("lang") String lang,
                                               @Field("manufacturer") String manufacturer);

    @POST
    @FormUrlEncoded
    Call<OpenTypeBean> fetchOpenType(@Url String url, @Field("platform") String platform,
                                     @Field("channel") String channel, @Field("app_key") String app_key,
                                     @Field("lang") String lang, @Field("manufacturer") String manufacturer,
                                     @Field("versioncode") String versioncode);

    @POST
    @FormUrlEncoded
    Call<String> fetchDomesticAdList(@Url String url, @Field("ad_type") String adType);
}
