/*
 * Runs Google Play in-app updates together with an update config fetched from the server. init
 * creates the AppUpdateManager, asks Play for update info and registers an install-state listener.
 * When Play reports an allowed update, UpdateInfoListener stores the info and requestUpdateData
 * fills updateData through ForceUpdateCallback. startUpdate then picks IMMEDIATE when the server
 * marks the update forced and Play allows it, FLEXIBLE at most once per UTC day, or nothing. The
 * check methods re-query Play for the type startUpdate picked, so startUpdate must run first.
 */
package com.jalnoren.plugin.googleupdate.update

import com.jalnoren.app.App
import com.jalnoren.bean.BaseNetBean
import com.jalnoren.plugin.googleupdate.PluginGoogleUpdate
import com.jalnoren.plugin.googleupdate.api.UpdateApiHolder
import com.jalnoren.plugin.googleupdate.bean.UpdateDataBean
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.utils.downloadutils.BBCallback
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import retrofit2.Call
import retrofit2.Response

/**
 * 管理GooglePlay提供的软件更新类
 */
object GoogleUpdateManager {

    /** 弹窗显示时间记录 */
    private const val SHOW_TIME_KEY = "plugin_google_update_show_time"

    /** 无更新 */
    private const val NO_UPDATE_TYPE = -1
    /**
     * Assigned only in init after the network check, so it stays uninitialised if init returned
     * early.
     */
    private lateinit var appUpdateManager: AppUpdateManager
    /**
     * Holds the AppUpdateType chosen by the last startUpdate; it gates checkForDownloadedUpdate
     * and checkForInProgressUpdate.
     */
    var updateType = NO_UPDATE_TYPE
    /**
     * Set only when Play reports UPDATE_AVAILABLE; while null, startUpdate does nothing.
     */
    private var appUpdateInfo: AppUpdateInfo? = null
    /**
     * Stays null until the server request succeeds, and any read before that treats the update as
     * not forced.
     */
    private var updateData: UpdateDataBean? = null
    var availableVersionCode = 0
    /**
     * Last install status seen by InstallStateHandler, used to drop repeated callbacks.
     */
    private var installStatus = 0
    private lateinit var installStateListener: InstallStateUpdatedListener

