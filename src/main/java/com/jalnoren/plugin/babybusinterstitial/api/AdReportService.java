/*
 * Retrofit interface that POSTs a form-encoded ad_type field to a URL supplied on each call, with
 * the reply typed as a String.
 */
package com.jalnoren.plugin.babybusinterstitial.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 类描述：广告数据上报接口
 *
 */
public interface AdReportService {
    @FormUrlEncoded
    @POST
    Call<String> postAdType(@Url String url, @Field("ad_type") String ad_type);
}
