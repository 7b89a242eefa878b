package com.chartboost.sdk;

import android.app.Activity;

/** A third-party ad activity name that the ad click check watches. */
public class CBImpressionActivity extends Activity {
}
