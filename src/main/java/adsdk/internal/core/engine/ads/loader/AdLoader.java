/*
 * Downloads an ad on a new thread and reports it on the main thread. fetch builds a GET URL from
 * the static serverUrl and the request's fields, saves the body of a 200 answer to a temporary
 * file, and wraps that file with its Content-Type in AdData. load then posts either the result or
 * the IOException to the display and the listener.
 */
package adsdk.internal.core.engine.ads.loader;

import adsdk.internal.core.engine.ads.loader.model.AdData;
import adsdk.internal.core.engine.ads.loader.model.AdDisplay;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrefen.android.adsdk.ads.providers.models.AdRequest;
import com.solrefen.android.adsdk.ads.rendering.view.AdListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Fetches ads from the ad server on a background thread and hands them on on the main thread.
 */
public class AdLoader {
    /**
     * The ad server's address; the placement id is appended to it.
     */
    public static String serverUrl = "http://localhost:8080/";

    public static void load(@NonNull AdRequest adRequest, @Nullable String requestTag,
                            @NonNull AdListener adListener, @Nullable AdDisplay display) {
        // Bound to the main looper, so results reach the main thread whichever thread calls load.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                AdData ad = fetch(adRequest, requestTag, adListener);
                mainHandler.post(() -> {
                    // The display runs before onAdLoaded, so a full-screen ad's activity is
                    // already requested when the listener hears of the load.
                    if (display != null) {
                        display.showAd(ad);
                    }
                    adListener.onAdLoaded(ad);
                });
            } catch (IOException e) {
                mainHandler.post(() -> adListener.onAdFailedToLoad(e.toString()));
            }
        }).start();
    }

    @NonNull
    private static AdData fetch(@NonNull AdRequest adRequest, @Nullable String requestTag,
                                @NonNull AdListener adListener) throws IOException {
        // Example: placement html, id a@b, tag top bar and a 320x50 banner give serverUrl +
        // html?id=a%40b&tag=top+bar&banner=320x50.
        StringBuilder url = new StringBuilder(serverUrl).append(encode(adRequest.placementId))
                .append("?id=").append(encode(adRequest.id));
        if (requestTag != null) {
            url.append("&tag=").append(encode(requestTag));
        }
        if (adRequest.bannerSize != null) {
            url.append("&banner=").append(adRequest.bannerSize.width).append('x').append(adRequest.bannerSize.height);
        }
        if (adRequest.interstitialSize != null) {
            url.append("&interstitial=").append(adRequest.interstitialSize.width)
                    .append('x').append(adRequest.interstitialSize.height);
        }
        if (adRequest.videoSize != null) {
            url.append("&video=").append(adRequest.videoSize.width).append('x').append(adRequest.videoSize.height);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            int code = connection.getResponseCode();
            // Any other status, even another 2xx code, fails the load.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("ad server answered " + code + " for " + adRequest.placementId);
            }
            // REPLACE_EXISTING is needed because createTempFile has already made the empty file.
            File creativeFile = File.createTempFile("creative", null);
            try (InputStream body = connection.getInputStream()) {
                Files.copy(body, creativeFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return new AdData(creativeFile, connection.getContentType(), adListener);
        } finally {
            // Runs on success and on every failure after the connection is opened.
            connection.disconnect();
        }
    }

    /**
     * The charset is named by string, so UnsupportedEncodingException, itself an IOException,
     * reaches the catch in load.
     */
    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
