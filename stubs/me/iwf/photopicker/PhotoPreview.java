// Stand-in for the PhotoPicker library (not served): shows one of the photos in the system viewer.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class PhotoPreview {

    public ArrayList<String> photos = new ArrayList<>();
    public int currentItem;
    public boolean showDeleteButton;

    public static PhotoPreview builder() {
        return new PhotoPreview();
    }

    public PhotoPreview setPhotos(ArrayList<String> photos) {
        this.photos = photos;
        return this;
    }

    public PhotoPreview setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        return this;
    }

    public PhotoPreview setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
        return this;
    }

    public Intent getIntent(Activity activity) {
        String photo = photos.get(currentItem);
        Uri uri = photo.contains("://") ? Uri.parse(photo) : Uri.fromFile(new File(photo));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * The builder under the name callers also use for it.
     */
    public static class PhotoPreviewBuilder extends PhotoPreview {
    }
}
