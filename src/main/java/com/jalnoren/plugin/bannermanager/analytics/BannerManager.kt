/*
 * Builds an ordered list of banner presenters from ad config items and loads them one at a time as
 * a waterfall, moving to the next presenter only when the current one reports a load failure. The
 * shared loadingIndex marks progress: -1 means idle, and any other value is the position being
 * loaded, which BannerAdListener callbacks advance or reset. loadConfigs must run first to fill
 * the list; getBannerView then returns the first loaded banner in config order and otherwise
 * restarts the waterfall. All state lives in this object, so every caller shares one list and one
 * index.
 */
package com.jalnoren.plugin.bannermanager.analytics

import android.view.View
import com.jalnoren.base.BaseBanner
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.listeners.BBAdListener
import com.jalnoren.plugins.pao.LogPao
import com.jalnoren.utils.LogUtil
import com.jalnoren.plugin.bannermanager.adapter.AdmobBannerAdapter
import com.jalnoren.plugin.bannermanager.adapter.IronSourceBannerAdapter
import com.jalnoren.plugin.bannermanager.adapter2.AdMobBannerPresenter
import com.jalnoren.plugin.bannermanager.adapter2.IronSourceBannerPresenter
import com.jalnoren.plugin.bannermanager.core.AdvertiserAdapter
import com.jalnoren.plugin.bannermanager.core.AdvertiserPresenter

/**
 * Desc Banner广告管理类
 */
object BannerManager {

    private const val TAG = "BannerManager"

    /**
     * 广告展现类集合
     */
    private val presenters: ArrayList<AdvertiserPresenter> = ArrayList()

    /**
     * 加载标记，当前正在加载的广告位置
     */
    private var loadingIndex = -1

    /**
     * 加载广告数据
     * @desc 如果正在加载或者加载完成，则重新处理
     */
    fun loadConfigs(adConfigItemBeans: List<AdConfigItemBean>?) {
        // restartLoading returns early while a load is in progress, so a rebuild during loading
        // does not start a second chain.
        buildPresenters(adConfigItemBeans)
        restartLoading()
    }

    /**
     * 加载完成，可以展示的banner
     */
    fun getBannerView(): View? {
        // Scans in list order, so the earliest config entry with a loaded banner is returned even
        // if a later one loaded first; presenters whose getBanner is null are skipped.
        for (presenter: AdvertiserPresenter in presenters) {
            val banner: BaseBanner = presenter.getBanner() ?: continue
            // 如果广告加载完成，退出遍历
            if (banner.isAdLoaded()) {
                // onBannerShown is called only for the presenter whose banner is returned.
                presenter.onBannerShown()
                return banner
            }
        }
        // 如果广告没有加载好，进行重新加载广告
        restartLoading()
        // With no loaded banner the caller gets null and a new waterfall starts from position 0,
        // unless one is already running.
        return null
    }


    //  /////////////////////////////////////////////////////////////////////////
    //  广告加载
    //  /////////////////////////////////////////////////////////////////////////
    /**
     * 广告加载，重置加载标记位置，并尝试加载广告，如果加载中，则返回
     */
    private fun restartLoading() {
        // An empty list means loadConfigs has not produced any usable presenter, so there is
        // nothing to load.
        if (presenters.isEmpty()) {
            LogPao.addAdLog("${TAG}:广告加载异常，广告处理未完成")
            return
        }
        // Guards against parallel chains: only finishLoading and onAdClose set the index back to
        // -1.
        if (loadingIndex != -1) {
            LogPao.addAdLog("${TAG}:广告正在加载中，位置:${loadingIndex}")
            return
        }
        loadNext()
    }

    /**
     * 加载下一个广告
     */
    private fun loadNext() {
        // 遍历结束
        if (loadingIndex >= presenters.size) {
            // Reached after the last presenter fails: with three presenters, failures at 0, 1 and
            // 2 push loadingIndex to 3, which equals size, so the chain stops and the index
            // returns to -1 for the next attempt.
            LogPao.addAdLog("${TAG}:广告加载越界，位置:${loadingIndex}")
            finishLoading()
            return
        }

        // 首次加载
        if (loadingIndex == -1) {
            // -1 is the idle marker, so the first call of a chain starts at position 0.
            loadingIndex = 0
        }
        val index: Int = loadingIndex
        val presenter: AdvertiserPresenter = presenters[index]
        // Each listener captures the position it was created for, which only recordRequest
        // reports; the advance on failure uses the shared loadingIndex instead.
        presenter.loadAd(BannerAdListener(index))
        presenter.createBanner()
    }

    /**
     * 结束加载，重置加载标记位置
     */
    private fun finishLoading() {
        LogPao.addAdLog("${TAG}:广告加载结束")
        loadingIndex = -1
    }

