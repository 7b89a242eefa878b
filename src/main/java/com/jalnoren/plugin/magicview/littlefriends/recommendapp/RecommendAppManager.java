package com.jalnoren.plugin.magicview.littlefriends.recommendapp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.ApkUtil;

/**
 * 小伙伴的推荐应用：取自有广告数据（位置"13"）中第一个未安装的应用
 */
public class RecommendAppManager {
    private static final RecommendAppManager INSTANCE = new RecommendAppManager();

    public static RecommendAppManager getInstance() {
        return INSTANCE;
    }

    public boolean hasRecommendApp() {
        return getRecommendApp() != null;
    }

    /**
     * Re-parses and re-checks installs on every call, including each hasRecommendApp call.
     */
    public LittleFriendsRecommendAppBean getRecommendApp() {
        String data = BBAdSystemPao.getADData("13");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JsonElement json = JsonParser.parseString(data);
            // Accepts an array or a single object, which is wrapped as a one-item array. A bare
            // primitive gives an empty list and null.
            JsonArray array = json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
            if (json.isJsonObject()) {
                array.add(json);
            }
            for (JsonElement item : array) {
                LittleFriendsRecommendAppBean bean = new Gson().fromJson(item, LittleFriendsRecommendAppBean.class);
                // The first entry with a key that is not installed wins, in the order the ad data
                // lists them.
                if (bean != null && !TextUtils.isEmpty(bean.appKey) && !ApkUtil.isInstalled(bean.appKey)) {
                    return bean;
                }
            }
        } catch (Exception e) {
            // Malformed JSON is logged and treated as no recommendation.
            e.printStackTrace();
        }
        return null;
    }
}
