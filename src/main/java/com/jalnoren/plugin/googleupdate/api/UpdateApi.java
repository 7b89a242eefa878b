package com.jalnoren.plugin.googleupdate.api;

import com.jalnoren.bean.BaseNetBean;
import com.jalnoren.plugin.googleupdate.bean.UpdateDataBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 更新检测接口，将返回参数包装成 {@link UpdateDataBean}。
 */
public interface UpdateApi {
    /**
     * 更新检测
     */
    @FormUrlEncoded
    @POST
    Call<BaseNetBean<UpdateDataBean>> checkUpdate(@Url String url,
                                                  @Field("platform") String platform,
                                                  @Field("app_key") String appKey,
                                                  @Field("version") String version,
                                                  @Field("channel") String channel);
}
