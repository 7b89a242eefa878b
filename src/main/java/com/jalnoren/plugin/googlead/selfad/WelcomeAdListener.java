/*
 * Download callback for welcome-slot ad images. It sends one analytics event when a download
 * starts and another on success; on success or failure it reports the finished download to its
 * WelcomeAdLoader.
 */
package com.jalnoren.plugin.googlead.selfad;

import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.GoogleAdDetailBean;
import com.jalnoren.umeng.UmengAnalytics;

class WelcomeAdListener extends AbstractSelfAdLoader.DownloadCallback {
    final WelcomeAdLoader loader;

    WelcomeAdListener(WelcomeAdLoader loader) {
        loader.super();
        this.loader = loader;
    }

    @Override
    public void onStart(GoogleAdDetailBean adDetailBean) {
        UmengAnalytics.get().sendEvent("71273BC52ED8A521D15A9D8697D7102C");
    }

    @Override
    public void onSuccess(GoogleAdDetailBean adDetailBean, BaseDownloadInfo info) {
        UmengAnalytics.get().sendEvent("B8978887FC993D44CD3FB78CE2F901EF");
        loader.onDownloadFinished(adDetailBean);
    }

    @Override
    public void onFailed(GoogleAdDetailBean adDetailBean, BaseDownloadInfo baseDownloadInfo) {
        loader.onDownloadFinished(adDetailBean);
    }
}
