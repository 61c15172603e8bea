// Stand-in for the Matisse media picker library (not served): loads a picked item's picture into a view.
// An engine gives either the plain form or the sized forms; each form hands on to the other.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    default void loadImage(Context context, ImageView imageView, Uri uri) {
        loadImage(context, 0, 0, imageView, uri);
    }

    default void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        loadImage(context, imageView, uri);
    }

    default void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        loadImage(context, imageView, uri);
    }

    default void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        loadImage(context, imageView, uri);
    }

    default void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        loadImage(context, resizeX, resizeY, imageView, uri);
    }
}
