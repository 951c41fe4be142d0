/*
 * Base of the full-screen ads, and also their AdDisplay. showAd stores the loaded ad in a static
 * map keyed by ad type, then starts the subclass's activity, which reads the ad back in onCreate.
 * The map holds one ad per type, so a second ad of the same type shown before the activity is
 * created replaces the first.
 */
package app.video.tracker;

import adsdk.internal.core.engine.ads.common.types.AdType;
import adsdk.internal.core.engine.ads.loader.model.AdData;
import adsdk.internal.core.engine.ads.loader.model.AdDisplay;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrefen.android.adsdk.ads.providers.models.AdRequest;
import com.solrefen.android.adsdk.ads.rendering.view.AdListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * A full-screen ad: once loaded, it is left for its type and its activity is started to show it.
 */
public abstract class AdFullscreenView<T extends AdActivity> implements AdDisplay {
    /**
     * Package-private so that AdActivity, in the same package, can read it.
     */
    static final Map<AdType, AdData> ads = new EnumMap<>(AdType.class);

    public final Activity context;
    public final Class<T> activityClass;
    public final AdType adType;
    public String requestTag;

    public AdFullscreenView(@NonNull Activity context, @NonNull Class<T> activityClass, @NonNull AdType adType) {
        this.context = context;
        this.activityClass = activityClass;
        this.adType = adType;
    }

    public abstract void setRequestTag(@Nullable String requestTag);

    public abstract void loadAd(@NonNull AdRequest adRequest, @NonNull AdListener adListener);

    @Override
    public void showAd(@NonNull AdData ad) {
        ads.put(adType, ad);
        context.startActivity(new Intent(context, activityClass));
    }
}
