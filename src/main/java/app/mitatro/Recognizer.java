/*
 * Contract for one document-type recognizer: it takes the bitmap, a target rectangle, the camera
 * view, context, engine and scan settings, and returns a RecognitionResult. recognize and
 * recognizeFast take identical arguments.
 */
package app.mitatro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import camera.support.RecognitionResult;

import com.evrozo.android.cameraview.CameraScanView;

import idcard.engine.IdCardEngine;

public interface Recognizer {
    RecognitionResult recognize(Bitmap bitmap,
                                Rect rect,
                                CameraScanView cameraView,
                                Context context,
                                IdCardEngine engine,
                                ScanParams scanParams);

    RecognitionResult recognizeFast(Bitmap bitmap, Rect rect, CameraScanView cameraView, Context context, IdCardEngine engine, ScanParams scanParams);

}
