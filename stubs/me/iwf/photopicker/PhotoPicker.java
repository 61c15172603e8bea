// Stand-in for the PhotoPicker library (not served): builds the intent of the system image picker.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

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
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(showGif ? "image/*" : "image/jpeg");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
        return intent;
    }
}
