package com.solrefen.android.adsdk.ads.rendering.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adsdk.internal.core.engine.ads.loader.model.BannerSize;
import app.util.display.DisplayUtils;
import app.video.tracker.AdWebView;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solrefen.android.adsdk.ads.providers.models.AdRequest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

public class AdViewTest extends ServedAdTest {

    private AdView load(String placement) throws InterruptedException {
        AdView adView = new AdView(activity);
        activity.setContentView(adView);
        adView.loadAd(new AdRequest.Builder(placement).adSize(new BannerSize(320, 50)).build(), listener);
        await(listener.events.size() + 1);
        return adView;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageBannerShowsTakesClicksAndKeepsItsMinimumSize() throws Exception {
        AdView adView = load("image");
        assertNotNull(((ImageView) adView.getChildAt(0)).getDrawable());
        adView.performClick();
        assertEquals(List.of("loaded", "clicked"), listener.events);

        adView.setMinVisibleWidth(300);
        adView.setMinVisibleHeight(200);
        adView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(300, adView.getMeasuredWidth());
        assertEquals(200, adView.getMeasuredHeight());
    }

    @Test
    public void htmlBannerShowsMarkupAsSentAndLinksCountAsClicks() throws Exception {
        AdWebView webView = (AdWebView) load("html").getChildAt(0);
        assertEquals(HTML, shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/"));
        assertEquals(List.of("loaded", "clicked"), listener.events);
        assertEquals("http://localhost/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void gifBannerFillsTheScreenAndEmptyOneHides() throws Exception {
        WebView webView = (WebView) load("gif").getChildAt(0);
        int width = (int) (DisplayUtils.getScreenSize(activity)[0] / DisplayUtils.getDensity(activity));
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("width=\"" + width + "\" src=\"file:"));

        assertEquals(View.GONE, load("empty").getVisibility());
    }
}
