/*
 * Timer task that watches a video player for stalled playback. It keeps a sliding window of
 * sampled positions in the player's position deque. Each run first checks the window and then
 * appends the current position. When the window is full and the newest sample is not past the
 * oldest, the player is notified of the hang, released and finished.
 */
package app.video.tracker;

import com.solrefen.android.adsdk.ads.rendering.view.VideoActivityMediaPlayer;

import adsdk.internal.core.engine.ads.log.AdLog;

import android.util.Log;

import java.util.TimerTask;

/**
 * Hang detection timer.
 * Finishes the player when the playback position stops advancing.
 */
public class HangDetectTask extends TimerTask {
    public final VideoActivityMediaPlayer player;
    public int maxSamples = 19;

    public HangDetectTask(VideoActivityMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (VideoActivityMediaPlayer.getMediaPlayer(player) == null) {
            return;
        }

        // With the default 19 samples, an oldest position of 1000 and a newest of 4200 count as
        // progress, so the oldest is dropped. A newest value equal to or below the oldest is
        // treated as a hang.
        if (VideoActivityMediaPlayer.getPositionSamples(player).size() == maxSamples) {
            int firstPosition = VideoActivityMediaPlayer.getPositionSamples(player).getFirst();
            int lastPosition = VideoActivityMediaPlayer.getPositionSamples(player).getLast();
            if (lastPosition > firstPosition) {
                AdLog.log(Log.VERBOSE, "video progressing (position:"
                        + lastPosition + ")");
                VideoActivityMediaPlayer.getPositionSamples(player).removeFirst();
            } else {
                AdLog.log(Log.ERROR, "detected video hang");
                VideoActivityMediaPlayer.onHangDetected(player);
                VideoActivityMediaPlayer.releaseOnHang(player);
                player.finish();
            }
        }
        try {
            int currentPosition = VideoActivityMediaPlayer.getMediaPlayer(player).getCurrentPosition();
            VideoActivityMediaPlayer.getPositionSamples(player).addLast(currentPosition);
        } catch (final Exception ignored) {
        }
    }
}
