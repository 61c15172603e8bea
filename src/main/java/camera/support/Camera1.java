// The card camera's Camera1 (camera.support, own code written from its callers): the camera on
// android.hardware.Camera. It opens the camera of the facing asked for, picks the largest picture and preview sizes of
// the ratio asked for (within the maximum widths), shows the preview on the view's surface, hands each preview frame
// (NV21) to the frame listener, and takes a picture (JPEG, decoded) for the picture listeners.
package camera.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.MotionEvent;

import com.evrozo.android.cameraview.AspectRatio;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps at most one open camera in camera. start() opens it and applies every parameter; each
 * setter stores its value and, while the camera is open, applies all parameters again, so values
 * set before start() take effect when it opens. The preview begins from whichever of start() and
 * the surface-ready callback comes second, since startPreview() returns early until both camera
 * and surface exist.
 */
public class Camera1 extends CameraViewImpl {
    /**
     * Indexed by flash: 0 off, 1 on, 2 torch, 3 auto, 4 red-eye; a value past the end, or a mode
     * the camera lacks, leaves the camera's flash mode as it was.
     */
    private static final String[] FLASH_MODES = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON,
            Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_RED_EYE};

    private Camera camera;
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private int facing;
    private int flash;
    private boolean autoFocus;
    private AspectRatio aspectRatio = DefaultAspectRatio.RATIO;
    private int displayOrientation;
    private PictureSize pictureSize;
    private PictureSize previewSize;
    /**
     * -1 means no pinch is in progress; zoom() takes the first distance it sees as the start, and
     * endZoom() resets it.
     */
    private float zoomStartDistance = -1;
    private int zoomStartLevel;

    public Camera1(CameraSession preview, Context context) {
        super(preview, context);
        preview.setOnSurfaceReady(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        });
    }

    @Override
    public boolean start() {
        // If no camera has the facing asked for, camera 0 is opened; the first match wins when
        // several share it.
        int cameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
            return false;
        }
        // The info is read again for the opened id, since a loop with no match leaves cameraInfo
        // holding the last camera's data while camera 0 is opened.
        if (Camera.getNumberOfCameras() > cameraId) {
            Camera.getCameraInfo(cameraId, cameraInfo);
        }
        applyParameters();
        startPreview();
        return true;
    }

    private void applyParameters() {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size picture = largest(parameters.getSupportedPictureSizes(), maximumWidth);
        if (picture != null) {
            parameters.setPictureSize(picture.width, picture.height);
        }
        Camera.Size preview = largest(parameters.getSupportedPreviewSizes(), maximumPreviewWidth);
        if (preview != null) {
            parameters.setPreviewSize(preview.width, preview.height);
        }
        if (autoFocus && parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flash < FLASH_MODES.length && flashModes.contains(FLASH_MODES[flash])) {
            parameters.setFlashMode(FLASH_MODES[flash]);
        }
        camera.setParameters(parameters);
        // Sizes are read back after setting, so the stored picture and preview sizes are those the
        // camera holds; a null keeps the previous value.
        Camera.Size size = camera.getParameters().getPictureSize();
        pictureSize = size == null ? pictureSize : new PictureSize(size.width, size.height);
        size = camera.getParameters().getPreviewSize();
        previewSize = size == null ? previewSize : new PictureSize(size.width, size.height);
        camera.setDisplayOrientation(getDisplayDegree());
    }

    /** The largest size of the ratio asked for (any ratio when none has it) not wider than the maximum (0: any). */
    private Camera.Size largest(List<Camera.Size> sizes, int maximum) {
        Camera.Size best = null;
        boolean bestMatches = false;
        // A null size list counts as empty and yields null, so the caller leaves that size
        // unchanged.
        for (Camera.Size size : sizes == null ? java.util.Collections.<Camera.Size>emptyList() : sizes) {
            if (maximum > 0 && size.width > maximum) {
                continue;
            }
            boolean matches = aspectRatio.matches(new PictureSize(size.width, size.height));
            // A size matching the ratio always beats one that does not; between equals the larger
            // area wins. Example, with a ratio 1600x1200 matches and 1920x1080 does not: 1920x1080
            // is taken first, 1600x1200 replaces it despite a smaller area (1,920,000 against
            // 2,073,600), and a matching 640x480 then loses on area.
            if (best == null || (matches && !bestMatches) || (matches == bestMatches && size.width * size.height > best.width * best.height)) {
                best = size;
                bestMatches = matches;
            }
        }
        return best;
    }

    private void startPreview() {
        if (camera == null || !preview.isReady()) {
            return;
        }
        try {
            preview.attachTo(camera);
            // Each frame goes out with the preview size stored by applyParameters() and the
            // current display degree; frames arriving while no size is known are dropped.
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (frameBytesListener != null && data != null && previewSize != null) {
                        frameBytesListener.onFrameBytes(data, previewSize.getWidth(), previewSize.getHeight(), getDisplayDegree());
                    }
                }
            });
            camera.startPreview();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onCameraError(e, "预览失败");
            }
        }
    }

    @Override
    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public boolean isOpen() {
        return camera != null;
    }

    @Override
    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        // A change of facing while open reopens the camera; while closed only the field changes,
        // and the next start() uses it.
        if (isOpen()) {
            stop();
            // If reopening fails the camera stays closed and the listener, when set, receives the
            // error.
            if (!start() && turnCameraFailListener != null) {
                turnCameraFailListener.onTurnCameraFail(new Exception("camera " + facing + " cannot be opened"));
            }
        }
    }

    @Override
    public int getFacing() {
        return facing;
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        if (isOpen()) {
            applyParameters();
        }
    }

    @Override
    public boolean getAutoFocus() {
        return autoFocus;
    }

    @Override
    public void setFlash(int flash) {
        this.flash = flash;
        if (isOpen()) {
            applyParameters();
        }
    }

    @Override
    public int getFlash() {
        return flash;
    }

    @Override
    public boolean setAspectRatio(AspectRatio ratio, boolean isFromXmlAttrs) {
        if (ratio == null || ratio.equals(aspectRatio)) {
            return false;
        }
        aspectRatio = ratio;
        if (isOpen()) {
            applyParameters();
        }
        return true;
    }

    @Override
    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public Set<AspectRatio> getSupportedAspectRatios() {
        Set<AspectRatio> ratios = new HashSet<>();
        if (camera != null) {
            for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
                ratios.add(AspectRatio.of(size.width, size.height));
            }
        }
        return ratios;
    }

    @Override
    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
        if (camera != null) {
            camera.setDisplayOrientation(getDisplayDegree());
        }
    }

    @Override
    public int getDefaultOrientation() {
        return cameraInfo.orientation;
    }

    @Override
    public int getDisplayDegree() {
        return degreeFor(displayOrientation);
    }

    @Override
    public int getLandscapeDegree() {
        return degreeFor(90);
    }

    private int degreeFor(int screenDegrees) {
        // Front cameras are mirrored, so their rotation is the negated sum of sensor and screen
        // angles, while back cameras subtract. Examples: front with sensor 270 and screen 90 gives
        // (360 - 0) % 360 = 0; back with sensor 90 and screen 0 gives 90.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + screenDegrees) % 360) % 360;
        }
        return (cameraInfo.orientation - screenDegrees + 360) % 360;
    }

    @Override
    public PictureSize getPictureSize() {
        return pictureSize;
    }

    @Override
    public PictureSize getPreviewSize() {
        return previewSize;
    }

    @Override
    public void unlockFocus() {
        if (camera == null) {
            return;
        }
        if (focusLockedListener != null) {
            focusLockedListener.onFocusLocked();
        }
        // degree is the display degree's complement in a full turn: 90 gives 270, and 0 stays 0
        // through the final % 360. It is fixed when the shot is asked for, so a later orientation
        // change does not alter it.
        final int degree = (360 - getDisplayDegree()) % 360;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                if (pictureBytesListener != null) {
                    pictureBytesListener.onPictureBytesAvailable(data, degree);
                }
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    // The stored picture size becomes the decoded image's own size, replacing the
                    // one applyParameters() read.
                    pictureSize = new PictureSize(bitmap.getWidth(), bitmap.getHeight());
                }
                if (pictureTakenListener != null) {
                    pictureTakenListener.onPictureTaken(bitmap, degree);
                }
                // takePicture stops the preview, so it is restarted here unless stop() has
                // released the camera meanwhile.
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    @Override
    public void focus(Point point) {
        if (camera != null) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                // a camera without focus keeps its picture
            }
        }
    }

    @Override
    public void zoom(MotionEvent event) {
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            return;
        }
        // Distance between the first two pointers; the event must carry at least two.
        float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        Camera.Parameters parameters = camera.getParameters();
        if (zoomStartDistance < 0) {
            zoomStartDistance = distance;
            zoomStartLevel = parameters.getZoom();
            return;
        }
        // The level moves by one for each pixelsPerOneZoomLevel of change and is clamped to 0..max
        // zoom. Example: starting 40px apart at level 2 with 10px per level, 95px apart gives 2 +
        // 5 = 7, as 5.5 truncates to 5.
        int level = zoomStartLevel + (int) ((distance - zoomStartDistance) / pixelsPerOneZoomLevel);
        parameters.setZoom(Math.max(0, Math.min(parameters.getMaxZoom(), level)));
        camera.setParameters(parameters);
    }

    @Override
    public void endZoom() {
        zoomStartDistance = -1;
    }
}
