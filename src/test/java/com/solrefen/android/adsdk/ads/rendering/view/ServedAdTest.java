package com.solrefen.android.adsdk.ads.rendering.view;

import static org.robolectric.Shadows.shadowOf;

import adsdk.internal.core.engine.ads.loader.AdLoader;
import adsdk.internal.core.engine.ads.loader.model.AdData;
import adsdk.internal.core.engine.ads.render.video.tracking.VideoEvent;
import adserver.AdServer;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

/**
 * Runs the SDK against the stand-in ad server, serving one creative a placement, as an app's activity would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServedAdTest {
    static final String HTML = "<p>#1 100%</p>";
    static String serverUrl;
    Activity activity;
    final Recorder listener = new Recorder();

    @Before
    public void serve() throws Exception {
        if (serverUrl == null) {
            File folder = Files.createTempDirectory("creatives").toFile();
            ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "image.png"));
            ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "gif", new File(folder, "gif.gif"));
            Files.writeString(new File(folder, "html.html").toPath(), HTML);
            Files.writeString(new File(folder, "empty.html").toPath(), "");
            Files.writeString(new File(folder, "video.mp4").toPath(), "mp4");
            serverUrl = "http://localhost:" + AdServer.start(folder, 0).getAddress().getPort() + "/";
        }
        AdLoader.serverUrl = serverUrl;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idles the main looper until the listener has heard count calls, for ten seconds at most.
     */
    void await(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && listener.events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static class Recorder implements AdListener {
        final List<String> events = new CopyOnWriteArrayList<>();
        AdData ad;

        private void add(String event) {
            events.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + " off the main thread");
        }

        public void onAdLoaded(AdData ad) {
            this.ad = ad;
            add("loaded");
        }

        public void onAdFailedToLoad(String message) {
            add("failed");
        }

        public void onAdClicked() {
            add("clicked");
        }

        public void onAdClosed() {
            add("closed");
        }

        public void onVideoEvent(VideoEvent event) {
            add(event.name());
        }
    }
}
