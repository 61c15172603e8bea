/*
 * Encodes a bitmap as PNG into an in-memory stream and returns the bytes.
 */
package app.mobile.core.util.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * The bitmap as PNG bytes.
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
