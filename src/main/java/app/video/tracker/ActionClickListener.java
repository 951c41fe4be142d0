/*
 * Click listener that hands every click on its view to the event executor given at construction.
 */
package app.video.tracker;

import android.view.View;

import com.solrefen.android.adsdk.ads.rendering.view.VideoActivityMediaPlayer;

import adsdk.internal.core.engine.ads.render.event.EventExecutor;

public class ActionClickListener implements View.OnClickListener {
    public final EventExecutor action;

    public ActionClickListener(VideoActivityMediaPlayer.Surface owner, VideoActivityMediaPlayer player, EventExecutor action) {
        this.action = action;
    }

    @Override
    public void onClick(final View view) {
        // Uses the executor's action path; the banner view's click handler calls executeClick
        // instead.
        action.executeAction();
    }
}
