// Stand-in for the card camera library's default ratio (camera.support, not in the tree nor served): 4:3, the camera's
// usual picture shape.
package camera.support;

import com.evrozo.android.cameraview.AspectRatio;

public class DefaultAspectRatio {
    public static final AspectRatio RATIO = AspectRatio.of(4, 3);
}
