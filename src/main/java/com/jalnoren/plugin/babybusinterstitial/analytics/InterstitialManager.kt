/*
 * Loads, caches and presents interstitial ads that promote other apps. loadAndShow starts one
 * fetch per active session, and DataCallback merges the server list with the JSON copy kept in
 * SpUtil. selectNext then walks detailList from currentIndex. It skips ads that are over their
 * show limit, or installed and not pushed, and downloads each candidate's icon and then its large
 * image into a per-app folder under dataDir. When both files are local, the ad is marked read and
 * the stored callback gets loadSuccess; showInterstitial later opens the activity for the ad at
 * currentIndex. All state lives in this object and is shared with the asynchronous download
 * listeners.
 */
package com.jalnoren.plugin.babybusinterstitial.analytics

import android.content.Intent
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.app.C
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.bean.OpenAppBean
import com.jalnoren.interfaces.IInterstitialCallback
import com.jalnoren.plugin.babybusinterstitial.activity.JalnorenInterstitialActivity
import com.jalnoren.plugin.babybusinterstitial.api.InterstitialApiProvider
import com.jalnoren.plugin.babybusinterstitial.bean.InterstitialDataBean
import com.jalnoren.plugin.babybusinterstitial.bean.InterstitialDetailBean
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBFileUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.MarketUtil
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.StringUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.utils.downloadutils.BBCallback
import com.jalnoren.utils.downloadutils.DownloadInfo
import com.jalnoren.utils.downloadutils.DownloadManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Response
import java.io.File
import java.io.IOException

/**
 * Desc: 插屏广告管理类
 */
object InterstitialManager {
    /**
     * Used as the ad identifier in every callback and log line here.
     */
    const val TAG = "JalnorenInterstitial"
    /**
     * SpUtil key holding the JSON of detailList, including read flags and local file paths; an
     * empty string means nothing is cached.
     */
    private val adDataKey = "PLUGIN_JALNOREN_INTERSTITIAL_JSON_AD_DATA"
    /**
     * Root folder for downloaded files; each ad gets a subfolder named by its appKey, and
     * ShowCountStore keeps its count file here too.
     */
    private val dataDir = C.Path.SELF_PATH + "/JalnorenInterstitial/"

    /**
     * 插屏广告数据集合
     */
    private var detailList: ArrayList<InterstitialDetailBean>? = null

    /**
     * 当前请求广告索引
     */
    private var currentIndex = 0

    /**
     * 活动状态
     */
    private var active = false

    /**
     * 加载监听
     */
    private var callback: IInterstitialCallback? = null

    /**
     * 获取数据存放的目录
     */
    fun getDataDir(): String {
        return dataDir
    }

    /**
     * 获取应用对应的数据目录，不在数据目录内时返回 null
     */
    private fun appDirOf(appKey: String): String? {
        // Both paths are canonicalized, so '..' segments in appKey are resolved before the prefix
        // check. For example, appKey "../x" resolves outside base and yields null, which callers
        // treat as a failed ad and skip. An empty appKey resolves to base itself and returns
        // dataDir.
        return try {
            val base = File(dataDir).canonicalFile
            val dir = File(dataDir, appKey).canonicalFile
            if (dir == base || dir.path.startsWith(base.path + File.separator)) "$dataDir$appKey/" else null
        } catch (e: IOException) {
            null
        }
    }

    /**
     * 当前广告索引后移一位
     */
    fun incrementIndex() {
        // There is no bound check: the index may pass the end of detailList, which getCurrentBean
        // reports as null and selectNext handles by wrapping around.
        this.currentIndex++
    }

    /**
     * 选择下一个广告
     */
    private fun selectNext() {
        // Does nothing, not even a callback, while the list is null or empty.
        if (this.detailList.isNullOrEmpty()) return
        val detailList = this.detailList!!
        if (this.currentIndex < detailList.size) {
            // isUpperLimit is checked first and may also turn a zero showNum into 1. Skipping
            // recurses through moveToNext, so a run of skipped ads is handled in one call chain
            // until one is downloaded or the end is reached.
            if (detailList[this.currentIndex].isUpperLimit() ||
                (ApkUtil.isInstalled(detailList[this.currentIndex].appKey)
                        && !TextUtils.equals("1", detailList[this.currentIndex].isPush))
            ) {
                // 达到展示上限，或已安装且不推送时，跳过
                moveToNext()
            } else {
                downloadIcon(detailList[this.currentIndex])
            }
        } else {
            // Past the end, every read ad gets its show count cleared and the first read one
            // becomes current. Example with three ads where only indexes 1 and 2 are read: both
            // counts are removed and currentIndex becomes 1.
            val lastIndex = detailList.size - 1
            var nextIndex = -1
            for (index in 0..lastIndex) {
                if (detailList[index].isRead) {
                    if (nextIndex == -1) {
                        nextIndex = index
                    }
                    detailList[index].reset()
                }
            }
            // No read ad means none finished downloading, so there is nothing to show.
            if (nextIndex == -1) {
                this.currentIndex = 0
                // 这里是因为图片下载失败而没有可显示的内容时的逻辑
                LogUtil.ad("$TAG 所有图片下载失败", 2)
                callback?.loadFailure(TAG, "所有图片下载失败")
                return
            }
            // No download is started here, because the chosen ad is already read and its files are
            // local; it is ready at once.
            this.currentIndex = nextIndex
            callback?.loadSuccess(TAG, "")
        }
    }

