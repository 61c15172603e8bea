// Stand-in for the device-safety check library the guide page calls (root and emulator checks; the library itself is not in the tree nor served): checks the device for itself.
package g.m.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * Device-safety checks: b() looks for installed root managers, a() for an su binary, c() for an emulator.
 * Each answers true when the device is unsafe.
 */
public class c_2 {

    private static final String[] ROOT_PACKAGES = {
            "com.topjohnwu.magisk",
            "eu.chainfire.supersu",
            "com.noshufou.android.su",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su"
    };

    private static final String[] SU_DIRS = {
            "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
            "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/"
    };

    /**
     * Whether a root manager app is installed; extraPackages (may be null) are looked for too.
     */
    public static boolean b(Context context, String[] extraPackages) {
        PackageManager pm = context.getPackageManager();
        if (isInstalled(pm, ROOT_PACKAGES)) {
            return true;
        }
        return extraPackages != null && isInstalled(pm, extraPackages);
    }

    /**
     * Whether an su binary is on the device, or the system was built with test keys.
     */
    public static boolean a() {
        for (String dir : SU_DIRS) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /**
     * Whether the app runs on an emulator.
     */
    public static boolean c() {
        return (Build.FINGERPRINT != null && (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")))
                || (Build.MODEL != null && (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")))
                || (Build.MANUFACTURER != null && Build.MANUFACTURER.contains("Genymotion"))
                || (Build.HARDWARE != null && (Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")))
                || (Build.BRAND != null && Build.BRAND.startsWith("generic") && Build.DEVICE != null && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    private static boolean isInstalled(PackageManager pm, String[] packages) {
        for (String name : packages) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
