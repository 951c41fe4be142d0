package com.solrefen.android.adsdk.ads.rendering.view;

import adsdk.internal.core.engine.ads.loader.model.AdData;
import adsdk.internal.core.engine.ads.render.video.tracking.VideoEvent;

import android.support.annotation.NonNull;

/**
 * What the app hears of its ads; every call comes on the main thread.
 */
public interface AdListener {
    void onAdLoaded(@NonNull AdData ad);

    void onAdFailedToLoad(@NonNull String message);

    void onAdClicked();

    void onAdClosed();

    void onVideoEvent(@NonNull VideoEvent event);
}
