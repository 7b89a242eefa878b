/*
 * Classifies the device as a new user (1), an old user (2) or no data (0) by comparing values kept
 * in KeyChainUtil, SpUtil and the Aiolos analytics SDK, and keeps the two local stores in step.
 * updateFirstOpenTime is the entry point. It makes sure both stores hold the first open time, then
 * calls setDevUserType, which checks the three sources in turn and falls back to the time elapsed
 * since first open. The result sits in mCurDevUserType and is read through getDevUserType. Both
 * public setters do nothing in a foreign environment.
 */
package com.jalnoren.managers;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;

/**
 * 用户类型
 */
public class UserTypeManager {
    private static final String OLD_USER = "2";
    private static final String NEW_USER = "1";
    private static final String NO_DATA = "0";
    private static UserTypeManager instance;
    /**
     * The three source values; each is filled only when setDevUserType reaches its step, so
     * otherwise it may be null or left over from an earlier call.
     */
    private String mAiolosDevUserType;
    private String mPubDevUserType;
    private String mPriDevUserType;
    /**
     * Stays "0" until a classification runs, for example on the very first launch, when
     * updateFirstOpenTime returns before calling setDevUserType.
     */
    private String mCurDevUserType = NO_DATA;
    private String mCurAppUserType;

    /**
     * Guards setDevUserType; a task posted 1000 ms later clears it, so calls within that second
     * are dropped.
     */
    private boolean isProcessingData;

    public static UserTypeManager get() {
        if (instance == null) {
            instance = new UserTypeManager();
        }
        return instance;
    }

    private void handleUserType() {
        try {
            // The keychain default is Long.MAX_VALUE, which makes the elapsed time negative, so a
            // device with no stored time is never judged old; an empty keychain value falls back
            // to SP, and an unparsable one lands in the catch as "0".
            String keyChainTime = KeyChainUtil.get().getKeyChain("FIRST_OPEN_TIME", Long.MAX_VALUE + "");
            long firstOpenTime = Long.valueOf(TextUtils.isEmpty(keyChainTime) ? SpUtil.getString("FIRST_OPEN_TIME", Long.MAX_VALUE + "") : keyChainTime);
            long currentTimeMillis = System.currentTimeMillis();
            // 距首次打开已满1天则为老用户
            if (currentTimeMillis - firstOpenTime >= 86400000L) {
                mCurDevUserType = OLD_USER;
                saveDevUserType(mCurDevUserType);
            } else if (TextUtils.equals(mPriDevUserType, mPubDevUserType) &&
                    TextUtils.equals(mAiolosDevUserType, mPubDevUserType)) {
                // All three sources agree, so their shared value is kept and nothing is written.
                mCurDevUserType = mPubDevUserType;
            } else {
                synchronousData();
            }
        } catch (Exception e){
            e.printStackTrace();
            mCurDevUserType = NO_DATA;
        }
    }

    private void saveDevUserType(String devUserType) {
        KeyChainUtil.get().setKeyChain("APP_AIOLOS_DEVICE_USER_TYPE", devUserType);
        SpUtil.putString("APP_AIOLOS_DEVICE_USER_TYPE", devUserType);
    }

    /**
     * 判定为新设备,并将新设备标记同步到KeyChain与SP中缺少的一处
     */
    private void synchronousData() {
        // The device is treated as new whenever this runs, even when the return below skips all
        // writes.
        mCurDevUserType = NEW_USER;
        if (TextUtils.equals(mAiolosDevUserType, NEW_USER)) {
            if (!TextUtils.equals(mPubDevUserType, NEW_USER)) {
                KeyChainUtil.get().setKeyChain("APP_AIOLOS_DEVICE_USER_TYPE", NEW_USER);
            }
            if (!TextUtils.equals(mPriDevUserType, NEW_USER)) {
                SpUtil.putString("APP_AIOLOS_DEVICE_USER_TYPE", NEW_USER);
            }
        } else {
            // Stores that agree with each other but not with Aiolos are left as they are.
            if (TextUtils.equals(mPubDevUserType, mPriDevUserType)) {
                return;
            }
            // Example: keychain "1", SP "0" and Aiolos "0" copy "1" into SP; if neither store
            // holds "1", nothing is written.
            if (TextUtils.equals(mPubDevUserType, NEW_USER)) {
                SpUtil.putString("APP_AIOLOS_DEVICE_USER_TYPE", NEW_USER);
            } else if (TextUtils.equals(mPriDevUserType, NEW_USER)) {
                KeyChainUtil.get().setKeyChain("APP_AIOLOS_DEVICE_USER_TYPE", NEW_USER);
            }
        }
    }

