/*
 * Reads the host app's label and version name from the package manager and loads asset files whole
 * into byte arrays. Every method is static and takes the caller's Context; the two lookups turn
 * any exception into an empty string.
 */
package cn.org.bjca.identifycore.popup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Host application facts sent with the request, and bundled asset files.
 */
public class AppInfo {

    /**
     * Any failure, such as a missing package manager, is logged and gives an empty string instead
     * of throwing.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            // Flag 0 asks for the basic package info only, which is enough to read versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads an asset file whole. Returns null if it cannot be read.
     */
    public static byte[] readBytes(Context context, String fileName) {
        // Starts as null so that finally skips close when open itself throws.
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1; a 10000-byte file takes three
            // reads, of 4096, 4096 and 1808 bytes.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // A failure on close is only logged, so it does not change the value already returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