    /**
     * 广告监听类
     */
    private class BannerAdListener(private val index: Int) : BBAdListener {

        override fun onAdRequest(platform: String?, typeName: String?) {
            // 尝试加载广告，当前位置
            LogUtil.e(TAG, "${platform}:${typeName}")
            BannerAnalytics.instance.recordRequest(index, platform, typeName)
        }

        override fun onAdFailedToLoad(platform: String?, typeName: String?) {
            LogUtil.e(TAG, "${platform}:${typeName}")
            // A failure advances to the next presenter in config order; when none remain, loadNext
            // ends the chain.
            BannerAnalytics.instance.recordLoadFailed(platform, typeName)
            // 广告加载失败后，重试下一个
            loadingIndex++
            loadNext()
        }

        override fun onAdLoaded(platform: String?, typeName: String?) {
            LogUtil.e(TAG, "${platform}:${typeName}")
            // Success stops the waterfall at this presenter, so later presenters are not requested
            // until a close or a new start.
            BannerAnalytics.instance.recordLoaded(platform, typeName)
            // 广告加载成功，结束加载
            finishLoading()
        }

        override fun onAdExplore(platform: String?, typeName: String?) {
            LogUtil.e(TAG, "${platform}:${typeName}")
            BannerAnalytics.instance.recordExposure(platform, typeName)
        }

        override fun onAdClicked(platform: String?, typeName: String?) {
            LogUtil.e(TAG, "${platform}:${typeName}")
            BannerAnalytics.instance.recordClick(platform, typeName)
        }

        override fun onAdClose(platform: String?, typeName: String?) {
            LogUtil.e(TAG, "${platform}:${typeName}")
            // 广告关闭以后，尝试重制加载标记位置，并尝试加载广告；
            loadingIndex = -1
            // Closing a banner forces the index to -1 so restartLoading is not blocked and the
            // waterfall runs again from position 0.
            restartLoading()
        }
    }


    //  /////////////////////////////////////////////////////////////////////////
    //  广告资源构造
    //  /////////////////////////////////////////////////////////////////////////
    /**
     * 构造一个适配类
     * 【注：每个文件代码里一个类或者定义多个类，需要修改此方法】
     */
    private fun createAdapter(adConfigItemBean: AdConfigItemBean): AdvertiserAdapter? {
        // Only advertiserType "8" and "15" are built here; any other type is logged and the config
        // entry is dropped.
        return when (adConfigItemBean.advertiserType) {
            "8" -> AdmobBannerAdapter(adConfigItemBean)
            "15" -> IronSourceBannerAdapter(adConfigItemBean)
            else -> {
                LogPao.addAdLog("广告类型不支持:" + adConfigItemBean.advertiserType)
                null
            }
        }
    }

    /**
     * 构造一个加载类
     * 【注：每个文件代码里一个类或者定义多个类，需要修改此方法】
     */
    private fun createPresenter(adapter: AdvertiserAdapter): AdvertiserPresenter? {
        // Must stay in step with createAdapter: a type that gets an adapter but no presenter here
        // is skipped without a log.
        return when (adapter.adConfigItem.advertiserType) {
            "8" -> AdMobBannerPresenter(adapter)
            "15" -> IronSourceBannerPresenter(adapter)
            else -> null
        }
    }

    /**
     * 通过数据配置，生成广告资源类
     * @param adConfigItemBeans 配置数据；
     */
    private fun buildPresenters(adConfigItemBeans: List<AdConfigItemBean>?) {
        // 必须有广告配置数据
        if (adConfigItemBeans.isNullOrEmpty()) {
            // On null or empty input the method returns before clear, so the previously built
            // presenters stay in place and loadConfigs still restarts loading on them.
            LogPao.addAdLog("${TAG}:广告数据为空")
            return
        }

        // 初始化展现类
        presenters.clear()

        // Entries keep their input order, which becomes the waterfall and display priority; null
        // entries, unsupported types and configs failing isConfigValid are all skipped.
        for (i: Int in adConfigItemBeans.indices) {
            val adConfigItemBean: AdConfigItemBean? = adConfigItemBeans[i]
            if (adConfigItemBean == null) {
                LogPao.addAdLog("广告数据位置${i}:数据为空")
                continue
            }

            // 构造适配类
            val adapter: AdvertiserAdapter = createAdapter(adConfigItemBean)
                ?: continue

            // 判断配置数据是否正确
            if (!adapter.isConfigValid()) {
                continue
            }

            // 构造展现类
            val presenter: AdvertiserPresenter = createPresenter(adapter)
                ?: continue
            // 缓存展现类；
            presenters.add(presenter)
        }
    }

}
