package adsdk.internal.core.engine.ads.loader.model;

import adsdk.internal.core.engine.ads.log.AdLog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.solrefen.android.adsdk.ads.rendering.view.AdListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * One loaded ad: its creative file, typed by the ad server's Content-Type, and the listener that asked for it.
 */
public class AdData {
    @NonNull
    public final File creativeFile;
    @Nullable
    public final String mimeType;
    @NonNull
    public final AdListener adListener;

    public AdData(@NonNull File creativeFile, @Nullable String mimeType, @NonNull AdListener adListener) {
        this.creativeFile = creativeFile;
        this.mimeType = mimeType;
        this.adListener = adListener;
    }

    public boolean isHtml() {
        return "text/html".equals(mimeType);
    }

    /**
     * The creative's text for an HTML ad, else null.
     */
    @Nullable
    public String getHtml() {
        if (!isHtml()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(creativeFile.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            AdLog.log(Log.ERROR, "cannot read creative " + creativeFile + ": " + e.getMessage());
            return null;
        }
    }
}
