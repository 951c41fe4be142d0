package adsdk.internal.core.engine.ads.common.types;

/**
 * The kinds of ad that are shown full screen in an activity of their own.
 */
public enum AdType {
    INTERSTITIAL,
    VIDEO
}
