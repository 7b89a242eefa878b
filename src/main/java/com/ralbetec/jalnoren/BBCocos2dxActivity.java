package com.ralbetec.jalnoren;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * 引擎宿主Activity：创建引擎Surface，并把锁屏、解锁与来电状态分发给子类
 */
public abstract class BBCocos2dxActivity extends Activity {

    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                onActionScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                onActionScreenOn();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                onActionUserPresent();
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                // Any other or missing state is ignored.
                if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                    onCallStateIdle();
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                    onCallStateOffHook();
                } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    onCallStateRinging();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before the receiver is registered, so no screen or call hook reaches a
        // subclass before init.
        init();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Phone state broadcasts arrive only if the app holds READ_PHONE_STATE.
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // The flag overload exists from API 33; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(stateReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. Unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(stateReceiver);
        super.onDestroy();
    }

    /**
     * 初始化布局，由子类创建引擎Surface
     */
    public void init() {
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public static boolean isAndroidEmulator() {
        String product = Build.PRODUCT;
        // A heuristic on build strings: any product name containing "sdk" or "emulator" counts.
        return Build.FINGERPRINT.startsWith("generic") || (product != null
                && (product.contains("sdk") || product.contains("emulator")));
    }

    /**
     * 在GL线程执行
     */
    public void runOnGLThread(Runnable runnable) {
        // Before the surface exists, the runnable runs at once on the calling thread.
        if (mGLSurfaceView != null) {
            mGLSurfaceView.queueEvent(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * These hooks do nothing by default; subclasses override only the ones they need.
     */
    protected void onActionScreenOff() {
    }

    protected void onActionScreenOn() {
    }

    protected void onActionUserPresent() {
    }

    protected void onCallStateIdle() {
    }

    protected void onCallStateOffHook() {
    }

    protected void onCallStateRinging() {
    }
}
