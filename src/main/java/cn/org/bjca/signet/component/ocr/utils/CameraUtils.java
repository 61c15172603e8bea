package cn.org.bjca.signet.component.ocr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.quaralia.arcface.util.Base64BitmapUtil;

import java.util.List;

/**
 * Camera and picture helpers of the capture screen.
 */
public class CameraUtils {

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The picture as JPEG in Base64; null for no picture. */
    public static String toBase64(Bitmap bitmap) {
        return Base64BitmapUtil.bitmapToBase64(bitmap);
    }

    /** The camera's preview size whose shape is nearest the screen's (landscape, as the camera gives it). */
    public static Point getOptimalPreviewSize(Camera camera, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double ratio = (double) Math.max(metrics.widthPixels, metrics.heightPixels) / Math.min(metrics.widthPixels, metrics.heightPixels);
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        Camera.Size best = camera.getParameters().getPreviewSize();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs((double) size.width / size.height - ratio) < Math.abs((double) best.width / best.height - ratio)) {
                    best = size;
                }
            }
        }
        return new Point(best.width, best.height);
    }
}
