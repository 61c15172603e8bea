// The card camera's camera (camera.support, own code written from its callers): what the camera view asks
// of a camera, with the listeners it tells. Camera1 does the work on android.hardware.Camera.
package camera.support;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.evrozo.android.cameraview.AspectRatio;

import java.util.Set;

import idcard.camera.support.common.CameraListeners;

/**
 * Holds the shared state of a camera: the preview session, the listeners and the width and zoom
 * settings, all set through the plain setters below. Subclasses do the camera work in the abstract
 * methods and read these protected fields.
 */
public abstract class CameraViewImpl {
    /**
     * The session whose view is shown on screen; getPreview hands out its view, and it is fixed at
     * construction.
     */
    public final CameraSession preview;
    public final Context context;
    /** The camera's orientation as the view saves and restores it. */
    public int orientation;
    /**
     * Public, unlike the other listener fields, so code outside the subclasses can read or replace
     * it directly.
     */
    public CameraListeners.OnCameraErrorListener errorListener;
    protected CameraListeners.OnFocusLockedListener focusLockedListener;
    protected CameraListeners.OnFrameBytesListener frameBytesListener;
    protected CameraListeners.OnPictureBytesAvailableListener pictureBytesListener;
    protected CameraListeners.OnPictureTakenListener pictureTakenListener;
    protected CameraListeners.OnTurnCameraFailListener turnCameraFailListener;
    /**
     * Stays 0 until setMaximumWidth is called; any value is stored unchecked, and the subclass
     * decides what 0 means.
     */
    protected int maximumWidth;
    /**
     * Like maximumWidth, this is 0 until its setter runs and is stored without checks.
     */
    protected int maximumPreviewWidth;
    /**
     * Defaults to 80 until setPixelsPerOneZoomLevel replaces it; zero or negative values are not
     * rejected here.
     */
    protected int pixelsPerOneZoomLevel = 80;
    /**
     * Null until attachOrientationListener is called, so subclasses must check it before use.
     */
    protected OrientationListener orientationListener;

    /**
     * Neither argument is checked; a null preview only fails later, when getPreview dereferences
     * it.
     */
    public CameraViewImpl(CameraSession preview, Context context) {
        this.preview = preview;
        this.context = context;
    }

    /**
     * Delegates to the session, so for the surface and texture sessions this is the view they
     * already added to their parent.
     */
    public View getPreview() {
        return preview.getView();
    }

    /** Opens the camera and starts its preview; false when it cannot be opened. */
    public abstract boolean start();

    public abstract void stop();

    public abstract boolean isOpen();

    public abstract void setFacing(int facing);

    public abstract int getFacing();

    public abstract void setAutoFocus(boolean autoFocus);

    public abstract boolean getAutoFocus();

    public abstract void setFlash(int flash);

    public abstract int getFlash();

    public abstract boolean setAspectRatio(AspectRatio ratio, boolean isFromXmlAttrs);

    public abstract AspectRatio getAspectRatio();

    public abstract Set<AspectRatio> getSupportedAspectRatios();

    public abstract void setDisplayOrientation(int displayOrientation);

    public abstract int getDefaultOrientation();

    public abstract int getDisplayDegree();

    public abstract int getLandscapeDegree();

    public abstract PictureSize getPictureSize();

    public abstract PictureSize getPreviewSize();

    /** Takes the picture: the focus is let go, the shutter falls and the photo goes to the picture listeners. */
    public abstract void unlockFocus();

    public abstract void focus(Point point);

    public abstract void zoom(MotionEvent event);

    public abstract void endZoom();

    /**
     * Only one listener is kept; a second call replaces the first, and null clears it.
     */
    public void attachOrientationListener(OrientationListener listener) {
        this.orientationListener = listener;
    }

    public void setMaximumWidth(int width) {
        this.maximumWidth = width;
    }

    public void setMaximumPreviewWidth(int width) {
        this.maximumPreviewWidth = width;
    }

    public void setPixelsPerOneZoomLevel(int value) {
        this.pixelsPerOneZoomLevel = value;
    }

    /**
     * Each listener setter keeps one listener, replacing the previous one, and storing null when
     * given null.
     */
    public void setOnCameraErrorListener(CameraListeners.OnCameraErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnFocusLockedListener(CameraListeners.OnFocusLockedListener listener) {
        this.focusLockedListener = listener;
    }

    public void setOnFrameBytesListener(CameraListeners.OnFrameBytesListener listener) {
        this.frameBytesListener = listener;
    }

    public void setOnPictureBytesAvailableListener(CameraListeners.OnPictureBytesAvailableListener listener) {
        this.pictureBytesListener = listener;
    }

    public void setOnPictureTakenListener(CameraListeners.OnPictureTakenListener listener) {
        this.pictureTakenListener = listener;
    }

    public void setOnTurnCameraFailListener(CameraListeners.OnTurnCameraFailListener listener) {
        this.turnCameraFailListener = listener;
    }
}
