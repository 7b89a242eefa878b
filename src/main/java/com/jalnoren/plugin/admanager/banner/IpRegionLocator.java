/*
 * Finds the device's province and city from an IP endpoint at most once per calendar day and
 * stores them through BusinessAdUtil. requestIp checks the network and shouldRequestIp. That
 * method asks for a lookup when either stored value is empty or when the stored request date is
 * not today, reading the date from KeyChainUtil first and falling back to SpUtil. A response with
 * status "1" and exactly five list entries is turned into full region names, saved, and today's
 * date is stamped in both stores. Failed or rejected responses store nothing, so the next call
 * tries again.
 */
package com.jalnoren.plugin.admanager.banner;

import android.text.TextUtils;

import com.jalnoren.plugin.admanager.api.ApiServiceHolder;
import com.jalnoren.plugin.admanager.bean.IpBean;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Desc: IP地域解析
 */
public class IpRegionLocator {

    /**
     * The data list must have exactly this many entries, though only index 1 (province) and index
     * 2 (city) are read.
     */
    private static final int IP_LIST_SIZE = 5;
    /**
     * The same key is used in both the key chain and the shared-preferences store.
     */
    private static final String KEY_REQUEST_TIME = "ip_request_time";

    /**
     * 请求IP
     */
    public static void requestIp() {
        if (!NetUtil.isNetActive()) {
            return;
        }
        if (!shouldRequestIp()) {
            return;
        }
        ApiServiceHolder.getApi().fetchIp(UrlUtil.getIpUrl()).enqueue(new BBCallback<IpBean>() {
            @Override
            protected void onSuccess(Call<IpBean> call, Response<IpBean> response) {
                try {
                    IpBean ipBean = response.body();
                    LogUtil.e("IP = " + new Gson().toJson(ipBean));
                    // The status is compared as text, so a numeric or string 1 both match; an
                    // exception from a null body is caught below.
                    if (TextUtils.equals("1", "" + ipBean.getStatus())) {
                        applyRegionData(ipBean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFail(String errorCode) {

            }
        });
    }

    private static void applyRegionData(List<String> list) {
        // Any other size, e.g. 4 entries, discards the response and leaves the date unstamped.
        if (list == null || list.size() != IP_LIST_SIZE) {
            return;
        }
        String province = list.get(1);
        String city = list.get(2);
        // The five autonomous regions get their full name with no city suffix; three others keep
        // the province and store city as "undefine"; all remaining get "省" ("市" for the four
        // municipalities) and "市" appended when non-empty. E.g. "广东", "深圳" becomes "广东省",
        // "深圳市".
        switch (province) {
            case "西藏":
                province = "西藏自治区";
                break;
            case "新疆":
                province = "新疆维吾尔自治区";
                break;
            case "内蒙古":
                province = "内蒙古自治区";
                break;
            case "广西":
                province = "广西壮族自治区";
                break;
            case "宁夏":
                province = "宁夏回族自治区";
                break;
            case "香港":
            case "澳门":
            case "台湾":
                city = "undefine";
                break;
            default:
                // An empty province stays empty, so hasRegionData stays false and the next call
                // requests again even on the same day.
                if (!TextUtils.isEmpty(province)) {
                    province = province
                            + (Arrays.asList("北京", "天津", "上海", "重庆").contains(province) ? "市" : "省");
                }
                if (!TextUtils.isEmpty(city)) {
                    city = city + "市";
                }
                break;
        }
        BusinessAdUtil.setProvinceData(province);
        BusinessAdUtil.setCityData(city);
        // The date is written to both stores so the daily check still works when one of them
        // returns empty.
        KeyChainUtil.get().setKeyChain(KEY_REQUEST_TIME, DateUtil.getCurDate());
        SpUtil.putString(KEY_REQUEST_TIME, DateUtil.getCurDate());
    }

    private static boolean shouldRequestIp() {
        // A missing province or city forces a request even if one was already made today.
        if (!hasRegionData()) {
            return true;
        }
        String timeKeyChain = KeyChainUtil.get().getKeyChain(KEY_REQUEST_TIME);
        if (TextUtils.isEmpty(timeKeyChain)) {
            timeKeyChain = SpUtil.getString(KEY_REQUEST_TIME, "");
        }
        if (TextUtils.isEmpty(timeKeyChain)) {
            return true;
        } else {
            // Any stored date not equal to today triggers a request, e.g. yesterday's date or one
            // in the future.
            if (!TextUtils.equals(timeKeyChain, DateUtil.getCurDate())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasRegionData() {
        if (TextUtils.isEmpty(BusinessAdUtil.getProvinceData())) {
            return false;
        }
        if (TextUtils.isEmpty(BusinessAdUtil.getCityData())) {
            return false;
        }
        return true;
    }
}
