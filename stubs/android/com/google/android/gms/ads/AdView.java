package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner view: draws nothing. A load is answered on the main
 * looper (loaded, then an impression; or failed), a tap on the view opens the ad (opened, clicked,
 * left application).
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdClicked();
                    adListener.onAdLeftApplication();
                }
            }
        });
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad size is checked here; the SDK's AdView throws if the size or unit id is unset before
     * loadAd.
     */
    public void loadAd(AdRequest request) {
        AdListener listener = adListener;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                int error = MobileAds.loadError(adUnitId);
                if (listener == null) {
                    return;
                }
                if (error == 0) {
                    listener.onAdLoaded();
                    listener.onAdImpression();
                } else {
                    listener.onAdFailedToLoad(error);
                }
            }
        });
    }
}
