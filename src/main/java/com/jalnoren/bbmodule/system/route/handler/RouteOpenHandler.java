/*
 * Handles route requests that open something outside the current screen: a campaign web page,
 * another app through the market utility, or a URL in the system browser. The request's action
 * string picks the branch. Each branch reads its parameters through the inherited getters and
 * answers invalidParam when the url is empty. Otherwise it performs the open and answers success.
 * An action matching no case sets no response here.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.analysis.ChannelEventFactory;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugins.pao.WebViewPao;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.MarketUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开
 */

public class RouteOpenHandler extends BaseRouteHandler {
    public RouteOpenHandler(String module) {
        super(module);
    }

    @Override
    public void setRequest(RouteRequest request) {
        // The base call runs before the switch, and the branch methods then read parameters and
        // set the response through inherited members.
        super.setRequest(request);
        switch (request.action) {
            case "openActivity":
                openCampaign();
                break;
            case "openBrowser":
                openBrowser();
                break;
            case "openApp":
                openApp();
                break;
        }
    }

    /**
     * Only url is required; id, code, img and type are copied into the CampaignBean exactly as
     * read, with no emptiness check.
     */
    private void openCampaign() {
        String id = getString("id");
        String url = getString("url");
        String code = getString("code");
        String img = getString("img");
        String type = getString("type");
        if (TextUtils.isEmpty(url)) {
            setResponse(RouteResult.invalidParam());
        } else {
            CampaignBean campaignBean = new CampaignBean();
            campaignBean.setId(id);
            campaignBean.setUrl(url);
            campaignBean.setCode(code);
            campaignBean.setImg(img);
            campaignBean.setType(type);
            WebViewPao.showCampaignWebviewActivity(campaignBean);
            setResponse(RouteResult.success());
        }
    }

    /**
     * Only url is required; key and name pass through unchecked. The bean gets fixed type and
     * adType values before anything reads it.
     */
    private void openApp() {
        String key = getString("key");
        String name = getString("name");
        String url = getString("url");
        if (TextUtils.isEmpty(url)) {
            setResponse(RouteResult.invalidParam());
        } else {
            OpenAppBean openAppBean = new OpenAppBean();
            openAppBean.appKey = key;
            openAppBean.appName = name;
            openAppBean.url = url;
            openAppBean.type = "6";
            openAppBean.adType = "selfad";
            // The event list is built after every bean field is set, so the factory sees the final
            // key, url and type.
            openAppBean.analysisBeanList = ChannelEventFactory.buildAppKeyEvents(openAppBean);
            //点击统计
            String channelEvent = BusinessAdUtil.getClickOperation(openAppBean.appKey);
            // The click map holds one entry, from the app key to its click operation string;
            // HashMap also accepts a null key if key was absent.
            Map<String, String> map = new HashMap<>();
            map.put(openAppBean.appKey, channelEvent);
            AiolosAnalytics.get().startTrack("ZMT010", map);
            MarketUtil.openRecommendApp(openAppBean);
            setResponse(RouteResult.success());
        }
    }

    /**
     * Unlike the campaign path, this sends the url straight to an ACTION_VIEW intent, so whichever
     * installed app claims the URI handles it; Uri.parse accepts any non-empty string.
     */
    private void openBrowser() {
        String url = getString("url");
        if (TextUtils.isEmpty(url)) {
            setResponse(RouteResult.invalidParam());
        } else {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            // The activity is started from App.get() rather than an Activity, and NEW_TASK is the
            // flag that lets such a start open a new task.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setData(Uri.parse(url));
            App.get().startActivity(it);
            setResponse(RouteResult.success());
        }
    }
}
