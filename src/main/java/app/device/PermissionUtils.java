/*
 * Wraps the ContextCompat and ActivityCompat permission calls. Callers name permissions either as
 * arrays or by a type number that permissionsOfType maps to an array. A check passes only when
 * every permission in the array is granted. Requests go through ActivityCompat, and the user's
 * answer comes back in the Activity's permission result callback under the request code given.
 */
package app.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests, by permission group or by the permission type numbers
 * web pages use (0 location, 1 storage, 2 phone, 3 camera, 4 sms, 5 contacts).
 */
public class PermissionUtils {

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Chosen once when the class loads: from Android 13 on, broad storage reads give way to
     * per-media permissions, so pictures need READ_MEDIA_IMAGES there.
     */
    public static final String[] IMAGE_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_MEDIA_IMAGES = {Manifest.permission.READ_MEDIA_IMAGES};

    /**
     * Request codes come back in the permission result callback, which lets the caller tell which
     * request was answered.
     */
    public static final int REQUEST_CODE_CAMERA = 4097;
    public static final int REQUEST_CODE_AUDIO = 4098;
    public static final int REQUEST_CODE_LOCATION = 4099;
    public static final int REQUEST_CODE_PHONE = 4100;

    public static boolean checkPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermissionAllGranted(Context context, String[] permissions) {
        // Stops at the first missing permission; an empty array passes as all granted.
        for (String permission : permissions) {
            if (!checkPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        return checkPermissionAllGranted(context, permissions);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return checkPermissionAllGranted(context, permissions);
    }

    /**
     * Asks for the permissions when the context is an Activity; otherwise nothing can be asked.
     */
    public static void requestPermissions2(Context context, String[] permissions, int requestCode) {
        // Only an Activity can receive the result callback, so with any other context the caller
        // never hears back under requestCode.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    public static void requestPermission(Context context, String permission, int requestCode) {
        requestPermissions2(context, new String[]{permission}, requestCode);
    }

    /**
     * The permissions of a page permission type.
     *
     * @throws IllegalArgumentException for an unknown type
     */
    public static String[] permissionsOfType(int type) {
        switch (type) {
            case 0:
                return LOCATION_PERMISSIONS;
            case 1:
                // From Android 13 on, storage type 1 covers the three media permissions; before
                // that it covers the write permission alone. For example, type 1 on Android 12
                // checks only WRITE_EXTERNAL_STORAGE.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES}
                        : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 2:
                return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
            case 3:
                return CAMERA_PERMISSIONS;
            case 4:
                return new String[]{Manifest.permission.SEND_SMS};
            case 5:
                return new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS};
            default:
                // Any type outside 0 to 5 throws. hasPermissionType, isGranted,
                // shouldShowRationale and requestPermissionType all pass this exception on to
                // their callers.
                throw new IllegalArgumentException("unknown permissionsType " + type);
        }
    }

    public static boolean hasPermissionType(Context context, int type) {
        return checkPermissionAllGranted(context, permissionsOfType(type));
    }

    public static boolean isGranted(Context context, int type) {
        return hasPermissionType(context, type);
    }

    /**
     * True when the system would explain the permission again (the user denied it once).
     */
    public static boolean shouldShowRationale(Activity activity, int type) {
        for (String permission : permissionsOfType(type)) {
            // A single permission of the type that calls for an explanation is enough to return
            // true.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissionType(Activity activity, int type, int requestCode) {
        // Unlike requestPermissions2, this takes an Activity by type and asks for the type's whole
        // group in one request.
        ActivityCompat.requestPermissions(activity, permissionsOfType(type), requestCode);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package uri points the details screen at this app; NEW_TASK lets a context that is
        // not an Activity start it.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the system page where the user lets this app reach all files.
     */
    public static void openAllFilesAccessSettings(Activity activity) {
        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
        // Uses the settings action as a literal string; the package uri opens the setting for this
        // app instead of the list of all apps.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Whether files can be read: all-files access from Android 11 on, the storage permissions before.
     */
    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On these versions the context and the runtime storage permissions are not consulted;
            // only the all-files grant counts.
            return android.os.Environment.isExternalStorageManager();
        }
        return hasPermissions(context, PERMISSION_STORAGE);
    }
}
