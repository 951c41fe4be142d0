package app.video.tracker;

import adsdk.internal.core.engine.ads.render.event.EventExecutor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view of an ad: a link followed in the page counts as a click and opens in the browser.
 */
public class AdWebView extends WebView {

    public AdWebView(@NonNull Context context, @NonNull EventExecutor eventExecutor) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                eventExecutor.executeClick();
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
    }
}
