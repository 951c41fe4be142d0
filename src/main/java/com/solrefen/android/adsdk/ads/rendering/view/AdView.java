/*
 * Banner view that loads an ad through the shared loader and renders it as a child view. loadAd
 * passes the request, the stored tag, the listener and this view as the display; the loader later
 * calls showAd. showAd checks the creative file, installs an event executor for the ad's listener
 * and picks a renderer: a web view for HTML, a web view wrapping the file in an img tag for GIFs,
 * or a plain image view otherwise. A missing creative hides the view instead.
 */
package com.solrefen.android.adsdk.ads.rendering.view;

import adsdk.internal.core.engine.ads.loader.model.AdData;
import adsdk.internal.core.engine.ads.loader.model.AdDisplay;
import adsdk.internal.core.engine.ads.loader.AdLoader;
import adsdk.internal.core.engine.ads.render.event.EventExecutor;
import app.video.tracker.AdContainerView;
import app.video.tracker.AdWebView;
import adsdk.internal.core.engine.ads.files.FileUtils;
import adsdk.internal.core.engine.ads.log.AdLog;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solrefen.android.adsdk.ads.providers.models.AdRequest;

import app.util.display.DisplayUtils;

import java.io.File;

public class AdView extends AdContainerView implements AdDisplay {
    public String requestTag;

    public AdView(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns null and hides the view when the file fails the validity check, which tells showAd
     * to stop rendering.
     */
    @Nullable
    private File getAdCreative(@NonNull final AdData ad) {
        File creativeFile = ad.creativeFile;
        if (!FileUtils.isValidFile(creativeFile)) {
            AdLog.log(Log.ERROR, "banner getAdCreative - no creative file, ad=" +
                    ad + ", creativeFile=" + creativeFile);
            cancel();
            return null;
        }

        return creativeFile;
    }

    private void cancel() {
        setVisibility(View.GONE);
    }

    /**
     * FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
     */
    private void createAndAddImageView(@NonNull File creative) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
        imageView.setImageURI(Uri.fromFile(creative));
    }

    private void createAndAddAdWebView(@NonNull Context context, @NonNull File creative,
                                       @NonNull EventExecutor eventExecutor, @NonNull int[] screenSize) {
        WebView webView = createAndAddWebView(context, eventExecutor);
        float density = DisplayUtils.getDensity(context);
        // The page is sized to the whole screen in dp: 1080 by 1920 pixels at density 3 becomes a
        // 360 by 640 viewport and image.
        int screenWidth = (int)(screenSize[0]/density);
        int screenHeight = (int)(screenSize[1]/density);

        String metaViewport = "<html><head>" +
                "<meta name=\"viewport\" content=\"height=" + screenHeight +
                ", width=" + screenWidth + " \" /></head>";
        Uri imageUri = Uri.fromFile(creative);
        String html = metaViewport + "<body style='margin:0;padding:0;'><img height=\"" +
                screenHeight + "\" width=\"" + screenWidth + "\" src=\"" + imageUri + "\" /></body></html>";
        webView.loadDataWithBaseURL("",
                html, "text/html", "utf-8", "");


    }

    private void createAndAddAdWebView(@NonNull Context context, @NonNull String html,
                                       @NonNull EventExecutor eventExecutor) {
        WebView webView = createAndAddWebView(context, eventExecutor);
        // Loaded as it is, so characters such as '#' or '%' in html need no escaping.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private AdWebView createAndAddWebView(@NonNull Context context,
                                    @NonNull EventExecutor eventExecutor) {
        AdWebView webView = new AdWebView(context, eventExecutor);
        addView(webView);
        return webView;
    }

    /**
     * Set the AdRequest tag
     */
    public void setRequestTag(@Nullable String requestTag) {
        // The tag is read when loadAd runs, so set it first; reassigning it later does not change
        // a tag already passed to the loader.
        this.requestTag = requestTag;
    }

    /**
     * Try to load a new ad
     */
    public void loadAd(@NonNull AdRequest adRequest, @NonNull AdListener adListener) {
        AdLoader.load(adRequest, requestTag, adListener, this);
    }

    @Override
    public void showAd(@NonNull AdData ad) {
        // An HTML ad still needs a valid creative file, because this check runs before the ad's
        // type is examined.
        File creative = getAdCreative(ad);
        if (creative == null) {
            return;
        }
        // The same executor goes to the container and to any web view created below.
        EventExecutor eventExecutor = new EventExecutor(ad.adListener, null);
        setAdEventExecutor(eventExecutor);
        if (ad.isHtml()) {
            createAndAddAdWebView(getContext(), ad.getHtml(), eventExecutor);
        } else if ("image/gif".equals(ad.mimeType)) {
            createAndAddAdWebView(getContext(), creative, eventExecutor, DisplayUtils.getScreenSize(getContext()));
        } else {
            createAndAddImageView(creative);
        }
    }

    @Override
    public void setMinVisibleHeight(int pixels) {
        // Stored as pixels in the inherited fields, with no conversion from dp.
        minVisibleHeight = pixels;
    }

    @Override
    public void setMinVisibleWidth(int pixels) {
        minVisibleWidth = pixels;
    }

    @Override
    public void onClick(View view) {
        // Forwards clicks to the inherited executor field as a click event.
        eventExecutor.executeClick();
    }
}
