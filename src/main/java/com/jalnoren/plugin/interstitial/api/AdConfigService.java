/*
 * Declares a Retrofit form-encoded POST that sends app key, country, version and platform fields
 * to a caller-supplied URL and returns an AdConfigBean call.
 */
package com.jalnoren.plugin.interstitial.api;

import com.jalnoren.bean.AdConfigBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AdConfigService {

    @FormUrlEncoded
    @POST
    Call<AdConfigBean> requestAdConfig(
            @Url String url,
            @Field("app_key") String appKey,
            @Field("country") String country,
            @Field("version") String version,
            @Field("platform") String platform);

}
