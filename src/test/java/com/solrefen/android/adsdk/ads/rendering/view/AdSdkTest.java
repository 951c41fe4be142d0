/*
 * Robolectric tests that run the SDK against a local ad server serving creatives from a temp
 * folder. The test itself is the AdListener and records each callback as text. Each test loads
 * through a public ad type, waits by polling while idling the main looper, then checks the
 * recorded events, the views built and the activities started. The video tests drive the surface
 * callbacks and the quartile and hang tasks directly, with ShadowMediaPlayer playing a 4000 ms
 * clip.
 */
package com.solrefen.android.adsdk.ads.rendering.view;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adsdk.internal.core.engine.ads.loader.AdLoader;
import adsdk.internal.core.engine.ads.loader.model.*;
import adsdk.internal.core.engine.ads.render.video.tracking.VideoEvent;
import adserver.AdServer;
import app.util.display.DisplayUtils;
import app.video.tracker.*;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.ImageView;

import com.solrefen.android.adsdk.ads.providers.models.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest implements AdListener {
    /**
     * The # and % in this markup must come back unchanged, as the exact equality checks on loaded
     * markup require.
     */
    static final String HTML = "<p>#1 100%</p>";
    /**
     * Static so the server and its creatives are made once for all tests; each test only points
     * AdLoader at them.
     */
    static String serverUrl;
    /**
     * Copy-on-write because callbacks can be added from other threads while the test thread reads
     * the list.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    AdData ad;
    Activity activity;
    VideoActivityMediaPlayer player;
    VideoActivityMediaPlayer.Surface surface;

    @Before
    public void serve() throws IOException {
        if (serverUrl == null) {
            File folder = Files.createTempDirectory("creatives").toFile();
            // One 4 by 2 image is written as both PNG and GIF. video.mp4 holds only text, since
            // ShadowMediaPlayer is given the clip's duration rather than decoding the file.
            BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
            ImageIO.write(image, "png", new File(folder, "image.png"));
            ImageIO.write(image, "gif", new File(folder, "gif.gif"));
            Files.writeString(new File(folder, "html.html").toPath(), HTML);
            Files.writeString(new File(folder, "empty.html").toPath(), "");
            Files.writeString(new File(folder, "video.mp4").toPath(), "mp4");
            serverUrl = "http://localhost:" + AdServer.start(folder, 0).getAddress().getPort() + "/";
        }
        // Set before every test because one test points AdLoader at a closed port.
        AdLoader.serverUrl = serverUrl;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void release() {
        if (player != null) {
            // Stops a timer and media player that a video test left running, so their tasks do not
            // outlive the test.
            VideoActivityMediaPlayer.onSurfaceDestroyed(player);
        }
    }

    void await(int count) throws InterruptedException {
        await(() -> events.size() >= count);
    }

    void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about 10 seconds, idling the main looper each time so
        // posted callbacks run. A timeout returns without failing and leaves the assertions to
        // catch it.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void add(String event) {
        // A callback made off the main thread is recorded as a different string, so it breaks the
        // expected lists.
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

    @Test
    public void requestTakesItsSizesIdAndTagToTheServer() throws Exception {
        AdRequest.Builder builder = new AdRequest.Builder("html").adSize(new BannerSize(320, 50))
                .adSize(new VideoSize(640, 360));
        AdRequest request = builder.build();
        // The id must be the placement id, an @ and 36 hex digits or dashes, and it must differ on
        // each build.
        assertTrue(request.getId().matches("html@[0-9a-f-]{36}"));
        assertNotEquals(request.getId(), builder.build().getId());

        // The server is expected to print each request line to System.out, so stdout is captured
        // to see the exact URL; it is restored even if loading fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            AdView adView = new AdView(activity);
            adView.setRequestTag("top bar");
            adView.loadAd(request, this);
            await(1);
        } finally {
            System.setOut(out);
        }
        // The @ is escaped as %40 and the space as +; the sizes follow in banner, video order,
        // with no interstitial since none was set.
        assertEquals("GET /html?id=" + request.getId().replace("@", "%40")
                + "&tag=top+bar&banner=320x50&video=640x360\n", printed.toString());
    }

    @Test
    public void nativeAdHandsTheAppItsData() throws Exception {
        NativeAd nativeAd = new NativeAd();
        nativeAd.setRequestTag("feed");
        nativeAd.loadAd(new NativeAdRequest("html"), this);
        await(1);
        assertEquals(List.of("loaded"), events);
        assertEquals("text/html", ad.mimeType);
        assertEquals(HTML, ad.getHtml());
    }

    private AdView loadBanner(AdRequest request) throws InterruptedException {
        AdView adView = new AdView(activity);
        activity.setContentView(adView);
        adView.loadAd(request, this);
        // Waits for one more event than already recorded, so it can be called twice within one
        // test.
        await(events.size() + 1);
        return adView;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageBannerShowsTakesClicksAndKeepsItsMinimumSize() throws Exception {
        AdView adView = loadBanner(new AdRequest("image"));
        assertNotNull(((ImageView) adView.getChildAt(0)).getDrawable());
        adView.performClick();
        assertEquals(List.of("loaded", "clicked"), events);

        adView.setMinVisibleWidth(300);
        adView.setMinVisibleHeight(200);
        adView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(300, adView.getMeasuredWidth());
        assertEquals(200, adView.getMeasuredHeight());
    }

    @Test
    public void htmlBannerShowsMarkupAsSentAndLinksCountAsClicks() throws Exception {
        AdWebView webView = (AdWebView) loadBanner(new AdRequest("html")).getChildAt(0);
        assertEquals(HTML, shadowOf(webView).getLastLoadDataWithBaseURL().data);
        // true means the web view does not follow the link itself; instead, the link counts as a
        // click and goes to the browser as a VIEW intent.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/"));
        assertEquals(List.of("loaded", "clicked"), events);
        assertEquals("http://localhost/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void gifBannerFillsTheScreenAndAnEmptyOneHides() throws Exception {
        ViewGroup adView = loadBanner(new AdRequest("gif"));
        // Screen width in dp, which the gif's HTML is expected to use as its width.
        int width = (int) (DisplayUtils.getScreenSize(activity)[0] / DisplayUtils.getDensity(activity));
        String html = shadowOf((android.webkit.WebView) adView.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("width=\"" + width + "\" src=\"file:"));
        assertEquals(View.GONE, loadBanner(new AdRequest("empty")).getVisibility());
    }

    @Test
    public void loadErrorsReachTheListenerAndShowNothing() throws Exception {
        AdView adView = loadBanner(new AdRequest("missing"));
        // Binding a server socket and then closing it leaves a port with nothing listening, so the
        // next load cannot connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        AdLoader.serverUrl = "http://localhost:" + closed.getLocalPort() + "/";
        new InterstitialAd(activity).loadAd(new AdRequest("html"), this);
        // Two failures are expected: one for the missing creative and one for the refused
        // connection. Neither one fills the banner or starts an activity.
        await(2);
        assertEquals(List.of("failed", "failed"), events);
        assertEquals(0, adView.getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private <T extends AdActivity> ActivityController<T> show(AdFullscreenView<T> ad, AdRequest request)
            throws InterruptedException {
        ad.loadAd(request, this);
        await(1);
        // showAd only starts an intent on the test's activity; the activity must be built from
        // that intent for its onCreate to run.
        return Robolectric.buildActivity(ad.activityClass, shadowOf(activity).getNextStartedActivity()).setup();
    }

    @Test
    public void interstitialShowsItsHtmlUntilTheCloseButtonIsClicked() throws Exception {
        var controller = show(new InterstitialAd(activity),
                new AdRequest.Builder("html").adSize(new InterstitialSize(320, 480)).build());
        ViewGroup view = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        String html = shadowOf((AdWebView) view.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        // The interstitial's page gets a viewport meta tag and ends with the served markup,
        // unchanged, followed by the closing tags.
        assertTrue(html, html.contains("<meta name=\"viewport\" content=") && html.endsWith(HTML + "</body></html>"));
        View closeButton = view.getChildAt(1);
        assertEquals(DisplayUtils.dpToPx(activity, 45), closeButton.getLayoutParams().width);
        assertNotNull(closeButton.getBackground());
        closeButton.performClick();
        // Closing only finishes the activity; closed is recorded once the controller destroys it.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertEquals(List.of("loaded", "closed"), events);
    }

    @Test
    public void interstitialOfAnImageFinishesAtOnce() throws Exception {
        var controller = show(new InterstitialAd(activity), new AdRequest("image"));
        // An image gives the interstitial no view, so it finishes in onCreate and still reports
        // closed when destroyed.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertEquals(List.of("loaded", "closed"), events);
    }

    private ActivityController<VideoActivityMediaPlayer> play() throws InterruptedException {
        var controller = show(new VideoAd(activity),
                new AdRequest.Builder("video").adSize(new VideoSize(640, 360)).build());
        // Registers a 4000 ms clip with no preparation delay for the downloaded file, so
        // MediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(ad.creativeFile)),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        player = controller.get();
        surface = (VideoActivityMediaPlayer.Surface) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        var holder = shadowOf((SurfaceView) surface.getChildAt(0)).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so surfaceCreated is called by hand, which starts
        // playback.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return controller;
    }

    @Test
    public void videoReportsItsQuartilesAndClosesFromTheThirdOn() throws Exception {
        var controller = play();
        View closeButton = surface.getChildAt(1);
        assertEquals(View.GONE, closeButton.getVisibility());
        // 3100 ms of a 4000 ms clip passes the third quartile at 3000 ms. await then waits for the
        // button change that the timer thread posts.
        ShadowLooper.idleMainLooper(3100, MILLISECONDS);
        await(() -> closeButton.getVisibility() == View.VISIBLE);
        assertEquals(List.of("loaded", "START", "FIRST_QUARTILE", "MID_POINT", "THIRD_QUARTILE"), events);
        assertEquals(View.VISIBLE, closeButton.getVisibility());
        closeButton.performClick();
        assertTrue(player.isFinishing());
        controller.destroy();
        assertEquals("closed", events.get(5));
    }

    @Test
    public void quartileTaskReportsOneBoundaryARunUntilTheVideoEnds() throws Exception {
        play();
        player.timer.cancel();
        QuartileTask task = new QuartileTask(player, 4000);
        task.run();
        assertEquals(List.of("loaded"), events);
        ShadowLooper.idleMainLooper(2100, MILLISECONDS);
        // At 2100 ms only START is reported, although the first quartile has passed, because each
        // run reports at most one boundary.
        task.run();
        assertEquals(List.of("loaded", "START"), events);
        task.run();
        // Three more runs at the same position add FIRST_QUARTILE and MID_POINT, then nothing,
        // since THIRD_QUARTILE is at 3000 ms.
        task.run();
        task.run();
        assertEquals(List.of("loaded", "START", "FIRST_QUARTILE", "MID_POINT"), events);

        // Scheduled far ahead only so that the cancel call below has a pending task whose result
        // can be checked.
        new Timer(true).schedule(task, 60000);
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        // 2100 plus 2000 ms passes the 4000 ms end, so the completion listener releases the player
        // and finishes.
        assertTrue("the end of the video closes the player", player.isFinishing());
        assertNull(VideoActivityMediaPlayer.getMediaPlayer(player));
        // With the media player gone the run cannot read a position, and the test expects the task
        // to cancel itself.
        task.run();
        assertFalse("a failed read cancels the task", task.cancel());
    }

    @Test
    public void hangDetectTaskKeepsTheWindowWhileProgressingAndClosesWhenStuck() throws Exception {
        play();
        player.timer.cancel();
        HangDetectTask task = new HangDetectTask(player);
        task.maxSamples = 3;
        for (int i = 0; i < 5; i++) {
            // Advancing 100 ms between runs makes each sample differ, so no hang is reported and
            // the window stays at 3 entries.
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
            task.run();
        }
        assertEquals(3, VideoActivityMediaPlayer.getPositionSamples(player).size());
        assertEquals(List.of("loaded"), events);
        // With the clock stopped, the position no longer changes; within three runs the test
        // expects ERROR, a released player and a finish.
        task.run();
        task.run();
        task.run();
        assertEquals(List.of("loaded", "ERROR"), events);
        assertTrue(player.isFinishing());
        assertNull(VideoActivityMediaPlayer.getMediaPlayer(player));
    }
}
