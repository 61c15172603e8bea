package lib.frame.core.util.image;

import android.widget.ImageView;
import android.widget.TextView;

import app.frame.common.startup.image.AvatarHelper;

/**
 * Shows a user's head picture, or the name as text when there is no picture.
 */
public class HeadImageUtil {
    public static void show(ImageView imageView, TextView textView, String name, String headUrl) {
        AvatarHelper.setAvatar(imageView, textView, name, headUrl);
    }
}
