/*
 * Lets the media picker draw its pictures through Glide: each loadImage request becomes a Glide
 * load of the uri into the given view.
 */
package app.platform.core.util.common;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Loads the media picker's pictures with Glide.
 */
public class MatisseImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).into(imageView);
    }
}
