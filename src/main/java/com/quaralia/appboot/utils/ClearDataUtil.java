package com.quaralia.appboot.utils;

import android.app.Application;

import java.io.File;

/**
 * Resets the app by deleting its data: the private data folder (files, caches, preferences,
 * databases) and the app's folders on external storage.
 */
public class ClearDataUtil {
    private static volatile ClearDataUtil instance;
    private Application application;

    public static ClearDataUtil getInstance() {
        if (instance == null) {
            synchronized (ClearDataUtil.class) {
                if (instance == null) {
                    instance = new ClearDataUtil();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void clearPublicFile() {
        deleteContents(application.getExternalFilesDir(null));
        deleteContents(application.getExternalCacheDir());
    }

    public void clearPrivateFile() {
        File dataDir = new File(application.getApplicationInfo().dataDir);
        File[] children = dataDir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // the native libraries folder belongs to the installation, not to the app's data
            if (!"lib".equals(child.getName())) {
                delete(child);
            }
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            deleteContents(file);
        }
        file.delete();
    }
}
