/*
 * Timer task that turns the player's current position into a whole percentage of the duration and
 * compares it with the player's quartile counter. When the percentage reaches the counter times
 * 25, it reports the event for that counter and asks the player to advance. Reaching the third
 * quartile also notifies the player. Any failure to read the position logs a warning and cancels
 * the task.
 */
package app.video.tracker;

import com.solrefen.android.adsdk.ads.rendering.view.VideoActivityMediaPlayer;

import adsdk.internal.core.engine.ads.render.video.tracking.VideoEvent;
import adsdk.internal.core.engine.ads.log.AdLog;

import android.util.Log;

import java.util.TimerTask;

/**
 * Timer task that reports one tracking event per boundary as playback passes 0, 25, 50 and 75
 * percent of the duration.
 */
public class QuartileTask extends TimerTask {
    public final VideoActivityMediaPlayer player;
    public final int duration;

    public QuartileTask(VideoActivityMediaPlayer player,
                        int duration) {
        this.player = player;
        this.duration = duration;
    }

    @Override
    public void run() {
        int percentPlayed;
        try {
            int currentPosition = VideoActivityMediaPlayer.getMediaPlayer(player).getCurrentPosition();
            // A zero position returns early; otherwise counter 0 would pass the 0 percent test and
            // report START before playback has moved.
            if (currentPosition == 0) {
                return;
            }
            // duration is the full length in the same unit as the position, so 3000 of 12000 gives
            // 25 percent.
            percentPlayed = currentPosition * 100 / duration;
        } catch (Exception e) {
            // Covers a failed position read and also a zero duration, whose integer division
            // throws. cancel stops any further scheduled runs of this task.
            AdLog.log(Log.WARN, "mediaPlayer.getCurrentPosition exception: "
                    + e.getMessage());
            cancel();
            return;
        }

        // At most one event fires per run: finding 60 percent while the counter is 1 reports only
        // the first quartile this time.
        if (percentPlayed >= VideoActivityMediaPlayer.getQuartile(player) * 25) {
            if (VideoActivityMediaPlayer.getQuartile(player) == 0) {
                AdLog.log(Log.INFO, "Video at start: (" + percentPlayed + "%)");
                VideoActivityMediaPlayer.trackEvent(player, VideoEvent.START);
            } else if (VideoActivityMediaPlayer.getQuartile(player) == 1) {
                AdLog.log(Log.INFO, "Video at first quartile: (" + percentPlayed + "%)");
                VideoActivityMediaPlayer.trackEvent(player, VideoEvent.FIRST_QUARTILE);
            } else if (VideoActivityMediaPlayer.getQuartile(player) == 2) {
                AdLog.log(Log.INFO, "Video at midpoint: (" + percentPlayed + "%)");
                VideoActivityMediaPlayer.trackEvent(player, VideoEvent.MID_POINT);
            } else if (VideoActivityMediaPlayer.getQuartile(player) == 3) {
                AdLog.log(Log.INFO, "Video at third quartile: (" + percentPlayed + "%)");
                VideoActivityMediaPlayer.trackEvent(player, VideoEvent.THIRD_QUARTILE);
                VideoActivityMediaPlayer.onThirdQuartileReached(player);
            }

            VideoActivityMediaPlayer.advanceQuartile(player);
        }
    }
}
