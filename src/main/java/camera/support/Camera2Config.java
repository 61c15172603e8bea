// The card camera's Camera2 camera (camera.support, own code written from its callers): here it runs on
// android.hardware.Camera as Camera1 does; the sizes it collects from a Camera2 configuration map are the JPEG sizes.
package camera.support;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

public class Camera2Config extends Camera1 {

    /** Collects picture sizes up to the maximum width (0: any); it wants more while it has none. */
    public static class SizeCollector {
        private final int maximumWidth;
        public final List<PictureSize> sizes = new ArrayList<>();

        public SizeCollector(int maximumWidth) {
            this.maximumWidth = maximumWidth;
        }

        public void add(PictureSize size) {
            if (maximumWidth <= 0 || size.getWidth() <= maximumWidth) {
                sizes.add(size);
            }
        }

        public boolean wantsMore() {
            return sizes.isEmpty();
        }
    }

    public Camera2Config(CameraSession session, Context context) {
        super(session, context);
    }

    public void collectOutputSizes(SizeCollector collector, StreamConfigurationMap map) {
        Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
        if (sizes != null) {
            for (Size size : sizes) {
                collector.add(new PictureSize(size.getWidth(), size.getHeight()));
            }
        }
    }
}
