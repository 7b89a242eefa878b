/*
 * Keeps per-app show counts as strings in a map that load() reads through KeyChainUtil from the
 * file "data" under the interstitial data folder. put writes the whole map back, while remove
 * changes memory only, so a removal reaches the file with the next put. Before load(), cache is
 * null: put is ignored and every get returns "0".
 */
package com.jalnoren.plugin.babybusinterstitial.analytics

import android.text.TextUtils
import com.jalnoren.utils.KeyChainUtil

/**
 * 插屏广告显示数量本地存储
 */
object ShowCountStore {

    private val cacheFileName = InterstitialManager.getDataDir() + "data"
    private var cache: HashMap<String, String>? = null

    /**
     * 加载缓存
     */
    fun load() {
        // 本地加载数据
        cache = KeyChainUtil.get().readKeyChainMap(cacheFileName)
        if (cache == null) {
            // 没有本地数据时，本地数据存储区初始化
            cache = HashMap()
        }
    }

    /**
     * 删除缓存
     */
    fun remove(key: String) {
        cache?.remove(key)
    }

    /**
     * 保存数据
     */
    fun put(key: String, value: String) {
        cache?.also {
            it[key] = value
            KeyChainUtil.get().writeKeyChainFile(cacheFileName, it)
        }
    }


    /**
     * 获取值
     */
    operator fun get(key: String): String {
        val ret = cache?.get(key)
        // Missing or empty values read as "0", so Integer.parseInt in the bean gets a number for
        // unknown keys.
        return if (TextUtils.isEmpty(ret)) {
            "0"
        } else ret!!
    }
}
