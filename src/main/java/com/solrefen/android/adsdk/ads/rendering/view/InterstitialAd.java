/*
 * Interstitial front end that binds the fullscreen base to InterstitialActivity and the
 * interstitial ad type. It loads ads by passing the request, its stored tag, the listener and
 * itself to the loader.
 */
package com.solrefen.android.adsdk.ads.rendering.view;

import adsdk.internal.core.engine.ads.common.types.AdType;
import adsdk.internal.core.engine.ads.loader.AdLoader;
import app.video.tracker.AdFullscreenView;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrefen.android.adsdk.ads.providers.models.AdRequest;

public class InterstitialAd extends AdFullscreenView<InterstitialActivity> {

    public InterstitialAd(@NonNull Activity context) {
        super(context, InterstitialActivity.class, AdType.INTERSTITIAL);
    }

    @Override
    public void setRequestTag(@Nullable String requestTag) {
        // Writes the inherited tag that loadAd reads.
        this.requestTag = requestTag;
    }

    @Override
    public void loadAd(@NonNull AdRequest adRequest, @NonNull AdListener adListener) {
        AdLoader.load(adRequest, requestTag, adListener, this);
    }
}
