// Stand-in for the Matisse media picker library (not served): the selection is made with the system
// picker (ACTION_GET_CONTENT) through SelectionActivity, whose result carries the picked uris (data / clip data)
// and their local paths.
package com.zhihu.matisse;

import android.content.Context;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public class SelectionCreator {

    public final Matisse matisse;
    public final Set<MimeType> mimeTypes;
    public boolean showSingleMediaType;
    public boolean countable;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int maxSelectable = 1;
    public int orientation;
    public float thumbnailScale;
    public int themeId;
    public boolean showPreview;
    public ImageEngine imageEngine;

    public SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    /**
     * Values below one are kept here, unlike Matisse, which throws IllegalArgumentException.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator showPreview(boolean showPreview) {
        this.showPreview = showPreview;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /**
     * Only the MIME types and maxSelectable reach the picker; the other options set here (capture,
     * theme, engine, orientation, countable, preview, thumbnail scale) have no effect, unlike in
     * Matisse.
     */
    public void forResult(int requestCode) {
        Context context = matisse.fragment != null ? matisse.fragment.requireContext() : matisse.activity;
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType mimeType : mimeTypes) {
            types[i++] = mimeType.mimeType;
        }
        Intent intent = new Intent(context, SelectionActivity.class);
        intent.putExtra(SelectionActivity.EXTRA_MIME_TYPES, types);
        intent.putExtra(SelectionActivity.EXTRA_MAX_SELECTABLE, maxSelectable);
        matisse.startForResult(intent, requestCode);
    }
}
