// The card camera's listeners (idcard.camera.support.common, own code written from its callers): what the
// camera tells its screen.
package idcard.camera.support.common;

import android.graphics.Bitmap;

public class CameraListeners {
    public interface OnFocusLockedListener {
        void onFocusLocked();
    }

    public interface OnTurnCameraFailListener {
        void onTurnCameraFail(Exception exception);
    }

    public interface OnCameraErrorListener {
        void onCameraError(Exception exception, String message);
    }

    public interface OnPictureTakenListener {
        void onPictureTaken(Bitmap bitmap, int degree);
    }

    public interface OnFrameBytesListener {
        void onFrameBytes(byte[] bytes, int width, int height, int degree);
    }

    public interface OnPictureBytesAvailableListener {
        void onPictureBytesAvailable(byte[] bytes, int degree);
    }
}
