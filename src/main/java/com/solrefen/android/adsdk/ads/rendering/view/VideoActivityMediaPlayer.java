/*
 * Video activity whose container holds a SurfaceView and a hidden close button. It plays the
 * downloaded creative on that surface with MediaPlayer and runs a quartile task and a hang task
 * every 500 ms on a Timer. The static accessors let those helpers read and change the player's
 * state. Through them the helpers report video events to the listener on the UI thread, reveal the
 * close button at the third quartile, or release the player. release stops the timer and the
 * player together; it is reached from a failed prepare, from completion, from a hang and from a
 * destroyed surface.
 */
package com.solrefen.android.adsdk.ads.rendering.view;

import adsdk.internal.core.engine.ads.common.types.AdType;
import adsdk.internal.core.engine.ads.loader.model.AdData;
import adsdk.internal.core.engine.ads.log.AdLog;
import adsdk.internal.core.engine.ads.render.event.EventExecutorFactory;
import adsdk.internal.core.engine.ads.render.video.tracking.VideoEvent;
import app.video.tracker.ActionClickListener;
import app.video.tracker.AdActivity;
import app.video.tracker.AdContainerView;
import app.video.tracker.HangDetectTask;
import app.video.tracker.QuartileTask;
import app.video.tracker.VideoSurfaceCallback;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.solrefen.android.adsdk.R;

import app.util.display.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Timer;

/**
 * Plays video ads on a surface; a timer tracks their quartiles and detects hangs.
 */
public class VideoActivityMediaPlayer extends AdActivity {
    /**
     * Reached only through getPositionSamples; the test expects the hang task to keep at most its
     * maxSamples entries here.
     */
    private final LinkedList<Integer> positionSamples = new LinkedList<>();
    /**
     * Number of quartile boundaries reported so far; only advanceQuartile raises it.
     */
    private int quartile;
    private MediaPlayer mediaPlayer;
    /**
     * Package-private so the test can cancel it and run the tasks by hand; release sets it to
     * null.
     */
    Timer timer;
    private SurfaceView surfaceView;
    private View closeButton;

    public VideoActivityMediaPlayer() {
        super(AdType.VIDEO);
    }

    @Override
    @Nullable
    public AdContainerView createAdView(@NonNull AdData ad, @Nullable File creative,
                                        @NonNull EventExecutorFactory eventExecutorFactory) {
        // With no playable file there is no view, and AdActivity finishes at once.
        return creative == null ? null : new Surface(this, creative, eventExecutorFactory);
    }

    /**
     * Plays the video on the holder's surface and starts tracking it; the end of the video closes the player.
     */
    public void startPlayback(@NonNull SurfaceHolder holder, @NonNull Uri uri) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setDisplay(holder);
            // prepare is synchronous, so getDuration below already has the clip's length for the
            // quartile task. On failure, the partly built player is released and the activity
            // finishes.
            mediaPlayer.prepare();
        } catch (IOException e) {
            AdLog.log(Log.ERROR, "cannot play video " + uri + ": " + e.getMessage());
            release();
            finish();
            return;
        }
        mediaPlayer.setOnCompletionListener(completed -> {
            release();
            finish();
        });
        mediaPlayer.start();
        // Both tasks share one timer thread and first run 500 ms after start, then every 500 ms.
        // Because they run off the main thread, their UI effects go through runOnUiThread.
        timer = new Timer();
        timer.schedule(new QuartileTask(this, mediaPlayer.getDuration()), 500, 500);
        timer.schedule(new HangDetectTask(this), 500, 500);
    }

    /**
     * synchronized because the main thread and the timer's tasks can both reach it; the null
     * checks make a repeated call do nothing.
     */
    private synchronized void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static MediaPlayer getMediaPlayer(VideoActivityMediaPlayer player) {
        return player.mediaPlayer;
    }

    public static LinkedList<Integer> getPositionSamples(VideoActivityMediaPlayer player) {
        return player.positionSamples;
    }

    public static int getQuartile(VideoActivityMediaPlayer player) {
        return player.quartile;
    }

    public static void advanceQuartile(VideoActivityMediaPlayer player) {
        player.quartile++;
    }

    public static void trackEvent(VideoActivityMediaPlayer player, @NonNull VideoEvent event) {
        // Posting to the UI thread keeps AdListener's rule that every call comes on the main
        // thread.
        player.runOnUiThread(() -> player.ad.adListener.onVideoEvent(event));
    }

    public static void onThirdQuartileReached(VideoActivityMediaPlayer player) {
        // Views may only change on the UI thread, and this is reached from a timer task.
        player.runOnUiThread(() -> player.closeButton.setVisibility(View.VISIBLE));
    }

    public static void onHangDetected(VideoActivityMediaPlayer player) {
        // Reports ERROR only; stopping playback takes a separate call to releaseOnHang.
        trackEvent(player, VideoEvent.ERROR);
    }

    public static void releaseOnHang(VideoActivityMediaPlayer player) {
        player.release();
    }

    public static SurfaceHolder getPlaybackSurface(VideoActivityMediaPlayer player) {
        return player.surfaceView.getHolder();
    }

    public static void onSurfaceDestroyed(VideoActivityMediaPlayer player) {
        player.release();
    }

    /**
     * Full-screen container of the video's surface, with a close button that shows at the third quartile.
     */
    public class Surface extends AdContainerView {
        public final VideoActivityMediaPlayer player = VideoActivityMediaPlayer.this;

        public Surface(Context context, File creative, EventExecutorFactory eventExecutorFactory) {
            super(context);
            // These assignments set the activity's own fields, so a second Surface would replace
            // the first one's surface view and close button.
            surfaceView = new SurfaceView(context);
            surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this, player, creative));
            addView(surfaceView);

            closeButton = new View(context);
            int size = DisplayUtils.dpToPx(context, 45);
            closeButton.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.END));
            ViewCompat.setBackground(closeButton, VectorDrawableCompat.create
                    (getResources(), R.drawable.interstitial_close_icon, context.getTheme()));
            closeButton.setVisibility(View.GONE);
            // The action finishes the activity, which then reports onAdClosed from
            // AdActivity.onDestroy.
            closeButton.setOnClickListener(new ActionClickListener(this, player,
                    eventExecutorFactory.create(player::finish)));
            addView(closeButton);
        }
    }
}
