package app.file;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.quaralia.core.util.service.IFileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.service.ServiceLocator;
import app.startup.AppContext;

/**
 * Files and the intents and uris that carry them.
 */
public class FileIntents {

    /**
     * Authority of the app's FileProvider.
     */
    public static String authority = AppContext.getApplication().getPackageName() + ".fileprovider";

    public static IFileProvider fileProvider = ServiceLocator.loadService(IFileProvider.class);

    /**
     * A content uri for the file, through the app's FileProvider.
     */
    public static Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(AppContext.getApplication(), authority, file);
    }

    public static Uri getFileProviderUri(Context context, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }

    /**
     * A file uri for the file.
     */
    public static Uri getUri(File file) {
        return Uri.fromFile(file);
    }

    /**
     * Opens the file with the app that handles its type.
     */
    public static void openFile(Context context, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUriForFile(file), TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, file.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The local path of the (first) file an activity result carries. Content uris are copied into
     * the cache folder first.
     */
    public static String getPathFromIntent(Context context, Intent intent) {
        if (intent == null) {
            return "";
        }
        Uri uri = intent.getData();
        ClipData clipData = intent.getClipData();
        if (uri == null && clipData != null && clipData.getItemCount() > 0) {
            uri = clipData.getItemAt(0).getUri();
        }
        return getPathFromUri(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File target = new File(context.getCacheDir(), name == null ? "file" : new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Text of an asset file, or "" when it cannot be read.
     */
    public static String readFileText(String assetName) {
        try (InputStream in = AppContext.getApplication().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveBase64ToFile(String base64, String path) throws Exception {
        if (base64.contains(",")) {
            base64 = base64.substring(base64.indexOf(',') + 1);
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
    }

    /**
     * Writes the bytes to path; false when that fails.
     */
    public static boolean saveBytes(byte[] bytes, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Makes the folder (with its parents) unless it stands already.
     */
    public static void ensureDirectory(String dir) {
        new File(dir).mkdirs();
    }

    /**
     * Deletes all that the folder holds; the folder itself stays.
     */
    public static void clearDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Copies the file at from to the path to. Returns false when it could not be read or written.
     */
    public static boolean copyFile(String from, String to) {
        try (InputStream in = new java.io.FileInputStream(from); OutputStream out = new java.io.FileOutputStream(to)) {
            copy(in, out);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * Hands the file at path to the media scanner; listener hears when it is done.
     */
    public static void scanFile(Context context, String path, android.media.MediaScannerConnection.OnScanCompletedListener listener) {
        android.media.MediaScannerConnection.scanFile(context, new String[]{path}, null, listener);
    }

    /**
     * Icon for a file by its kind (picture, video, sound, text), from its name's extension; 0 when
     * the kind has no icon of its own.
     */
    public static int getFileIcon(String fileName) {
        String ext = fileName == null ? "" : MimeTypeMap.getFileExtensionFromUrl(fileName.replace(' ', '_')).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            return 0;
        } else if (mime.startsWith("image/")) {
            return com.quaralia.workarea.R.mipmap.file_type_image;
        } else if (mime.startsWith("video/")) {
            return com.quaralia.workarea.R.mipmap.file_type_video;
        } else if (mime.startsWith("audio/")) {
            return com.quaralia.workarea.R.mipmap.file_type_audio;
        } else if (mime.startsWith("text/")) {
            return com.quaralia.workarea.R.mipmap.file_type_text;
        }
        return 0;
    }

    /**
     * An intent for the system file picker: one openable file of any type.
     */
    public static Intent createChooseIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}
