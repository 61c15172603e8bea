package app.common.image;

import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.ui.util.AvatarRenderer;

/**
 * Shows a head picture, or the name's text head when there is no picture; the picture's url is kept as the image
 * view's tag, where the page compares it with a new one.
 */
public class HeadImageHelper {

    public static void showHead(ImageView imageView, TextView textView, String name, String url) {
        loadHead(imageView, textView, name, url, -1, 0);
    }

    public static void loadHead(ImageView imageView, TextView textView, String name, String url, int placeholder, int radius) {
        if (imageView == null) {
            return;
        }
        imageView.setTag(url == null ? "" : url);
        AvatarRenderer.loadHead(imageView, textView, name, url, null);
    }
}
