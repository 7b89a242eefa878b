/*
 * Download callback for wall ad images. It does nothing when a download starts and, whether the
 * download succeeds or fails, tells its WallAdLoader that the download finished.
 */
package com.jalnoren.plugin.googlead.selfad;

import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.GoogleAdDetailBean;

class WallAdListener extends AbstractSelfAdLoader.DownloadCallback {
    final WallAdLoader loader;

    WallAdListener(WallAdLoader loader) {
        loader.super();
        this.loader = loader;
    }

    @Override
    public void onStart(GoogleAdDetailBean adDetailBean) {
    }

    @Override
    public void onSuccess(GoogleAdDetailBean adDetailBean, BaseDownloadInfo baseDownloadInfo) {
        loader.onDownloadFinished(adDetailBean);
    }

    @Override
    public void onFailed(GoogleAdDetailBean adDetailBean, BaseDownloadInfo baseDownloadInfo) {
        loader.onDownloadFinished(adDetailBean);
    }
}
