/*
 * Serves super-app route actions: listing, default and group data, saving child package data,
 * downloading, launching an app with parameters, and reading stored launch parameters and the
 * self-push switch data. Data queries return SuperAppPao's string unchanged through respondString.
 * Two actions read SpUtil storage directly, and getLaunchAppParams consumes its value: it reads
 * it, then clears it. Actions that take input reject an empty appKey with invalidParam before
 * calling out.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugins.pao.SuperAppPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.SpUtil;

/**
 * 超级应用相关接口
 */
public class SuperAppHandler extends BaseRouteHandler {

    public SuperAppHandler(String module) {
        super(module);
    }

    @Override
    public void setRequest(RouteRequest request) {
        super.setRequest(request);
        switch (request.action) {
            case "getSuperAppDatas":
                getSuperAppDatas();
                break;
            case "getDefaultSuperAppData":
                getDefaultSuperAppData();
                break;
            case "launchAppWithParams":
                launchAppWithParams();
                break;
            case "getLaunchAppParams":
                getLaunchAppParams();
                break;
            case "getSuperAppGroupData":
                getSuperAppGroupData();
                break;
            case "setSuperAppGroupData":
                setSuperAppGroupData();
                break;
            case "saveChildPackageData":
                saveChildPackageData();
                break;
            case "downloadSuperApp":
                downloadSuperApp();
                break;
            case "getSelfPushSwitchData":
                getSelfPushSwitchData();
                break;
        }
    }

    /**
     * Only appKey is required; params becomes the bean's superAppJumpParams and position is stored
     * in its type field, both possibly empty.
     */
    private void downloadSuperApp() {
        String appKey = getString("appKey");
        String params = getString("params");
        String position = getString("position");
        if (TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.invalidParam());
        } else {
            OpenAppBean openAppBean = new OpenAppBean();
            openAppBean.appKey = appKey;
            openAppBean.superAppJumpParams = params;
            openAppBean.type = position;
            SuperAppPao.downloadSuperApp(openAppBean);
            setResponse(RouteResult.success());
        }
    }

    /**
     * Read-once: the value is read before being overwritten with "", so stored "x" gives "x" on
     * the first call and "" on the next. Swapping the two lines would always return "".
     */
    private void getLaunchAppParams() {
        String param = SpUtil.getString("LAUNCH_APP_PARAMS", "");
        SpUtil.putString("LAUNCH_APP_PARAMS", "");
        respondString(param);
    }

    /**
     * The "" default is what the caller receives when no switch data has been stored.
     */
    private void getSelfPushSwitchData() {
        respondString(SpUtil.getString("selfPushSwitchData", ""));
    }

    /**
     * params may be empty; only appKey gates the launch.
     */
    private void launchAppWithParams() {
        String appKey = getString("appKey");
        String params = getString("params");
        if (TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.invalidParam());
        } else {
            ApkUtil.launchSuperAppWithParams(appKey, params);
            setResponse(RouteResult.success());
        }
    }

    /**
     * The bundle id is read from the "params" key, and both it and appKey must be non-empty before
     * anything is saved.
     */
    private void saveChildPackageData() {
        String appKey = getString("appKey");
        String bundleId = getString("params");
        if (TextUtils.isEmpty(appKey) ||
                TextUtils.isEmpty(bundleId)) {
            setResponse(RouteResult.invalidParam());
        } else {
            SuperAppPao.saveChildPackageData(appKey, bundleId);
            setResponse(RouteResult.success());
        }
    }

    /**
     * This and the following data methods are public, so they can also be called outside
     * setRequest; they still answer through the inherited respond helpers.
     */
    public void getSuperAppDatas() {
        respondString(SuperAppPao.getSuperAppDatas());
    }

    public void getDefaultSuperAppData() {
        respondString(SuperAppPao.getDefaultSuperAppData());
    }

    public void getSuperAppGroupData() {
        respondString(SuperAppPao.getSuperAppGroupData());
    }

    /**
     * data is forwarded even when empty or absent, and the action always answers success.
     */
    public void setSuperAppGroupData() {
        String data = getString("data");
        SuperAppPao.setSuperAppGroupData(data);
        setResponse(RouteResult.success());
    }

}
