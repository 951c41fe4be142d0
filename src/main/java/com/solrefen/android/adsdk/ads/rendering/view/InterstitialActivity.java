/*
 * Full-screen activity for interstitial ads that builds its content only for HTML ads.
 * createAdView wraps the ad in a container that holds a web view sized to the screen in dp and a
 * close button in the top end corner. The event executor is made from the factory with the
 * activity's finish method as its callback. That one executor is shared by the container, the web
 * view and the close listener.
 */
package com.solrefen.android.adsdk.ads.rendering.view;

import adsdk.internal.core.engine.ads.common.types.AdType;
import adsdk.internal.core.engine.ads.loader.model.AdData;
import adsdk.internal.core.engine.ads.render.event.EventExecutor;
import adsdk.internal.core.engine.ads.render.event.EventExecutorFactory;
import app.video.tracker.AdActivity;
import app.video.tracker.AdContainerView;
import app.video.tracker.AdWebView;
import app.video.tracker.InterstitialCloseListener;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.solrefen.android.adsdk.R;

import app.util.display.DisplayUtils;

import java.io.File;

public class InterstitialActivity extends AdActivity {

    public InterstitialActivity() {
        super(AdType.INTERSTITIAL);
    }

    @Override
    @Nullable
    public AdContainerView createAdView(@NonNull AdData ad, @Nullable File creative,
                                        @NonNull EventExecutorFactory eventExecutorFactory) {
        // Anything other than an HTML ad with markup yields null.
        if(ad.isHtml() && ad.getHtml() != null) {
            // The factory is handed this activity's finish method as the executor's callback.
            return new InterstitialContentView(this, ad, eventExecutorFactory.create(this::finish));
        }
        else {
            return null;
        }
    }

    /**
     * Declared as an inner class so the close listener can reach the enclosing activity through
     * InterstitialActivity.this.
     */
    class InterstitialContentView extends AdContainerView {

        public InterstitialContentView(Context context, AdData ad, EventExecutor eventExecutor) {
            super(context);
            setAdEventExecutor(eventExecutor);
            setLayoutParams(new ViewGroup.LayoutParams
                    (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            WebView webView = new AdWebView(context, eventExecutor);
            addView(webView);
            float density = DisplayUtils.getDensity(context);
            int[] screenSize = DisplayUtils.getScreenSize(context);
            int screenWidth = (int)(screenSize[0]/density);
            int screenHeight = (int)(screenSize[1]/density);

            String metaViewport = "<html><head>" +
                    "<meta name=\"viewport\" content=\"height=" + screenHeight +
                    ", width=" + screenWidth + " \" /></head>";
            // The ad's markup goes inside a margin-free body under a viewport equal to the screen
            // in dp; for example, 720 by 1280 pixels at density 2 gives 360 by 640.
            String html = metaViewport + "<body style='margin:0;padding:0;'>" +
                    ad.getHtml() + "</body></html>";
            // Loaded as it is, so '#' or '%' in the ad's HTML need no escaping.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

            View closeButton = new View(context);
            // A 45 dp square; at density 2 that is 90 by 90 pixels.
            int size = DisplayUtils.dpToPx(context, 45);
            FrameLayout.LayoutParams closeButtonParams = generateDefaultLayoutParams();
            closeButtonParams.width = size;
            closeButtonParams.height = size;
            int rightLeftMargin = DisplayUtils.dpToPx(context, 10);
            // Both side margins are set so the button stays 10 dp from the edge on whichever side
            // END resolves to, in left-to-right or right-to-left layouts.
            closeButtonParams.leftMargin = rightLeftMargin;
            closeButtonParams.rightMargin = rightLeftMargin;
            closeButtonParams.topMargin = DisplayUtils.dpToPx(context, 10);
            closeButtonParams.gravity = Gravity.END;
            closeButton.setLayoutParams(closeButtonParams);
            ViewCompat.setBackground(closeButton, VectorDrawableCompat.create
                    (getResources(), R.drawable.interstitial_close_icon, context.getTheme()));
            closeButton.setOnClickListener(new InterstitialCloseListener(this,
                    InterstitialActivity.this, eventExecutor));
            // Added after the web view so it is drawn above the ad content.
            addView(closeButton);
        }
    }
}
