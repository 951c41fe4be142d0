package adsdk.internal.core.engine.ads.render.video.tracking;

/**
 * Tracking events of video playback.
 */
public enum VideoEvent {
    START,
    FIRST_QUARTILE,
    MID_POINT,
    THIRD_QUARTILE,
    ERROR
}
