package adsdk.internal.core.engine.ads.files;

import android.support.annotation.Nullable;

import java.io.File;

public class FileUtils {

    /**
     * A valid file exists and is not empty.
     */
    public static boolean isValidFile(@Nullable File file) {
        return file != null && file.isFile() && file.length() > 0;
    }
}