    /**
     * 移至下一个
     */
    private fun moveToNext() {
        // Downloads are asynchronous, so this can also run from a download listener after a
        // failure.
        this.currentIndex++
        selectNext()
    }

    /**
     * 获取图片的关键信息
     */
    private fun requestAdData() {
        // The response is handled by DataCallback, which also clears the active state on failure.
        val postUrl = UrlUtil.getUrl4Json()
        InterstitialApiProvider.api().postAdType(postUrl, "3").enqueue(DataCallback())
    }

    /**
     * 删除本地数据
     */
    private fun deleteLocalData() {
        // 删除文件夹及内部所有文件
        BBFileUtil.removeDirectory(dataDir)
        // 删除保存的数据
        SpUtil.putString(adDataKey, "")
    }

    /**
     * 保存数据到本地存储
     */
    private fun saveAdData() {
        // Serializes the whole list, so the read flags and local paths of every ad are stored
        // together and read back by the next mergeWithCache.
        SpUtil.putString(
            adDataKey,
            Gson().toJson(this.detailList)
        )
    }

    /**
     * 判断当前广告是否为已读
     */
    fun isCurrentRead(): Boolean {
        // False when there is no current ad.
        val currentBean = getCurrentBean()
        return currentBean?.isRead ?: false
    }

    /**
     * Null when the list is null or empty, or when currentIndex has moved past its end, for
     * example after incrementIndex on the last ad.
     */
    fun getCurrentBean(): InterstitialDetailBean? {
        if (this.detailList.isNullOrEmpty()) {
            return null
        }
        val detailList = this.detailList!!
        if (this.currentIndex < detailList.size) {
            return detailList[this.currentIndex]
        }
        return null
    }

    /**
     * 加载和显示
     */
    fun loadAndShow(callback: IInterstitialCallback?) {
        // 多次触发判断
        if (active) {
            // 判断当前广告是否已读
            if (isCurrentRead()) {
                // 触发加载成功回调
                InterstitialManager.callback?.loadSuccess(
                    TAG,
                    ""
                )
            } else {
                // 选择下一个可展示广告
                selectNext()
            }
            // While active, the callback passed in is ignored and the one from the first call
            // keeps receiving results. Calls made while the first fetch is still running get no
            // callback, since detailList is still null.
            return
        }
        // 检查横竖屏支持
        if(App.get().isScreenVertical){
            // Portrait layout is not supported; active stays false so a later call can retry.
            callback?.loadFailure(TAG, "unsupported")
            return
        }
        // Set before the request, so repeated calls during the fetch take the branch above instead
        // of fetching again.
        active = true
        // 设置回调
        InterstitialManager.callback = callback
        // 正常状态
        InterstitialManager.callback?.sendUmAdKey(TAG, "正常")
        // 获取图片的关键信息
        requestAdData()
    }

    /**
     * 请求广告的关键字数据
     *
     */
    class DataCallback : BBCallback<String?>() {
        /**
         * Clearing active lets the next loadAndShow start a fresh fetch.
         */
        override fun onFail(msg: String?) {
            LogUtil.e(TAG, msg)
            // 触发加载失败回调
            callback?.loadFailure(TAG, msg)
            // 关闭状态
            active = false
        }

        /**
         * 请求图片关键数据成功
         */
        override fun onSuccess(call: Call<String?>, response: Response<String?>?) {
            val result = response?.body()
            // An empty body is reported as a failure, like a failed request.
            if (TextUtils.isEmpty(result)) {
                onFail("返回数据为空")
                return
            }
            // ResponseTypeToken supplies the generic type so Gson can build the nested data bean.
            val returnBean = Gson().fromJson<BaseRespBean<InterstitialDataBean?>>(
                result,
                ResponseTypeToken().type
            )
            val dataBean = returnBean.data
            // mergeWithCache starts selection itself. With an empty merged list, selectNext
            // returns at once, so the onFail that follows is the only callback.
            if (returnBean.isSuccess && dataBean != null) {
                // 合并 media 与 recommend 广告
                val detailList = ArrayList<InterstitialDetailBean>()
                // Media entries come first, so they are tried before recommend entries.
                detailList.addAll(dataBean.media ?: arrayListOf())
                detailList.addAll(dataBean.recommend ?: arrayListOf())
                // 合并数据
                mergeWithCache(detailList)
                // 没有广告时按加载失败处理
                if (detailList.isEmpty()) onFail("无广告")
            } else {
                // 清除所有数据
                deleteLocalData()
                // The stored JSON is cleared as well, so the next successful fetch starts with no
                // cache.
                onFail("无广告数据")
            }
        }

