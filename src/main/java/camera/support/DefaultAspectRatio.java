// The card camera's default ratio (camera.support, own code written from its callers): 4:3, the camera's
// usual picture shape.
package camera.support;

import com.evrozo.android.cameraview.AspectRatio;

public class DefaultAspectRatio {
    public static final AspectRatio RATIO = AspectRatio.of(4, 3);
}
