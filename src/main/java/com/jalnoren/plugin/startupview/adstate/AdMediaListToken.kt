package com.jalnoren.plugin.startupview.adstate

import com.jalnoren.bean.ADMediaBean
import com.google.gson.reflect.TypeToken

/**
 * 用于 Gson 反序列化 List<ADMediaBean> 的 TypeToken 子类。
 */
internal class AdMediaListToken : TypeToken<List<ADMediaBean>>()