        /**
         * Carries the full generic response type for Gson.
         */
        internal class ResponseTypeToken : TypeToken<BaseRespBean<InterstitialDataBean?>?>()
    }

    /**
     * 合并数据
     */
    private fun mergeWithCache(dataList: ArrayList<InterstitialDetailBean>) {
        // 检查是否需要删除本地 data
        val adData = SpUtil.getString(adDataKey, "")
        // 开启数据加载
        ShowCountStore.load()
        // 是否需要保存数据
        var needSave = true
        // 存储数据为空时
        if (TextUtils.isEmpty(adData)) {
            // 删除文件夹及内部所有数据
            BBFileUtil.removeDirectory(dataDir)
        } else {
            // This is the JSON written by saveAdData. ShowCountStore was loaded above, before any
            // count is read or cleared here.
            val type = DetailListTypeToken().type
            val cachedList = Gson().fromJson<ArrayList<InterstitialDetailBean>>(adData, type)
            // needSave becomes true again only if at least one new ad matches a cached one by both
            // appKey and updatetime.
            needSave = false
            dataList.forEach { new ->
                var filterBean: InterstitialDetailBean? = null
                for (old in cachedList) {
                    // Example: cached A@1 and B@1, new A@1, B@2 and C@1. A takes the cached read
                    // flag and paths and is removed from cachedList; B stops at the key match
                    // without copying; C finds nothing. B@1 is left over, so its count is cleared
                    // and its folder deleted, and B is downloaded again.
                    if (new.appKey == old.appKey) {
                        if (new.updatetime == old.updatetime) {
                            new.cloneSaveData(old)
                            filterBean = old
                            needSave = true
                        }
                        // Stops at the first matching key, whether or not updatetime matched; an
                        // unmatched old entry with that key stays in cachedList and gets deleted
                        // below.
                        break
                    }
                }
                // 移除已匹配的旧数据
                if (filterBean != null) {
                    // What remains in cachedList after this loop is exactly the cached ads without
                    // an unchanged match.
                    cachedList.remove(filterBean)
                }
            }
            // cachedList 在上面的遍历中，被移除了重复的数据，剩下的就是需要从本地删除的旧数据了
            cachedList.forEach { old ->
                // 删除显示次数记录
                old.reset()
                // 删除文件
                appDirOf(old.appKey)?.let { BBFileUtil.removeDirectory(it) }
            }
        }
        // Only the list is replaced; currentIndex keeps whatever value it already had.
        detailList = dataList
        // 需要保存数据
        if (needSave) {
            // When stored data existed but no ad matched, the old JSON is left as it was.
            saveAdData()
        }
        // 开始下载
        selectNext()
    }

    /**
     * 下载图标
     */
    private fun downloadIcon(detailBean: InterstitialDetailBean) {
        // 是否需要下载图标
        if (detailBean.isRead) {
            // A read ad already has both files locally, so it is ready at once.
            callback?.loadSuccess(TAG, "")
            return
        }
        // An ad whose icon is already local goes straight to the image step.
        if (TextUtils.isEmpty(detailBean.localIconPath)) {
            // 下载图标
            val iconDir = appDirOf(detailBean.appKey)
            // Null when appKey resolves outside dataDir; the ad is then skipped.
            if (iconDir == null) {
                moveToNext()
                return
            }
            // The resource base URL plus the icon path from the server.
            val downloadUrl = "${UrlUtil.getUrl4ResourceUrl()}${detailBean.iconUrl}"
            // Completion is reported asynchronously to IconDownloadListener.
            DownloadManager.get().dlMediaResourceWithPool(
                DownloadManager.get().getDownloadInfo(
                    downloadUrl,
                    "",
                    "",
                    iconDir
                ),
                IconDownloadListener(
                    detailBean,
                    iconDir,
                    downloadUrl
                )
            )
        } else {
            // 下载插屏图
            downloadImage(detailBean)
        }
    }

