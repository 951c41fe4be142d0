package adsdk.internal.core.engine.ads.log;

import android.util.Log;

/**
 * Writes the SDK's messages to the Android log under one tag.
 */
public class AdLog {
    public static void log(int priority, String message) {
        Log.println(priority, "AdSdk", message);
    }
}
