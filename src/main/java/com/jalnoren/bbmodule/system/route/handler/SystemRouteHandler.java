/*
 * Answers routed system requests: device and app identity, storage sizes, language and country,
 * keychain and shared-preference storage, metadata, hot-fix patch paths and exit. setRequest lets
 * the base class store the request, then switches on the action. Each private method reads its
 * parameters from that request and answers with success, paramEmpty when a required key is empty,
 * or a value from PlatformSystem, KeyChainProxy, SpUtil, App metadata or HotFixPao. getMetaData
 * and getStringForKey choose the respond method from a parmType parameter, and getGamePatchPath
 * and getSchemeUrlParams also write preferences while reading.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.app.KeyChainProxy;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.channel.ChannelUtil;
import com.jalnoren.plugins.pao.HotFixPao;
import com.jalnoren.plugins.pao.ShutdownPao;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.permissionsutils.PermissionUtil;

/**
 * Describe：路由处理 - 系统
 */
public class SystemRouteHandler extends BaseRouteHandler {

    public SystemRouteHandler(String module) {
        super(module);
    }

    /**
     * 删除A钥匙串的键值对
     */
    private void removeAKeyChain() {
        String key = getString("key");
        // An empty key answers paramEmpty. Otherwise the key goes to KeyChainProxy together with
        // the request's payload.
        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.paramEmpty());
            return;
        }
        KeyChainProxy.get().platformRemoveKey(key, getPayload());
        setResponse(RouteResult.success());
    }

    /**
     * 获取GUID
     */
    private void getGuid() {
        respondString(PlatformSystem.getGUID());
    }

    /**
     * 获取A钥匙串的所有数据
     */
    private void getAllAKeyChain() {
        respondString(KeyChainProxy.get().getAllData());
    }

    /**
     * 获取ANDROID_ID
     */
    private void getAndroidId() {
        respondString(PlatformSystem.getAndroidId());
    }

    /**
     * 获取游戏补丁路径
     */
    private void getGamePatchPath() {
        String version = optString("version", "");
        // Only non-u3d builds record the 2D game version. u3d builds skip straight to returning
        // the patch path.
        if (!App.get().u3d) {
            // A 2D build without a version answers an empty string and never queries the patch
            // path.
            if (TextUtils.isEmpty(version)) {
                respondString("");
                return;
            }
            // 首次记录2D游戏版本时请求热更新信息
            String oldVersion = SpUtil.getString("game2dversion", "");
            // The hot-fix request starts only when no version was stored before, and later calls
            // just overwrite it. For example, a first call with version 1.2 stores it and requests
            // hot-fix info, and a later call with 1.3 only stores 1.3.
            if (TextUtils.isEmpty(oldVersion)) {
                SpUtil.putString("game2dversion", version);
                HotFixPao.startRequestServiceHotFixInfo();
            } else {
                SpUtil.putString("game2dversion", version);
            }
        }
        // Both u3d builds and 2D builds that sent a version end here with HotFixPao's current
        // patch path.
        respondString(HotFixPao.getGamePatchPath());
    }

    /**
     * 获取运营商
     */
    private void getCarrier() {
        respondString(PlatformSystem.getCarrier());
    }

    /**
     * 获取钥匙串
     */
    private void getKeyChain() {
        String key = optString("key", "");
        // Unlike the A keychain methods, these platform keychain calls read key with optString and
        // send no payload.
        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.paramEmpty());
            return;
        }
        respondString(PlatformSystem.getKeyChain(key));
    }

    /**
     * 获取系统语言
     */
    private void getLanguage() {
        respondString(PlatformSystem.getLanguage());
    }

    /**
     * 设置A钥匙串的键值对
     */
    private void setAKeyChain() {
        String key = getString("key");
        String value = getString("value");
        // Only the key is checked, so an empty or missing value is still stored under it.
        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.paramEmpty());
            return;
        }
        KeyChainProxy.get().platformPutExtra(key, value, getPayload());
        setResponse(RouteResult.success());
    }

    /**
     * 获取SDCard的路径
     */
    private void getSdCardPath() {
        respondString(PlatformSystem.getSDCardPath());
    }

    /**
     * 获取修正后的渠道号
     */
    private void getChannel() {
        respondString(ChannelUtil.getModificationChannel());
    }

    /**
     * 存储钥匙串
     */
    private void setKeyChain() {
        String key = optString("key", "");
        String value = optString("value", "");
        // setKeyChain rejects an empty value as well as an empty key, unlike setAKeyChain and
        // setSharedPreferences, which accept empty values.
        if (TextUtils.isEmpty(key)||TextUtils.isEmpty(value)) {
            setResponse(RouteResult.paramEmpty());
            return;
        }
        PlatformSystem.setKeyChain(key, value);
        setResponse(RouteResult.success());
    }

    /**
     * 获取本地MAC地址
     */
    private void getLocalMacAddress() {
        respondString(PlatformSystem.getLocalMacAddress());
    }

    /**
     * 设置SP
     */
    private void setSharedPreferences() {
        String key = optString("key", "");
        String value = optString("value", "");
        // An empty value is allowed, so this can store an empty string over an existing
        // preference.
        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.paramEmpty());
            return;
        }
        SpUtil.putString(key, value);
        setResponse(RouteResult.success());
    }

    /**
     * 获取指定类型的元数据
     */
    private void getMetaData() {
        String key = getString("key");
        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.paramEmpty());
            return;
        }
        // parmType is lower-cased before matching, so "INT" and "int" both pick getInt. When
        // absent, it defaults to "string".
        String dataType = optString("parmType", "string").toLowerCase();
        switch (dataType) {
            case "string":
                // Missing metadata keys answer the typed default: "", 0, 0L, 0.0 or false.
                respondString(App.get().METADATA.getString(key, ""));
                break;
            case "int":
                respondWithInt(App.get().METADATA.getInt(key, 0));
                break;
            case "long":
                respondWithLong(App.get().METADATA.getLong(key, 0L));
                break;
            case "double":
                respondWithDouble(App.get().METADATA.getDouble(key, 0.0));
                break;
            case "boolean":
                respondWithBoolean(App.get().METADATA.getBoolean(key, false));
                break;
            // An unrecognised parmType, such as "float", runs no respond method, so this class
            // answers nothing.
            default:
                break;
        }

    }

    /**
     * 移除钥匙串的键
     */
    private void deleteKeyChain() {
        String key = optString("key", "");
        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.paramEmpty());
            return;
        }
        PlatformSystem.deleteKeyChain(key);
        setResponse(RouteResult.success());
    }

    /**
     * 获取国家码
     */
    private void getCountry() {
        respondString(PlatformSystem.getCountry());
    }

    /**
     * 获取SDCard的总空间
     */
    private void getSdTotalSize() {
        // Storage sizes are answered as whatever string PlatformSystem returns, not as numbers.
        respondString(PlatformSystem.getSDTotalSize());
    }

    /**
     * 退出JS游戏
     */
    private void exit() {
        PlatformSystem.exit();
        setResponse(RouteResult.success());
    }

    /**
     * 获取调试模式的设置状态
     */
    private void getDebug() {
        respondWithBoolean(PlatformSystem.getDebug());
    }

    /**
     * 获取SchemeUrlParams，读取后清空
     *
     * @callParamsRequired 无
     */
    private void getSchemeUrlParams() {
        // Reading and then blanking the stored value makes these params one-shot. The first call
        // returns what was saved, and later calls return "" until something stores them again.
        String schemeUrlParams = SpUtil.getString("SCHEME_URL_PARAMS", "");
        SpUtil.putString("SCHEME_URL_PARAMS", "");
        respondString(schemeUrlParams);
    }

    /**
     * 宝宝超级APP里退出游戏
     */
    private void exitGameForSuperApp() {
        ShutdownPao.exitGameForSuperApp();
        setResponse(RouteResult.success());
    }

    /**
     * 获取SP
     */
    private void getSharedPreferences() {
        // Only a string preference is read, with "" for a missing key. getStringForKey handles the
        // other types.
        String key = optString("key", "");
        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.paramEmpty());
            return;
        }
        respondString(SpUtil.getString(key, ""));
    }

    /**
     * 获取指定类型的值
     */
    private void getStringForKey() {
        String key = optString("key", "");
        // parmType keeps its case until the switch lower-cases it, and an empty key is rejected
        // before the switch is reached.
        String dataType = optString("parmType", "string");
        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.paramEmpty());
            return;
        }

        switch (dataType.toLowerCase()) {
            case "string":
                respondString(SpUtil.getString(key, ""));
                break;
            case "int":
                respondWithInt(SpUtil.getInt(key, 0));
                break;
            case "long":
                respondWithLong(SpUtil.getLong(key, 0L));
                break;
            case "double":
                // The double case reads a float preference and widens it, so a stored 1.5f answers
                // 1.5, while 0.1f answers 0.10000000149011612.
                respondWithDouble((double) SpUtil.getFloat(key, 0.0F));
                break;
            case "boolean":
                respondWithBoolean(SpUtil.getBoolean(key, false));
                break;
            // Other parmType values leave the response unset by this class, as in getMetaData.
            default:
                break;
        }
    }

    /**
     * 获取新的设备ID
     */
    private void getNewDeviceId() {
        // The new device ID comes from the analytics helper given the application object, while
        // getOldDeviceId asks PlatformSystem, so the two may differ.
        respondString(AiolosAnalytics.get().getAndroidId(App.get()));
    }

    /**
     * 获取应用程序版本名称
     */
    private void getVersionName() {
        respondString(PlatformSystem.getVersionName());
    }

    /**
     * 获取旧的设备ID
     */
    private void getOldDeviceId() {
        respondString(PlatformSystem.getDeviceId());
    }

    /**
     * 判断平板还是手机
     */
    private void isTablet() {
        respondWithBoolean(PlatformSystem.isTablet());
    }

    /**
     * 获取设备信息
     */
    private void getDeviceInfo() {
        respondString(PlatformSystem.getDeviceInfo());
    }

    /**
     * 获取包名
     */
    private void getPackageName() {
        respondString(PlatformSystem.getPackageName());
    }

    /**
     * 跳转到权限设置页面
     */
    private void jumpToPermissionPage() {
        // Success is answered once the settings page is requested. Whether permissions actually
        // change is not reported.
        PermissionUtil.jumpToPermissionPage();
        setResponse(RouteResult.success());
    }


    /**
     * 获取设备型号
     */
    private void getDeviceModel() {
        respondString(PlatformSystem.getDeviceModel());
    }

    /**
     * 获取SDCard的当前可用空间大小
     */
    private void getSdCardAvailableSize() {
        respondString(PlatformSystem.getSDAvailableSize());
    }

    /**
     * 获取A钥匙串
     */
    private void getAKeyChain() {
        String key = getString("key");
        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.paramEmpty());
            return;
        }
        // An empty string is passed to platformGetExtra as the default for a missing entry.
        respondString(KeyChainProxy.get().platformGetExtra(key, "", getPayload()));
    }

    @Override
    public void setRequest(RouteRequest request) {
        super.setRequest(request);
        // Actions match their case strings exactly as written, including "removeAKeyChainKey" for
        // removeAKeyChain and "getSDCardAvailaleSize" for getSdCardAvailableSize. An unknown
        // action runs nothing, and this class sets no response.
        switch (request.action) {
            case "getDeviceInfo"://获取设备信息
                getDeviceInfo();
                break;
            case "isTablet"://是否为平板电脑
                isTablet();
                break;
            case "getOldDeviceId"://获取旧的设备ID
                getOldDeviceId();
                break;
            case "getNewDeviceId"://获取新的设备ID
                getNewDeviceId();
                break;
            case "getAndroidId"://获取ANDROID_ID
                getAndroidId();
                break;
            case "getVersionName"://获取应用程序版本名称
                getVersionName();
                break;
            case "getPackageName":
                getPackageName();
                break;
            case "getDeviceModel":
                getDeviceModel();
                break;
            case "getLocalMacAddress":
                getLocalMacAddress();
                break;
            case "getDebug":
                getDebug();
                break;
            case "getCountry":
                getCountry();
                break;
            case "getLanguage":
                getLanguage();
                break;
            case "getCarrier":
                getCarrier();
                break;
            case "getChannel":
                getChannel();
                break;
            case "getAllAKeyChain":
                getAllAKeyChain();
                break;
            case "removeAKeyChainKey":
                removeAKeyChain();
                break;
            case "getAKeyChain":
                getAKeyChain();
                break;
            case "setAKeyChain":
                setAKeyChain();
                break;
            case "setSharedPreferences":
                setSharedPreferences();
                break;
            case "getSharedPreferences":
                getSharedPreferences();
                break;
            case "getMetaData":
                getMetaData();
                break;
            case "getSchemeUrlParams":
                getSchemeUrlParams();
                break;
            case "getSDCardPath":
                getSdCardPath();
                break;
            case "getSDTotalSize":
                getSdTotalSize();
                break;
            case "getSDCardAvailaleSize":
                getSdCardAvailableSize();
                break;
            case "getStringForKey":
                getStringForKey();
                break;
            case "setKeyChain":
                setKeyChain();
                break;
            case "getKeyChain":
                getKeyChain();
                break;
            case "deleteKeyChain":
                deleteKeyChain();
                break;
            case "getGUID":
                getGuid();
                break;
            case "getGamePatchPath":
                getGamePatchPath();
                break;
            case "exitGameForSuperApp":
                exitGameForSuperApp();
                break;
            case "exit":
                exit();
                break;
            case "jumpToPermissionPage":// 跳转权限设置页面
                jumpToPermissionPage();
                break;
            default:
                break;

        }
    }
}
