/*
 * Holds one ad as Gson reads it from the server or from the cached JSON. Server fields use their
 * SerializedName keys, and local state (isRead and file paths) is stored alongside them. Show
 * limits go through ShowCountStore keyed by appKey: isUpperLimit compares the stored count with
 * showNum, showOnce adds one and moves InterstitialManager to the next ad once the limit is
 * reached, and reset clears the count.
 */
package com.jalnoren.plugin.babybusinterstitial.bean

import com.jalnoren.plugin.babybusinterstitial.analytics.InterstitialManager
import com.jalnoren.plugin.babybusinterstitial.analytics.ShowCountStore
import com.google.gson.annotations.SerializedName

/**
 * Desc: 插屏广告详情
 */
class InterstitialDetailBean {

    /**
     * 是否读
     */
    var isRead: Boolean = false

    /**
     * 最多显示次数
     */
    @SerializedName("show_num")
    private var showNum: Int = 0

    /**
     * 数据更新时间
     */
    var updatetime: String = ""

    /**
     * 包名
     */
    @SerializedName("app_key")
    var appKey: String = ""

    /**
     * 游戏名称
     */
    @SerializedName("app_name")
    var appName: String = ""

    /**
     * 游戏图片 url
     */
    @SerializedName("app_image")
    var imageUrl: String = ""

    /**
     * 本地插屏大图 path
     */
    var localImagePath: String = ""

    /**
     * 游戏图标 url
     */
    @SerializedName("image")
    var iconUrl: String = ""

    /**
     * 本地图标 path
     */
    var localIconPath: String = ""

    /**
     * 为 "1" 时即使应用已安装也展示
     */
    @SerializedName("is_push")
    var isPush: String = ""

    /**
     * 将其他对象数据写入本地的字段拷贝到当前对象
     */
    fun cloneSaveData(data: InterstitialDetailBean) {
        // Only local state is copied; the server fields of this object stay as they are.
        isRead = data.isRead
        localIconPath = data.localIconPath
        localImagePath = data.localImagePath
    }

    /**
     * 是否达到展示上限
     */
    fun isUpperLimit(): Boolean {
        // 如果没有最大显示次数，最大显示次数设置为 1。
        if (showNum == 0) {
            // The change is made on the object itself, so a later saveAdData stores 1.
            showNum = 1
        }
        // 判断是否达到展示上限
        return Integer.parseInt(ShowCountStore[appKey]) >= showNum
    }

    /**
     * 删除显示次数记录
     */
    fun reset() {
        ShowCountStore.remove(appKey)
    }

    /**
     * 显示一次
     */
    fun showOnce() {
        // 显示次数加一并保存
        val count = Integer.parseInt(ShowCountStore[appKey]) + 1
        // Example with showNum 2: the count goes from 0 to 1 and the ad stays current; then it
        // goes from 1 to 2, which moves the index on, and isUpperLimit then reports the limit for
        // this appKey.
        ShowCountStore.put(appKey, count.toString())
        // 切换到下一个
        if (count >= showNum) {
            InterstitialManager.incrementIndex()
        }
    }
}
