/*
 * Static helpers that read facts from the running platform and the package manager: API level,
 * target SDK, version and app names, an MD5 of the installed apk, launch intents, and clipboard
 * writes. It also keeps one shared field, the class name of the last context passed to
 * updateCurrentActivity, which getCurrentActivityName returns.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * App and platform facts: versions, names, launch intents, the clipboard, and the name of the activity that
 * last asked for a re-login.
 */
public class AndroidVersion {

    private static String currentActivityName;

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Read from the application's own manifest info, unlike SDK_INT, which is the device's API
     * level.
     */
    public static int getTargetSdkVersion() {
        return app.startup.AppContext.INSTANCE.getApplication().getApplicationInfo().targetSdkVersion;
    }

    public static int targetSdkVersion() {
        return getTargetSdkVersion();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null. Callers then get an empty string, just as when the package
            // lookup throws.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * MD5 of the installed apk, in hex; empty when the file cannot be read.
     */
    public static String getApkHash(Application application) {
        // sourceDir is the path of the installed base apk. try-with-resources closes the stream
        // even when hashing fails.
        try (InputStream in = new FileInputStream(new File(application.getApplicationInfo().sourceDir))) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each digest byte becomes two lowercase hex digits, e.g. byte 0x0a gives "0a", so
                // the 16-byte MD5 yields 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static Intent getLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static Intent getLaunchIntent(Context context, String packageName, String className) {
        return getComponentIntent(context, packageName, className);
    }

    public static Intent getComponentIntent(Context context, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(packageName, className));
        // NEW_TASK lets this intent be started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void updateCurrentActivity(Context activity) {
        currentActivityName = activity.getClass().getName();
    }

    /**
     * Returns the name stored by the last updateCurrentActivity call, or null before any such
     * call.
     */
    public static String getCurrentActivityName(Activity activity) {
        return currentActivityName;
    }
}