    /**
     * 开始更新APP(根据后台情况弹窗)
     */
    fun startUpdate() {
        if (appUpdateInfo == null) {
            LogUtil.i(
                "PluginGoogleUpdate",
                "data is empty${updateData == null} ${appUpdateInfo == null}"
            )
            return
        }

        // 是否强制更新
        val isForce = updateData?.isUpdate == true && updateData?.isForce == true
        // 强制更新优先于普通更新
        val isForceUpdate = isForce && appUpdateInfo!!.isUpdateTypeAllowed(
            AppUpdateType.IMMEDIATE
        )
        // A forced update wins over the daily limit, so it can show any number of times a day
        // without using up the flexible slot.
        updateType = when {
            // 强制更新
            isForceUpdate -> AppUpdateType.IMMEDIATE
            // 今天未展示过弹窗且Google框架允许
            // 普通更新,记录弹窗显示日期
            isNotShownToday() && appUpdateInfo!!.isUpdateTypeAllowed(
                AppUpdateType.FLEXIBLE
            ) -> {
                // Runs only when this branch wins, so a forced or refused update leaves the stored
                // day untouched.
                saveShowTime()
                AppUpdateType.FLEXIBLE
            }

            else -> NO_UPDATE_TYPE
        }
        LogUtil.i("PluginGoogleUpdate", "current update type is ${updateType}")
        if (updateType != NO_UPDATE_TYPE) {
            UpdateEventReporter.INSTANCE.reportFlowStartedEvent()
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo!!,
                updateType,
                App.get().mainActivity,
                PluginGoogleUpdate.REQUEST_CODE
            )
        }
    }

    fun checkForDownloadedUpdate() {
        if (updateType != AppUpdateType.FLEXIBLE) {
            return
        }
        // A flexible update downloads in the background, so this looks for a finished download to
        // install.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(DownloadedListener)
    }

    fun checkForInProgressUpdate() {
        if (updateType != AppUpdateType.IMMEDIATE) {
            return
        }
        // Resumes a forced flow that Play still reports as running, for example after the user has
        // left the app.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(InProgressListener)
    }

    fun init() {
        // Without a network, appUpdateManager is never created; updateType and appUpdateInfo then
        // stay unset, so the other public methods return early.
        if (!NetUtil.isNetActive()) {
            return
        }

        appUpdateManager = AppUpdateManagerFactory.create(App.get())

        // 检查是否存在可用的更新包
        appUpdateManager.appUpdateInfo.addOnSuccessListener(UpdateInfoListener)

        installStateListener = InstallStateHandler
        // Registered once per init with no matching unregister in this object.
        appUpdateManager.registerListener(installStateListener)
    }


    /**
     * 从服务器获取更新配置
     */
    private fun requestUpdateData() {
        // 无网络不检查更新
        if (!NetUtil.isNetActive()) return

        val url = UrlUtil.getURL4JalnorenManager() + "api.php/v4/get_force_update"
        val packageName = App.get().packageName
        val versionCode = App.get().versionCode.toString()
        val channelName = App.get().channel
        // Sent as the platform value in the server request.
        val platform = "3"

        // The call is skipped without error when updateApi is null.
        UpdateApiHolder.INSTANCE.updateApi?.checkUpdate(
            url,
            platform,
            packageName,
            versionCode,
            channelName
        )?.enqueue(ForceUpdateCallback())
    }


    class ForceUpdateCallback internal constructor() :
        BBCallback<BaseNetBean<UpdateDataBean?>?>() {
        override fun onFail(text: String) {
            LogUtil.i("PluginGoogleUpdate", text)
        }

        override fun onSuccess(
            call: Call<BaseNetBean<UpdateDataBean?>?>,
            response: Response<BaseNetBean<UpdateDataBean?>?>?
        ) {
            val dataBean = response?.body()
            // Null bodies, failed results and empty lists leave any earlier updateData in place.
            if (dataBean?.isSuccess == true && !dataBean.data.isNullOrEmpty()) {
                LogUtil.i("PluginGoogleUpdate", "request data success")
                // Only the first entry of the returned list is used.
                updateData = dataBean.data[0]
            }
        }

    }

    private object InstallStateHandler : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            // Play may repeat a status, and this check lets each change be reported once; the
            // stored value also backs getInstallStatus.
            if (installStatus == state.installStatus()) return
            installStatus = state.installStatus()
            UpdateEventReporter.INSTANCE.reportUpdateEvent(installStatus)
        }
    }

    private object DownloadedListener : OnSuccessListener<AppUpdateInfo> {
        override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
            // A finished download is installed by starting an IMMEDIATE flow on the stored info.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // 如果更新包已经下载
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    App.get().mainActivity,
                    PluginGoogleUpdate.REQUEST_CODE
                )
            }
        }
    }

    private object InProgressListener : OnSuccessListener<AppUpdateInfo> {
        override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // 如果更新任务已经进行中
                // If an in-app update is already running, resume the update.
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    App.get().mainActivity,
                    PluginGoogleUpdate.REQUEST_CODE
                )
            }
        }
    }

    /**
     * Handles the first update-info query from init.
     */
    private object UpdateInfoListener : OnSuccessListener<AppUpdateInfo> {
        override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
            val isUpdateAvailable = appUpdateInfo.updateAvailability() ==
                    UpdateAvailability.UPDATE_AVAILABLE
            LogUtil.i("PluginGoogleUpdate", "updateAvailability:${isUpdateAvailable}")
            // 有新版本需要更新
            if (isUpdateAvailable) {
                // The qualified name is needed because the parameter hides the field of the same
                // name.
                GoogleUpdateManager.appUpdateInfo = appUpdateInfo
                // Recorded before the allowed-type check, so it is set even when Play refuses
                // every update type.
                availableVersionCode = appUpdateInfo.availableVersionCode()
                // 普通更新:今天未展示过弹窗 且 Google框架允许
                // 强制更新:Google框架允许 (后台按钮控制)
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    || appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    // 从服务器端拉取更新配置数据
                    requestUpdateData()
                } else {
                    LogUtil.i("PluginGoogleUpdate", "sdk don`t allow update")
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                LogUtil.e("PluginGoogleUpdate", "DOWNLOADED")
                // 普通更新下载完成
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    App.get().mainActivity,
                    PluginGoogleUpdate.REQUEST_CODE
                )
            }
        }
    }


    /**
     * @return 当天天数
     */
    private fun getEpochDays(): Long {
        // Whole days since the Unix epoch in UTC; for example, 1,700,000,000,000 ms divided by
        // 86,400,000 gives 19675.
        return System.currentTimeMillis() / 1000 / 60 / 60 / 24
    }

    /**
     * 是否今天第一次显示弹框
     */
    private fun isNotShownToday(): Boolean {
        // A default of 0 never equals the current day count, so the first check on a device
        // returns true.
        val day = SpUtil.getLong(SHOW_TIME_KEY, 0)
        return getEpochDays() != day
    }

    /**
     * 保存弹框显示天数
     */
    private fun saveShowTime() {
        SpUtil.putLong(SHOW_TIME_KEY, getEpochDays())
    }

    /**
     * 后台配置为强制更新
     */
    fun isForceUpdate(): Boolean = updateData?.isUpdate == true && updateData?.isForce == true

    /**
     * 最近一次的安装状态（InstallStatus）
     */
    fun getInstallStatus(): Int = installStatus
}
