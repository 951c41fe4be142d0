package com.solrefen.android.adsdk.ads.providers.models;

import android.support.annotation.NonNull;

/**
 * Request for a native ad, which the app shows itself.
 */
public class NativeAdRequest extends AdRequest {

    public NativeAdRequest(@NonNull String placementId) {
        super(placementId);
    }
}
