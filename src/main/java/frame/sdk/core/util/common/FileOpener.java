/*
 * Opens the file at a path in another app. It guesses the MIME type from the extension, then sends
 * a view intent with read permission on the file's uri; if no app can handle it, a toast is shown
 * instead.
 */
package frame.sdk.core.util.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.io.File;

import app.file.FileIntents;
import app.ui.toast.ToastUtils2;

/**
 * Opens a local file with an app that can show its type.
 */
public class FileOpener {

    public static void open(Activity activity, String path) {
        File file = new File(path);
        String name = file.getName();
        // Takes the text after the last dot, lower-cased: "Report.PDF" gives "pdf", "a.tar.gz"
        // gives "gz", and a name with no dot gives an empty extension.
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileIntents.getUriForFile(file), mime == null ? "*/*" : mime);
        // The receiving app needs read permission on the uri to open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.show(activity.getString(com.quaralia.ui.R.string.file_no_app));
        }
    }
}
