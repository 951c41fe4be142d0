/*
 * Loader front end for native ads that keeps a request tag and forwards requests to the loader
 * with no display object, unlike the banner and interstitial classes.
 */
package com.solrefen.android.adsdk.ads.rendering.view;

import adsdk.internal.core.engine.ads.loader.AdLoader;

import android.support.annotation.NonNull;

import com.solrefen.android.adsdk.ads.providers.models.NativeAdRequest;

public class NativeAd {

    public NativeAd() {
    }

    /**
     * Set the AdRequest tag
     */
    public void setRequestTag(@NonNull String requestTag) {
        this.requestTag = requestTag;
    }

    /**
     * Try to load a new ad
     */
    public void loadAd(@NonNull NativeAdRequest adRequest, @NonNull AdListener adListener) {
        // The tag is read at call time, so setRequestTag must come first to take effect.
        AdLoader.load(adRequest, requestTag, adListener, null);
    }

    public String requestTag;
}
