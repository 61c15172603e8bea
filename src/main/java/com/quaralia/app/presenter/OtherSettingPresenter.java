package com.quaralia.app.presenter;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;

import app.core.ui.page.control.PageControl;
import framework.core.app.view.ItemRefresher;

/**
 * Settings: the size of the app's cache (internal and external cache folders) and its clearing.
 * The size reaches the page through ItemRefresher.refreshCache.
 */
public class OtherSettingPresenter {

    public PageControl control;
    public ItemRefresher view;

    public OtherSettingPresenter(PageControl control, ItemRefresher view) {
        this.control = control;
        this.view = view;
    }

    /**
     * Shows the current cache size.
     */
    public void start() {
        view.refreshCache(getCacheSize());
    }

    /**
     * Deletes what the cache folders hold, then shows the new size.
     */
    public void clearCahce() {
        for (File dir : cacheDirs()) {
            FileUtils.deleteAllInDir(dir);
        }
        view.refreshCache(getCacheSize());
    }

    public String getCacheSize() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += FileUtils.getLength(dir);
        }
        return ConvertUtils.byte2FitMemorySize(size);
    }

    private File[] cacheDirs() {
        Context context = control.getContext();
        File external = context.getExternalCacheDir();
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }
}
