/*
 * Adds the map's high-resolution JPEG sizes to a size collector first, then asks the parent
 * configuration for its sizes only while the collector still wants more.
 */
package camera.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

@TargetApi(23)
public class JpegSizeConfig extends Camera2Config
{
    public JpegSizeConfig(CameraSession session, Context context)
    {
        super(session, context);
    }

    @Override
    public void collectOutputSizes(SizeCollector collector, StreamConfigurationMap map)
    {
        // Add the high-resolution JPEG sizes first
        if (map.getHighResolutionOutputSizes(ImageFormat.JPEG) != null) {
            for (Size pictureSize : map.getHighResolutionOutputSizes(ImageFormat.JPEG)) {
                collector.add(new PictureSize(pictureSize.getWidth(), pictureSize.getHeight()));
            }
        }
        // The parent runs after the high-resolution loop, so its sizes always come after these in
        // the collector.
        if (collector.wantsMore()) {
            super.collectOutputSizes(collector, map);
        }
    }
}
