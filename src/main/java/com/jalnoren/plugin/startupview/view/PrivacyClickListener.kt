/*
 * Shared click handler that opens the privacy agreement through AccountPao.
 */
package com.jalnoren.plugin.startupview.view

import android.view.View
import com.jalnoren.plugins.pao.AccountPao

/**
 * 隐私协议点击事件
 */
object PrivacyClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        AccountPao.toPrivacyAgreementV()
    }
}
