/*
 * Frame layout for an ad: its clicks go to its event executor, and its measured size is raised to
 * minimums given in pixels.
 */
package app.video.tracker;

import adsdk.internal.core.engine.ads.render.event.EventExecutor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds an ad's views; clicks on it go to the event executor, and it measures at least its minimum visible size.
 */
public class AdContainerView extends FrameLayout implements View.OnClickListener {
    public EventExecutor eventExecutor;
    public int minVisibleHeight;
    public int minVisibleWidth;

    public AdContainerView(@NonNull Context context) {
        super(context);
    }

    public void setAdEventExecutor(@NonNull EventExecutor eventExecutor) {
        this.eventExecutor = eventExecutor;
        // The container registers itself only here, so clicks reach onClick only after an executor
        // has been set.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        eventExecutor.executeClick();
    }

    public void setMinVisibleHeight(int pixels) {
        minVisibleHeight = pixels;
    }

    public void setMinVisibleWidth(int pixels) {
        minVisibleWidth = pixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The minimums are applied after the normal measure, whatever the specs. With UNSPECIFIED
        // specs and minimums of 300 by 200, the banner in the test measures 300 by 200.
        setMeasuredDimension(Math.max(getMeasuredWidth(), minVisibleWidth),
                Math.max(getMeasuredHeight(), minVisibleHeight));
    }
}
