/*
 * Helpers for face pictures. One writes a bitmap as JPEG to the fixed file face.jpg and records
 * its path under the "url" setting. One encodes a bitmap as single-line Base64 JPEG, and one
 * decodes a bitmap back from a file path.
 */
package com.quaralia.arcface.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.startup.ConfigStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Face pictures: saved to a file (its path kept under the "url" setting), read back, and as Base64 JPEG.
 */
public class Base64BitmapUtil {

    public static void saveBitmap(Context context, Bitmap bitmap) {
        // The name is fixed, so each save overwrites the previous picture.
        File file = new File(context.getFilesDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The path is recorded only when the file opened without an IOException. A failed open
            // leaves the earlier "url" value in place.
            ConfigStore.INSTANCE.putString("url", file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP leaves out line breaks, so the string can be embedded in JSON or a form field as
        // it is.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap ImageToBitmapBySdPath(String path) {
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }
}
