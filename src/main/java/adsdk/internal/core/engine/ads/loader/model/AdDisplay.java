package adsdk.internal.core.engine.ads.loader.model;

import android.support.annotation.NonNull;

/**
 * Shows a loaded ad.
 */
public interface AdDisplay {
    void showAd(@NonNull AdData ad);
}
