/*
 * Video ad front end: it keeps the request tag and loads through AdLoader with itself as the
 * display, so a successful load stores the ad and starts VideoActivityMediaPlayer.
 */
package com.solrefen.android.adsdk.ads.rendering.view;

import adsdk.internal.core.engine.ads.common.types.AdType;
import adsdk.internal.core.engine.ads.loader.AdLoader;
import app.video.tracker.AdFullscreenView;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrefen.android.adsdk.ads.providers.models.AdRequest;

/**
 * Video ad played full screen through VideoActivityMediaPlayer.
 */
public class VideoAd extends AdFullscreenView<VideoActivityMediaPlayer> {

    public VideoAd(@NonNull Activity context) {
        super(context, VideoActivityMediaPlayer.class, AdType.VIDEO);
    }

    @Override
    public void setRequestTag(@Nullable String requestTag) {
        this.requestTag = requestTag;
    }

    @Override
    public void loadAd(@NonNull AdRequest adRequest, @NonNull AdListener adListener) {
        // requestTag is read at load time, so it must be set before loadAd for it to be sent.
        AdLoader.load(adRequest, requestTag, adListener, this);
    }
}
