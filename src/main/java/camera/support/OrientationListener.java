// The card camera's display orientation listener (camera.support, own code written from its callers):
// follows the phone's turns and tells the display's rotation in degrees.
package camera.support;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * Subclasses receive rotations in degrees through onDisplayOrientationChanged; the wrapped sensor
 * listener only reports while enable is in effect.
 */
public abstract class OrientationListener {
    private final OrientationEventListener listener;
    private Display display;
    private int displayOrientation;

    public OrientationListener(Context context) {
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The display is null before enable and after disable, so sensor events arriving
                // then are dropped.
                if (display != null) {
                    dispatch(display.getRotation());
                }
            }
        };
    }

    public abstract void onDisplayOrientationChanged(int displayOrientation);

    /**
     * The display is stored before the sensor listener is enabled, so the first event already
     * finds it; the immediate dispatch gives the current rotation without waiting for a turn.
     */
    public void enable(Display display) {
        this.display = display;
        listener.enable();
        dispatch(display.getRotation());
    }

    public void disable() {
        listener.disable();
        display = null;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    private void dispatch(int rotation) {
        // Surface.ROTATION_270 gives 270, and any value other than the three named rotations gives
        // 0.
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        // Stored before the callback, so getDisplayOrientation called inside the callback already
        // returns the new degrees.
        displayOrientation = degrees;
        onDisplayOrientationChanged(degrees);
    }
}
