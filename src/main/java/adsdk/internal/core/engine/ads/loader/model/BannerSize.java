package adsdk.internal.core.engine.ads.loader.model;

/**
 * Size of a banner ad in dp; it is sent to the ad server as WxH.
 */
public class BannerSize {
    public final int width;
    public final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
