package app.util;

import android.content.Context;

import java.io.File;

import app.startup.AppContext;

/**
 * Folders the app writes to: its external files folder (internal files folder when there is no
 * external storage). Paths end with a separator.
 */
public class StorageUtil {

    public static String getStoragePath() {
        Context context = AppContext.getApplication();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getStorageDir() {
        return getStoragePath();
    }

    public static String getDownloadDir() {
        File dir = new File(getStoragePath(), "download");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
