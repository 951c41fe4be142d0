/*
 * Shows a banner view as the whole screen and starts four ad loads from onCreate: banner,
 * interstitial, native and video. Each load names a placement and passes this activity as its
 * listener. Results and events from every load come to the same five callbacks, which only write a
 * line to the log under the tag Example.
 */
package example;

import adsdk.internal.core.engine.ads.loader.model.*;
import adsdk.internal.core.engine.ads.render.video.tracking.VideoEvent;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.solrefen.android.adsdk.ads.providers.models.*;
import com.solrefen.android.adsdk.ads.rendering.view.*;

/**
 * An app's screen with a banner; it loads the other kinds of ad too and logs what it hears.
 */
public class ExampleActivity extends Activity implements AdListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass call before the activity sets its content.
        super.onCreate(savedInstanceState);
        AdView adView = new AdView(this);
        // The banner view is the only content; the other three ads are never added to this layout.
        setContentView(adView);
        adView.loadAd(new AdRequest.Builder("banner").adSize(new BannerSize(320, 50)).build(), this);
        // No field keeps the interstitial, native or video ad objects, so this method drops its
        // references to them when it returns.
        new InterstitialAd(this).loadAd(new AdRequest.Builder("interstitial")
                .adSize(new InterstitialSize(320, 480)).build(), this);
        new NativeAd().loadAd(new NativeAdRequest("native"), this);
        new VideoAd(this).loadAd(new AdRequest.Builder("video").adSize(new VideoSize(320, 480)).build(), this);
    }

    public void onAdLoaded(AdData ad) {
        Log.i("Example", "loaded " + ad.mimeType);
    }

    public void onAdFailedToLoad(String message) {
        Log.i("Example", "failed: " + message);
    }

    public void onAdClicked() {
        Log.i("Example", "clicked");
    }

    public void onAdClosed() {
        Log.i("Example", "closed");
    }

    public void onVideoEvent(VideoEvent event) {
        Log.i("Example", "video " + event);
    }
}
