// The card camera's TextureView preview (camera.support, own code written from its callers): a
// TextureView put into the camera view; its surface texture goes to the camera once it is available.
package camera.support;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Keeps no ready flag of its own; readiness is read from whether the TextureView currently has a
 * surface texture.
 */
public class TextureViewPreview extends CameraSession {
    private final TextureView textureView;

    public TextureViewPreview(Context context, ViewGroup parent) {
        textureView = new TextureView(context);
        parent.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Fires once the texture exists, so a camera started earlier can now be attached.
                dispatchSurfaceReady();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // A size change fires the same callback again, so the ready callback can run more
                // than once for one texture.
                dispatchSurfaceReady();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true tells the TextureView to release the surface texture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public View getView() {
        return textureView;
    }

    @Override
    public boolean isReady() {
        // True as soon as a texture exists, whatever its size, unlike the surface session, which
        // also requires a positive width and height.
        return textureView.getSurfaceTexture() != null;
    }

    @Override
    public void attachTo(Camera camera) throws IOException {
        // Call only once isReady is true, so that a texture exists to hand over.
        camera.setPreviewTexture(textureView.getSurfaceTexture());
    }
}
