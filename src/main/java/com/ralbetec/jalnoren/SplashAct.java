/*
 * Shows the launch screen, sets up app-wide state and analytics, stores any launch parameters, and
 * then opens Main. If Main already exists, the splash closes at once. Google-channel builds go to
 * Main directly or after a Google check. Other builds may first show the privacy agreement and
 * then run the permission step. That step requests missing manifest permissions with code 7004 and
 * continues to Main from the result callback. readyToMainActivity waits for a cache frame to be
 * created, then posts the start of Main and a separate delayed finish of this activity.
 */
package com.ralbetec.jalnoren;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.cocos2dx.R;
import com.jalnoren.listeners.CreateCacheFrameListener;
import com.jalnoren.managers.PermissionsServiceManager;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.CharactersLoadingPao;
import com.jalnoren.plugins.pao.FcmPushPao;
import com.jalnoren.plugins.pao.GooglePlayNBOPao;
import com.jalnoren.plugins.pao.VideoViewPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.ExtendPermissonUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.permissionsutils.RequestPermissionResultManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * App启动界面
 */
public class SplashAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.get(SplashAct.this);
        //检测是否使用贝乐虎思炫启动页
        if (!CharactersLoadingPao.isExistCharactersLoadingPlugin()) {
            UIUtil.addSplashView(this);
        }
        UmengAnalytics.get().init();
        UmengAnalytics.get().sendEvent("16A67553E89D6A3A8E893958E6A581F2", NetUtil.getNetString());
        AiolosAnalytics.get().recordEvent("16A67553E89D6A3A8E893958E6A581F2", NetUtil.getNetString());
        FcmPushPao.startSplashAct(getIntent());
        // Launch params are saved before the already-running check, so a relaunch carrying new
        // params still updates the stored value even though this activity then finishes.
        initLaunchAppParams();
        //App已启动过
        if (App.get(this).mainActivity != null) {
            finish();
            return;
        }

        //Google分支
        if (ApkUtil.isGoogleChannelApp()) {
            // Non-NBO builds go on at once, while NBO builds hand readyToMainActivity to
            // checkIsFromGoogle as its callback. Both branches return, so Google-channel builds
            // never reach the permission step here.
            if (!GooglePlayNBOPao.INSTANCE.isNBOApp()) {
                readyToMainActivity();
                return;
            }
            GooglePlayNBOPao.INSTANCE.checkIsFromGoogle(this::readyToMainActivity);
            return;
        }

        //是否先展示协议页面
        if (!AccountPao.firstToPrivacyAgreementH()) {
            requestPermissions();
        }
    }

    public void requestPermissions() {
        //国际版不申请权限 国内6.0以上申请权限
        if (ApkUtil.isInternationalApp() || !ExtendPermissonUtil.isOverMarshmallow()) {
            readyToMainActivity();
        } else {
            PermissionsServiceManager.get().init();
            requestFailPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the shared result manager and to plugins before this
        // activity handles its own code.
        RequestPermissionResultManager.get().onRequestPermissionsResult(permissions);
        PluginManager.get().onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 7004 is the code used in requestFailPermissions. The flow continues to Main whether
            // or not the permissions were granted, since grantResults is not checked.
            case 7004:
                readyToMainActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 10010 re-enters the permission step.
            case 10010:
                requestPermissions();
                break;
        }
    }

    private void requestFailPermissions() {
        // The declared list is filtered in place so that, for the two listed package names, the
        // microphone permission (and, for the second, the camera too) is not requested at launch.
        List<String> permissions = ExtendPermissonUtil.getManifestPermissions(this);
        if (permissions != null && permissions.size() > 0) {
            String packageName = getPackageName();
            if ("com.ralbetec.jalnoren.talk2kiki".equals(packageName)) {
                permissions.remove(Manifest.permission.RECORD_AUDIO);
            } else if ("com.kid58.tiyong.characters".equals(packageName)) {
                permissions.remove(Manifest.permission.CAMERA);
                permissions.remove(Manifest.permission.RECORD_AUDIO);
            }
        }

        // A null list, or one emptied by the filtering, means there is nothing to request.
        if (permissions == null || permissions.isEmpty()) {
            readyToMainActivity();
            return;
        }

        List<String> failPermissions = ExtendPermissonUtil.getFailPermissions(this, permissions);
        if (failPermissions == null || failPermissions.isEmpty()) {
            readyToMainActivity();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(failPermissions.toArray(new String[failPermissions.size()]), 7004);
            }
        }
    }

    private void readyToMainActivity() {
        // Main is started only after the cache frame reports completion.
        VideoViewPao.createCacheFrame(new CreateCacheFrameListener() {
            @Override
            public void onCreateComplete() {
                UIUtil.postTaskDelay(new Runnable() {
                    @Override
                    public void run() {
                        App.get(SplashAct.this).isFromWonderland = getIntent().getBooleanExtra("IS_FROM_WONDERLAND", false);
                        final Intent intent = new Intent(SplashAct.this, Main.class);
                        intent.putExtra("notchHeight", App.get().getNotchHeighByGoogle());
                        // With the loading plugin present, Main is started from the current
                        // activity using a slide_null exit animation. Otherwise
                        // IS_JUMP_ROTOR_PACKAGE is set to "1" when non-empty launch params came
                        // with the intent.
                        if (CharactersLoadingPao.isExistCharactersLoadingPlugin()) {
                            //思炫启动页
                            UIUtil.postTaskSafely(new Runnable() {
                                @Override
                                public void run() {
                                    App.get(SplashAct.this).getCurrentAct().startActivity(intent);
                                    App.get(SplashAct.this).getCurrentAct().overridePendingTransition(0, R.anim.slide_null);
                                }
                            });
                        } else {
                            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("LAUNCH_APP_PARAMS"))) {
                                intent.putExtra("IS_JUMP_ROTOR_PACKAGE", "1");
                            }
                            UIUtil.startActivityForResult(intent);
                        }
                    }
                }, 1);
                // The splash finishes on its own timer of 5000, separate from the task posted with
                // a delay of 1. Main is therefore started before this activity closes, whichever
                // branch started it.
                UIUtil.postTaskDelay(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 5000);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Updated once the window is attached, because readyToMainActivity later passes this value
        // to Main as the notchHeight extra.
        App.get(this).updateNotchHeighByGoogle(this);
    }

    /**
     * 初始化App启动的参数
     */
    public void initLaunchAppParams() {
        if(getIntent() != null ) {
            String launchAppParaString = getIntent().getStringExtra("LAUNCH_APP_PARAMS");
            // An empty string is stored so that params from an earlier launch do not carry over.
            if (TextUtils.isEmpty(launchAppParaString)) {
                SpUtil.putString("LAUNCH_APP_PARAMS", "");
                return;
            } else {
                try {
                    LogUtil.e("SplashAct " + launchAppParaString);
                    // URL-decodes the value, so "a%3Db" becomes "a=b". If the decode throws, for
                    // example on a malformed escape, the raw string is stored instead.
                    launchAppParaString = URLDecoder.decode(launchAppParaString, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                LogUtil.e("SplashAct decode " + launchAppParaString);
                SpUtil.putString("LAUNCH_APP_PARAMS", launchAppParaString);
                return;
            }
        } else {
            SpUtil.putString("LAUNCH_APP_PARAMS", "");
            return;
        }
    }
}
