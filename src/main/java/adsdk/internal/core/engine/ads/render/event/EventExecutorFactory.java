package adsdk.internal.core.engine.ads.render.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrefen.android.adsdk.ads.rendering.view.AdListener;

/**
 * Makes the event executors of one ad, all reporting to its listener.
 */
public class EventExecutorFactory {
    @NonNull
    public final AdListener adListener;

    public EventExecutorFactory(@NonNull AdListener adListener) {
        this.adListener = adListener;
    }

    @NonNull
    public EventExecutor create(@Nullable Runnable action) {
        return new EventExecutor(adListener, action);
    }
}
