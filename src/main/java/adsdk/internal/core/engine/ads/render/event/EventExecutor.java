package adsdk.internal.core.engine.ads.render.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrefen.android.adsdk.ads.rendering.view.AdListener;

/**
 * Passes an ad's clicks to its listener and runs the action of its view, such as closing it.
 */
public class EventExecutor {
    @NonNull
    public final AdListener adListener;
    @Nullable
    public final Runnable action;

    public EventExecutor(@NonNull AdListener adListener, @Nullable Runnable action) {
        this.adListener = adListener;
        this.action = action;
    }

    public void executeClick() {
        adListener.onAdClicked();
    }

    public void executeAction() {
        action.run();
    }
}
