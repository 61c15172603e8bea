package app.media.picker;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.file.FileIntents;
import app.startup.AppContext;

/**
 * Reads the pictures a media picker returned.
 */
public class MediaPicker {

    /**
     * Local paths of the picked items (content uris are copied into the cache folder).
     */
    public static List<String> getResultPaths(Intent data) {
        List<String> paths = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                paths.add(FileIntents.getPathFromUri(AppContext.getApplication(), clipData.getItemAt(i).getUri()));
            }
        } else {
            Uri uri = data.getData();
            if (uri != null) {
                paths.add(FileIntents.getPathFromUri(AppContext.getApplication(), uri));
            }
        }
        return paths;
    }
}
