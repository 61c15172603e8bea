// The card camera's preview (camera.support, own code written from its callers): the view that shows the
// camera's picture; it tells the camera when its surface is ready and hands that surface to the camera.
package camera.support;

import android.hardware.Camera;
import android.view.View;

import java.io.IOException;

public abstract class CameraSession {
    private Runnable onSurfaceReady;

    public void setOnSurfaceReady(Runnable onSurfaceReady) {
        this.onSurfaceReady = onSurfaceReady;
    }

    protected void dispatchSurfaceReady() {
        if (onSurfaceReady != null) {
            onSurfaceReady.run();
        }
    }

    public abstract View getView();

    public abstract boolean isReady();

    public abstract void attachTo(Camera camera) throws IOException;
}
