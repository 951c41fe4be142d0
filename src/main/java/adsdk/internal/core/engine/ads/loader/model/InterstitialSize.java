package adsdk.internal.core.engine.ads.loader.model;

/**
 * Size of an interstitial ad in dp; it is sent to the ad server as WxH.
 */
public class InterstitialSize {
    public final int width;
    public final int height;

    public InterstitialSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