    /**
     * AppUserType 获取当前app的用户类型
     *
     * @return AppUserType
     */
    public String getAppUserType() {
        return AiolosAnalytics.get().getAppUserType();
    }

    /**
     * 获取当前设备的用户类型
     *
     * @return 新用户（1）、旧用户（2）、无数据（0）
     */
    public String getDevUserType() {
        return mCurDevUserType;
    }

    /**
     * 设置当前设备的用户类型
     */
    public void setDevUserType() {
        if (ApkUtil.isForeignEnvironment()) {
            return;
        }
        if (isProcessingData) {
            return;
        }
        // The flag is set and the reset is posted before any store is read, so the checks below
        // run at most once per second.
        isProcessingData = true;
        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                isProcessingData = false;
            }
        }, 1000);
        // Precedence is keychain, then SP, then Aiolos: the first source that reports "2" decides,
        // and its value is copied into the local stores.
        mPubDevUserType = KeyChainUtil.get().getKeyChain("APP_AIOLOS_DEVICE_USER_TYPE", NO_DATA);
        if (TextUtils.equals(OLD_USER, mPubDevUserType)) {
            SpUtil.putString("APP_AIOLOS_DEVICE_USER_TYPE", mPubDevUserType);
            mCurDevUserType = OLD_USER;
        } else {
            mPriDevUserType = SpUtil.getString("APP_AIOLOS_DEVICE_USER_TYPE", NO_DATA);
            if (TextUtils.equals(OLD_USER, mPriDevUserType)) {
                KeyChainUtil.get().setKeyChain("APP_AIOLOS_DEVICE_USER_TYPE", mPriDevUserType);
                mCurDevUserType = OLD_USER;
            } else {
                mAiolosDevUserType = AiolosAnalytics.get().getDeviceUserType();
                if (TextUtils.equals(OLD_USER, mAiolosDevUserType)) {
                    saveDevUserType(mAiolosDevUserType);
                    mCurDevUserType = OLD_USER;
                } else {
                    handleUserType();
                }
            }
        }
    }

    /**
     * 更新首次打开时间,同步保存至KeyChain与SP
     */
    public void updateFirstOpenTime() {
        if (ApkUtil.isForeignEnvironment()) {
            return;
        }
        String keyChainTime = KeyChainUtil.get().getKeyChain("FIRST_OPEN_TIME", "");
        String spTime = SpUtil.getString("FIRST_OPEN_TIME", "");
        boolean keyChainTimeEmpty = TextUtils.isEmpty(keyChainTime);
        boolean spTimeEmpty = TextUtils.isEmpty(spTime);
        // First launch: both stores get the same current time, and no classification runs yet.
        if (keyChainTimeEmpty && spTimeEmpty) {
            String currentTime = System.currentTimeMillis() + "";
            KeyChainUtil.get().setKeyChain("FIRST_OPEN_TIME", currentTime);
            SpUtil.putString("FIRST_OPEN_TIME", currentTime);
            return;
        } else if (!keyChainTimeEmpty && spTimeEmpty) {
            SpUtil.putString("FIRST_OPEN_TIME", keyChainTime);
            setDevUserType();
            return;
        } else if (keyChainTimeEmpty) {
            KeyChainUtil.get().setKeyChain("FIRST_OPEN_TIME", spTime);
        }

        setDevUserType();
    }
}