    /**
     * 图标下载
     */
    private class IconDownloadListener(
        private val detailBean: InterstitialDetailBean,
        private val iconDir: String,
        private val downloadUrl: String?
    ) :
        DownloadManager.DownloadListener {
        override fun doDownload(downloadInfo: DownloadInfo) {
            when (downloadInfo.state) {
                // Other states are ignored and the listener waits for a later one.
                DownloadInfo.STATE_COMPLETED -> {
                    // The path joins iconDir and the file name of iconUrl. It is saved before the
                    // image step, so a later merge with the same updatetime skips the icon.
                    detailBean.localIconPath = "$iconDir${StringUtil.getFileName(detailBean.iconUrl)}"
                    // 保存数据
                    saveAdData()
                    // 下载插屏图
                    downloadImage(detailBean)
                }
                DownloadInfo.STATE_FAILED -> {
                    LogUtil.ad("$TAG 下载失败：$downloadUrl", 2)
                    LogUtil.ad(
                        "$TAG 下载失败：" + downloadInfo.errorCode + " + " + downloadInfo.errorInfo,
                        2
                    )
                    // A failed icon skips the whole ad, which stays unread.
                    moveToNext()
                }
            }
        }

    }

    /**
     * Does nothing when localImagePath is already set; otherwise it downloads the image into the
     * same app folder as the icon.
     */
    private fun downloadImage(detailBean: InterstitialDetailBean) {
        // 是否需要下载
        if (TextUtils.isEmpty(detailBean.localImagePath)) {
            // 插屏图片存储路径
            val imageDir = appDirOf(detailBean.appKey)
            if (imageDir == null) {
                moveToNext()
                return
            }
            // 插屏图片下载路径
            val downloadImageUrl = "${UrlUtil.getUrl4ResourceUrl()}${detailBean.imageUrl}"
            // 开启下载
            DownloadManager.get().dlMediaResourceWithPool(
                DownloadManager.get().getDownloadInfo(
                    downloadImageUrl,
                    "",
                    "",
                    imageDir
                ),
                ImageDownloadListener(
                    detailBean,
                    imageDir,
                    downloadImageUrl
                )
            )
        }
    }

    /**
     * 图片下载回调
     */
    private class ImageDownloadListener(
        private val detailBean: InterstitialDetailBean,
        private val imageDir: String,
        private val downloadImageUrl: String?
    ) :
        DownloadManager.DownloadListener {
        override fun doDownload(downloadInfo: DownloadInfo) {
            when (downloadInfo.state) {
                DownloadInfo.STATE_COMPLETED -> {
                    // Setting isRead here is what marks an ad as fully local; downloadIcon,
                    // isCurrentRead and the wrap-around in selectNext all rely on it.
                    detailBean.localImagePath = "$imageDir${StringUtil.getFileName(detailBean.imageUrl)}"
                    // 已读
                    detailBean.isRead = true
                    // 保存
                    saveAdData()

                    // 触发加载成功回调
                    callback?.loadSuccess(
                        TAG,
                        ""
                    )
                }
                DownloadInfo.STATE_FAILED -> {
                    LogUtil.ad("$TAG 下载失败：$downloadImageUrl", 2)
                    LogUtil.ad(
                        "$TAG 下载失败：" + downloadInfo.errorCode + " + " + downloadInfo.errorInfo,
                        2
                    )

                    // As with an icon failure, the ad is skipped. Its icon path stays saved, so a
                    // retry downloads only the image.
                    moveToNext()
                }
            }
        }
    }

    /**
     * Reports the click to analytics and to the callback, then opens the promoted app through
     * MarketUtil.
     */
    fun onAdClicked(appKey: String, extra: String) {
        // 事件统计
        InterstitialAnalytics.instance.recordClickEvent()
        // 点击回调
        callback?.sendClickCb(TAG, extra)
        // 触发跳转
        MarketUtil.openRecommendApp(OpenAppBean(appKey).apply {
            googleUTM = "插屏广告"
        })
    }

    fun onAdClosed(extra: String) {
        // 事件统计
        InterstitialAnalytics.instance.recordCloseEvent()
        // 主动关闭回调
        callback?.sendCloseCb(TAG, extra)
    }

    /**
     * 展示插屏
     */
    fun showInterstitial() {
        // Nothing is shown and no callback is sent when there is no current ad, or when it is
        // installed and not pushed; installation is checked again at show time.
        getCurrentBean()?.let {
            if (ApkUtil.isInstalled(it.appKey)
                && !TextUtils.equals("1", it.isPush)
            ) {
                // 已安装且不推送，跳过
                return
            }
        } ?: return

        // 发送展示回调
        callback?.sendShowCb(TAG, "")
        // 主动打开插屏 Activity
        UIUtil.startActivityForResult(
            Intent(App.get(), JalnorenInterstitialActivity::class.java)
        )
    }

    /**
     * Gives Gson the generic list type for reading the stored JSON.
     */
    internal class DetailListTypeToken : TypeToken<ArrayList<InterstitialDetailBean?>?>()
}
