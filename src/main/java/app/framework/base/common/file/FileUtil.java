package app.framework.base.common.file;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;

import app.file.FileIntents;

/**
 * Paths of the files a chooser returned.
 */
public class FileUtil {

    /**
     * The chosen file's path, or a JSON array of paths when several were chosen.
     */
    public static String getSelectedFilePath(Context context, Intent data) {
        ClipData clipData = data.getClipData();
        if (clipData != null && clipData.getItemCount() > 1) {
            StringBuilder paths = new StringBuilder("[\"");
            for (int i = 0; i < clipData.getItemCount(); i++) {
                paths.append(i > 0 ? "\",\"" : "").append(FileIntents.getPathFromUri(context, clipData.getItemAt(i).getUri()));
            }
            return paths.append("\"]").toString();
        }
        return FileIntents.getPathFromIntent(context, data);
    }
}
