/*
 * Static helpers that read device facts from the Android framework. Screen and system-bar sizes
 * come from resources and display metrics, and connection state from ConnectivityManager. The
 * first IPv4 address and the wlan0 hardware address come from Java's NetworkInterface, and the
 * Android id and installed packages from the settings provider and PackageManager. Keyboard show
 * and hide go through InputMethodManager. The methods hold no state, and the interface readers
 * catch failures and return an empty string.
 */
package app.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Device facts (screen, bars, network, ids) and keyboard helpers.
 */
public class DeviceUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getContentHeight(Context context) {
        // Subtracts only the status bar height from the metrics height: 2400 px and a 96 px status
        // bar give 2304.
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Full height of the display including system bars, 0 when unknown.
     */
    public static int getRealScreenHeight(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole physical display, unlike the resource metrics that
        // getScreenHeight reads, which can leave out areas used by system decorations.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getWindowHeight(WindowManager windowManager) {
        return getRealScreenHeight(windowManager);
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return dimen(activity, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        // Looks the dimension up by name in the framework's own resources. getIdentifier returns 0
        // when no such resource exists, so the caller gets 0 rather than an exception.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout and compares them as ordered constants, so both
        // large and xlarge layouts count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Type of the active network (ConnectivityManager.TYPE_*), -1 when offline.
     */
    public static int getActiveNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected is reported as -1, the same as having no
        // network at all.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static int getNetworkType(Context context) {
        return getActiveNetworkType(context);
    }

    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Four address bytes means IPv4, so IPv6 addresses are skipped; the first
                    // non-loopback IPv4 address found in interface order is returned.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getWlanMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if ("wlan0".equalsIgnoreCase(ni.getName()) && ni.getHardwareAddress() != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : ni.getHardwareAddress()) {
                        if (sb.length() > 0) sb.append(':');
                        // Each byte prints as two upper-case hex digits, and colons join them, so
                        // six bytes give six pairs.
                        sb.append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to an empty string so that callers never receive null.
        return id == null ? "" : id;
    }

    public static List<PackageInfo> getInstalledPackages(PackageManager packageManager) {
        return packageManager.getInstalledPackages(0);
    }

    public static List<String> getUserAppPackageNames(PackageManager packageManager) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            // Keeps packages whose application lacks the FLAG_SYSTEM bit, which leaves out system
            // apps; entries without application info are skipped.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                names.add(info.packageName);
            }
        }
        return names;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // When no view has focus, the decor view supplies the window token, so the keyboard is
        // still hidden for that window.
        hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void showKeyboard(View view) {
        // Focus is requested first because the input method attaches to the focused view;
        // SHOW_IMPLICIT is a soft request the system may decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
