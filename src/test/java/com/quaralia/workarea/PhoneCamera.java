package com.quaralia.workarea;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * The host's part: the phone's camera takes a JPEG photo (of a card held before it: a plain white one), as Android's
 * does (Robolectric's own gives an empty picture).
 */
@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {
    @RealObject
    private Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.WHITE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}
