// Stand-in for the PhotoPicker library (not served): builds the intent of its picker screen (PhotoPickerActivity).
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public int photoCount = 9;
    public boolean showCamera;
    public boolean showGif;
    public boolean previewEnabled;
    public ArrayList<String> selected = new ArrayList<>();

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    public PhotoPicker setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
        return this;
    }

    public PhotoPicker setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public PhotoPicker setShowGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    public PhotoPicker setSelected(ArrayList<String> selected) {
        this.selected = selected;
        return this;
    }

    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
        return this;
    }

    public Intent getIntent(Activity activity) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, photoCount);
        intent.putExtra(EXTRA_SHOW_GIF, showGif);
        intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
        return intent;
    }
}
