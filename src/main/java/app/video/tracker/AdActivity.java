/*
 * Base of the full-screen ad activities. onCreate takes the ad that AdFullscreenView.showAd stored
 * for this type, asks the subclass for a view, and either shows it or finishes; onDestroy tells
 * the listener the ad closed.
 */
package app.video.tracker;

import adsdk.internal.core.engine.ads.common.types.AdType;
import adsdk.internal.core.engine.ads.files.FileUtils;
import adsdk.internal.core.engine.ads.loader.model.AdData;
import adsdk.internal.core.engine.ads.render.event.EventExecutorFactory;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

/**
 * Shows the ad that its AdFullscreenView left for its type, or finishes when there is no view for it.
 */
public abstract class AdActivity extends Activity {
    @NonNull
    public final AdType adType;
    protected AdData ad;

    public AdActivity(@NonNull AdType adType) {
        this.adType = adType;
    }

    @Nullable
    public abstract AdContainerView createAdView(@NonNull AdData ad, @Nullable File creative,
                                                 @NonNull EventExecutorFactory eventExecutorFactory);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = AdFullscreenView.ads.get(adType);
        // A missing or empty creative file reaches the subclass as null, which lets it decline to
        // build a view.
        File creative = FileUtils.isValidFile(ad.creativeFile) ? ad.creativeFile : null;
        AdContainerView view = createAdView(ad, creative, new EventExecutorFactory(ad.adListener));
        if (view == null) {
            finish();
        } else {
            setContentView(view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs after a finish in onCreate, so an ad that gets no view still reports closed.
        ad.adListener.onAdClosed();
    }
}
