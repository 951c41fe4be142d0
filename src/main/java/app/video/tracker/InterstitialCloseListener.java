package app.video.tracker;

import adsdk.internal.core.engine.ads.render.event.EventExecutor;

import android.app.Activity;
import android.view.View;

/**
 * Runs the executor's action, closing the ad, on every click. The view and activity arguments are not kept.
 */
public class InterstitialCloseListener implements View.OnClickListener {
    public final EventExecutor eventExecutor;

    public InterstitialCloseListener(AdContainerView view, Activity activity, EventExecutor eventExecutor) {
        this.eventExecutor = eventExecutor;
    }

    @Override
    public void onClick(View view) {
        eventExecutor.executeAction();
    }
}
