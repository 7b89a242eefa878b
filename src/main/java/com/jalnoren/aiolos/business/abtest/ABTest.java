package com.jalnoren.aiolos.business.abtest;

import android.content.Context;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.crypto.CipherHelper;
import com.jalnoren.aiolos.network.HttpManager;
import com.jalnoren.aiolos.util.GzipUtil;
import com.jalnoren.aiolos.util.PreferenceUtils;
import com.jalnoren.aiolos.util.SecretHolder;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 一个AB测试：request向服务器请求某个变量的分组（异步，结果存入本地），并立即返回上次得到的分组
 */
public class ABTest {
    private final Context context;
    private final String key;

    public ABTest(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    /**
     * This returns the value saved by an earlier call. The reply to this request only affects
     * later calls.
     */
    public ABTestResult request(String param) {
        try {
            JSONObject json = new JSONObject();
            json.put("aky", AiolosConfig.appKey);
            json.put("did", AiolosConfig.deviceId);
            json.put("tky", key);
            json.put("tva", param);
            Map<String, String> map = new HashMap<>();
            // The JSON is encrypted with the app secret first, then gzip-compressed to Base64. It
            // is sent as the single form field data.
            map.put("data", GzipUtil.compressToBase64(CipherHelper.encrypt(json.toString(), SecretHolder.getSecret())));
            HttpManager.getInstance().postForm("https://aiolos-api.vendor.example/abtest", map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        JSONObject reply = new JSONObject(response.body().string());
                        // Only status "1" stores a value. Any other reply keeps the previously
                        // stored group.
                        if ("1".equals(reply.optString("status"))) {
                            // The key uses the param of this request, so each parameter keeps its
                            // own group.
                            PreferenceUtils.putString(context, prefKey(param), reply.getJSONObject("data").optString("value"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "8.72");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ABTestResult(getValue(param));
    }

    /** 上次得到的分组，没有时为空串 */
    public String getValue(String param) {
        return PreferenceUtils.getString(context, prefKey(param), "");
    }

    private String prefKey(String param) {
        // Example: key "color" and param "home" give "abtest_color_home".
        return "abtest_" + key + "_" + param;
    }
}
