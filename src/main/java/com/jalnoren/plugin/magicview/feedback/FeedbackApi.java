/*
 * Declares the Retrofit endpoint for sending user feedback. It is a form-encoded POST whose full
 * target address is passed at call time. It carries device, contact, problem type, description,
 * app version, system version and date as form fields, and the reply is read as a BaseRespBean.
 */
package com.jalnoren.plugin.magicview.feedback;

import com.jalnoren.bean.BaseRespBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Instances come from FeedbackApiHolder, which builds one through ApiManager. The returned Call
 * does nothing until the caller executes or enqueues it.
 */
public interface FeedbackApi {

    /**
     * 上传反馈信息
     */
    @FormUrlEncoded
    @POST
    Call<BaseRespBean> submitFeedback(@Url String url,
                                      @Field("equip_id") String equip_id,
                                      @Field("tel") String tel,
                                      @Field("equip_name") String equip_name,
                                      @Field("contact") String contact,
                                      @Field("wrong_type") String wrong_type,
                                      @Field("suggest_discrib") String suggest_discrib,
                                      @Field("app_name") String app_name,
                                      @Field("version") String version,
                                      @Field("system_version") String system_version,
                                      @Field("date") String date
    );


}
