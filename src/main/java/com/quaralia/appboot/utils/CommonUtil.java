/*
 * A lazily created singleton that hands out folders for the boot module, based on the Application
 * passed to init.
 */
package com.quaralia.appboot.utils;

import android.app.Application;

import java.io.File;

/**
 * Paths of the boot module.
 */
public class CommonUtil {
    private static volatile CommonUtil instance;
    private Application application;

    /**
     * This uses double-checked locking on a volatile field, so concurrent first calls share one
     * instance. init must still run before getPluginApkPath, because that method reads the
     * application.
     */
    public static CommonUtil getInstance() {
        if (instance == null) {
            synchronized (CommonUtil.class) {
                if (instance == null) {
                    instance = new CommonUtil();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * Folder the plugin apks are downloaded to (files/plugin_apk), made when missing.
     */
    public String getPluginApkPath() {
        File dir = new File(application.getFilesDir(), "plugin_apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
