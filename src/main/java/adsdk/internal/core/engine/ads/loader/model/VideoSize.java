package adsdk.internal.core.engine.ads.loader.model;

/**
 * Size of a video ad in dp; it is sent to the ad server as WxH.
 */
public class VideoSize {
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
