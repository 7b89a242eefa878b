/*
 * Builds the icon list from the JSON that GoogleAdPao returns for "19", hands it to the view, and
 * then answers the view's show and click callbacks. refresh turns each array item into a
 * NineLogoBean and keeps only entries whose image exists, either as an asset under res/img/ or as
 * a file on disk. onLogoShow writes show data back through GoogleAdPao, and onLogoClick records
 * analytics and then launches the app, opens the market or reports that there is no network.
 * handleLocalData runs GoogleAdPao's local processing on a new thread.
 */
package com.jalnoren.plugin.ninelogo.presenter

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.bean.OpenAppBean
import com.jalnoren.plugin.ninelogo.R
import com.jalnoren.plugin.ninelogo.analytics.NineLogoEvent
import com.jalnoren.plugin.ninelogo.model.NineLogoBean
import com.jalnoren.plugin.ninelogo.view.NineLogoView
import com.jalnoren.plugins.pao.GoogleAdPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.MarketUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import org.json.JSONArray
import java.io.File

class NineLogoPresenterImpl(private val view: NineLogoView) : NineLogoPresenter {

    /**
     * Created on the first no-network click when the language is "zh" and reused after that, so
     * the sound asset is opened and prepared only once per presenter.
     */
    private var mediaPlayer: MediaPlayer? = null

    private val noWifiSoundPath = "sound/nowifi_we_re.mp3"

    /**
     * Runs on the caller's thread and ends in showLogos even when nothing was kept; an empty list
     * makes the view finish itself. optString gives an empty string for a missing key, except tag,
     * which defaults to "0".
     */
    override fun refresh() {
        val logos = ArrayList<NineLogoBean>()
        // 从Google拿广告数据
        val adData = GoogleAdPao.getADData("19")
        if (!TextUtils.isEmpty(adData)) {
            try {
                val jsonArray = JSONArray(adData)
                val length = jsonArray.length()
                for (i in 0 until length) {
                    val itemObject = jsonArray.getJSONObject(i)
                    val nineLogoBean = NineLogoBean()
                    nineLogoBean.appName = itemObject.optString("appName")
                    nineLogoBean.appKey = itemObject.optString("appKey")
                    nineLogoBean.localImagePath = itemObject.optString("localImagePath")
                    nineLogoBean.openUrl = itemObject.optString("appLink")
                    nineLogoBean.showNum = itemObject.optString("showNum")
                    nineLogoBean.updateTime = itemObject.optString("updateTime")
                    nineLogoBean.adId = itemObject.optString("adID")
                    nineLogoBean.mediaAge = itemObject.optString("mediaAge")
                    nineLogoBean.adType = itemObject.optString("adType")
                    nineLogoBean.ident = itemObject.optString("ident")
                    nineLogoBean.tag = itemObject.optString("tag", "0")
                    // Entries with no image path are dropped. An exception from parsing or from
                    // opening an asset jumps to the catch and ends the loop, but entries already
                    // added still reach the view.
                    if (!TextUtils.isEmpty(nineLogoBean.localImagePath)) {
                        // 兼容内置数据
                        if (nineLogoBean.localImagePath!!.startsWith("res/img/")) {
                            // assets.open throws for a missing asset instead of returning null, so
                            // reaching add means the asset exists; use closes the stream.
                            if (App.get().assets.open(nineLogoBean.localImagePath!!).use { it != null }) {
                                logos.add(nineLogoBean)
                            }
                        } else {
                            // 远程数据
                            if (File(nineLogoBean.localImagePath!!).exists()) {
                                logos.add(nineLogoBean)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        view.showLogos(logos)
    }

    /**
     * 本地广告数据放到子线程处理
     */
    override fun handleLocalData() {
        Thread(LocalDataLoader).start()
    }

    /**
     * position is the icon's 0-based index in the view and is sent as a string track id. An
     * installed app is launched directly; otherwise the market is opened only when the network is
     * active.
     */
    override fun onLogoClick(context: Context, bean: NineLogoBean, position: Int) {
        if ("default" == bean.adType) {
            AiolosAnalytics.get().recordEvent(NineLogoEvent.clickEvent(), bean.appKey, "默认配置")
        } else {
            AiolosAnalytics.get().recordEvent(NineLogoEvent.clickEvent(), bean.appKey, "在线配置")
        }
        val values = HashMap<String, String>()
        values[bean.appKey!!] = "跳转渠道"
        AiolosAnalytics.get().startTrack(NineLogoEvent.trackEvent(), position.toString(), values)
        if (ApkUtil.isInstalled(bean.appKey)) { //下载过该游戏，那么启动该游戏
            ApkUtil.launchApp(bean.appKey, false)
        } else {
            if (NetUtil.isNetActive()) {
                val recommendApp = OpenAppBean()
                recommendApp.url = bean.openUrl
                recommendApp.appKey = bean.appKey
                recommendApp.appName = bean.appName
                recommendApp.googleUTM = "首屏9图标"
                MarketUtil.openRecommendApp(recommendApp)
            } else {
                // 无网络时提示"暂无网络"
                if ("zh" == UIUtil.getLanguage()) {
                    try {
                        ToastUtil.showToastShort(App.get().applicationContext.getString(R.string.no_wifi))
                        if (mediaPlayer == null) {
                            mediaPlayer = MediaPlayer()
                            val assetFileDescriptor = context.assets.openFd(noWifiSoundPath)
                            mediaPlayer!!.setDataSource(assetFileDescriptor.fileDescriptor,
                                    assetFileDescriptor.startOffset,
                                    assetFileDescriptor.length)
                            // The descriptor is closed as soon as setDataSource returns, because
                            // the player has already taken its fd, offset and length.
                            assetFileDescriptor.close()
                            mediaPlayer!!.prepare()
                        }
                        // A clip that is still playing is not restarted by repeated taps; once it
                        // has finished, start plays it again from the beginning.
                        if (!mediaPlayer!!.isPlaying) {
                            mediaPlayer!!.start()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                    // Activity.
                    val intent = Intent()
                    intent.setClassName(context, "com.jalnoren.plugin.magicview.common.CommonUnNetworkActivity")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun onLogoShow(bean: NineLogoBean) {
        // 写入展示时间与展示次数
        val cmd = bean.adType + "_19_" + bean.ident
        GoogleAdPao.writeShowTime(cmd, bean.updateTime, bean.showNum)
    }

    /**
     * One stateless instance; each handleLocalData call starts a fresh Thread that runs it.
     */
    private object LocalDataLoader : Runnable {
        override fun run() {
            // 服务器获取的数据显示了，本地的开始进行本地处理
            GoogleAdPao.handleLocalData("19")
        }
    }
}
