// The card camera's SurfaceView preview (camera.support, own code written from its callers): a SurfaceView
// put into the camera view; its surface goes to the camera once the display has made it.
package camera.support;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

public class SurfaceViewPreview extends CameraSession {
    private final SurfaceView surfaceView;
    private boolean ready;

    public SurfaceViewPreview(Context context, ViewGroup parent) {
        surfaceView = new SurfaceView(context);
        parent.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                ready = width > 0 && height > 0;
                dispatchSurfaceReady();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                ready = false;
            }
        });
    }

    @Override
    public View getView() {
        return surfaceView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void attachTo(Camera camera) throws IOException {
        camera.setPreviewDisplay(surfaceView.getHolder());
    }
}
