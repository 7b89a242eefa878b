package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for Google Mobile Ads' ad request: keeps what the caller sets, sends nothing.
 */
public class AdRequest {
    private final boolean childDirected;
    private final Bundle extras;

    private AdRequest(Builder builder) {
        childDirected = builder.childDirected;
        extras = builder.extras;
    }

    public static class Builder {
        private boolean childDirected;
        private final Bundle extras = new Bundle();

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle networkExtras) {
            extras.putBundle(adapter.getName(), networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
