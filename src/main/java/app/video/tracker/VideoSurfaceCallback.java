/*
 * SurfaceHolder callback that ties video playback to the surface lifecycle. When the surface is
 * created, it starts the owner's player on its playback surface with a Uri for the local file.
 * When the surface is destroyed, it tells the player. Size changes are only logged.
 */
package app.video.tracker;

import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import com.solrefen.android.adsdk.ads.rendering.view.VideoActivityMediaPlayer;

import adsdk.internal.core.engine.ads.log.AdLog;

import java.io.File;

public class VideoSurfaceCallback implements SurfaceHolder.Callback {
    public final VideoActivityMediaPlayer.Surface owner;
    public final File file;

    public VideoSurfaceCallback(VideoActivityMediaPlayer.Surface owner, VideoActivityMediaPlayer player, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Uri mediaUri = Uri.fromFile(file);
        this.owner.player.startPlayback(VideoActivityMediaPlayer.getPlaybackSurface(owner.player), mediaUri);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AdLog.log(Log.DEBUG, "entered surfaceChanged -- (SurfaceHolder callback)");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AdLog.log(Log.DEBUG, "entered surfaceDestroyed -- (SurfaceHolder callback)");
        // The player handles losing its surface; this callback keeps no playback state of its own.
        VideoActivityMediaPlayer.onSurfaceDestroyed(owner.player);
    }
}
