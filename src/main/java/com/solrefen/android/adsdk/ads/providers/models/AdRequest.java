/*
 * Describes one ad request: a placement plus optional banner, interstitial and video sizes. The
 * Builder collects sizes through overloaded adSize methods, and build copies them into a new
 * request. The request's id joins the placement and a random UUID, so each built request is
 * distinct.
 */
package com.solrefen.android.adsdk.ads.providers.models;

import adsdk.internal.core.engine.ads.loader.model.BannerSize;
import adsdk.internal.core.engine.ads.loader.model.InterstitialSize;
import adsdk.internal.core.engine.ads.loader.model.VideoSize;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.UUID;

@SuppressWarnings("unused")
public class AdRequest {
    @NonNull
    public final String id;
    @NonNull
    public final String placementId;
    /**
     * The three sizes are independent and each stays null unless set, so a request may carry none,
     * one or several.
     */
    @Nullable
    public BannerSize bannerSize;
    @Nullable
    public InterstitialSize interstitialSize;
    @Nullable
    public VideoSize videoSize;

    public AdRequest(@NonNull String placementId) {
        this.placementId = placementId;
        // For placement "home" the id is "home@" followed by a random UUID, so two requests for
        // the same placement still differ.
        this.id = placementId + "@" + UUID.randomUUID().toString();
    }

    @NonNull
    public String getPlacementId() {
        return placementId;
    }

    @Nullable
    public BannerSize getBannerSize() {
        return bannerSize;
    }

    @Nullable
    public InterstitialSize getInterstitialSize() {
        return interstitialSize;
    }

    @Nullable
    public VideoSize getVideoSize() {
        return videoSize;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public static class Builder {
        @NonNull
        public final String placementId;
        public BannerSize bannerSize;
        public InterstitialSize interstitialSize;
        public VideoSize videoSize;

        public Builder(@NonNull String placementId) {
            this.placementId = placementId;
        }

        /**
         * Calling an overload again for the same size type replaces the earlier value.
         */
        @NonNull
        public Builder adSize(@NonNull BannerSize bannerSize) {
            this.bannerSize = bannerSize;
            return this;
        }

        @NonNull
        public Builder adSize(@NonNull InterstitialSize interstitialSize) {
            this.interstitialSize = interstitialSize;
            return this;
        }

        @NonNull
        public Builder adSize(@NonNull VideoSize videoSize) {
            this.videoSize = videoSize;
            return this;
        }

        @NonNull
        public AdRequest build() {
            // Each build makes a fresh request with a new id, so one builder can produce several
            // requests.
            AdRequest adRequest = new AdRequest(placementId);
            adRequest.bannerSize = bannerSize;
            adRequest.interstitialSize = interstitialSize;
            adRequest.videoSize = videoSize;
            return adRequest;
        }
    }
}
