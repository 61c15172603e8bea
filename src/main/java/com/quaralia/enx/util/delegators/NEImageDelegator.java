/*
 * Loads images with Glide, either straight into an ImageView or, for the listener variant, into a
 * detached view whose callbacks report the drawable. buildOptions turns an ImageConfig into Glide
 * request options. When corner radii are present, an optional scale or matrix transformation runs
 * first and the proportional rounded-corner transformation runs on its output. The ImageView
 * variants send results to the listener held in the config, and the detached variant sends them to
 * its listener argument, each with the drawable's intrinsic size.
 */
package com.quaralia.enx.util.delegators;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * 使用Glide实现的图片下载逻辑
 */
public class NEImageDelegator implements INEImageDelegator {

    /**
     * Draws the source through a fixed matrix onto an ARGB_8888 bitmap of the requested output
     * size, taken from Glide's pool.
     */
    public static class MatrixTransformation extends BitmapTransformation {

        public final Matrix matrix;

        public MatrixTransformation(Matrix matrix) {
            this.matrix = matrix;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            canvas.drawBitmap(toTransform, this.matrix, paint);

            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Cache keys, equality and hash all use Matrix.toString, so two matrices with the same
            // values share cached results and count as equal.
            messageDigest.update(("MatrixTransformation" + this.matrix.toString()).getBytes());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || MatrixTransformation.class != o.getClass()) return false;
            MatrixTransformation that = (MatrixTransformation) o;
            return this.matrix.toString().equals(that.matrix.toString());
        }

        @Override
        public int hashCode() {
            return matrix.toString().hashCode();
        }
    }
    /**
     * 按等比例显示的圆角
     */
    public static class ProportionalRoundedCorners extends BitmapTransformation {

        public float[] cornerRatios; // 比例，0-1f
        public float width = -1f;
        public float height = -1f;

        public ProportionalRoundedCorners(float radio, float width, float height) {
            // One ratio is copied into all eight slots, an x and a y radius for each of the four
            // corners, which is the layout Path.addRoundRect reads.
            this.cornerRatios = new float[]{radio, radio, radio, radio, radio, radio, radio, radio};
            this.width = width;
            this.height = height;
        }

        public ProportionalRoundedCorners(float[] ratios, float width, float height) {
            // The caller's array is stored as given and is expected to hold eight values in the
            // same order.
            this.cornerRatios = ratios;
            this.width = width;
            this.height = height;
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source, float[] radius, int requireWidth, int requireHeight) {
            if (source == null) return null;

            Bitmap result = pool.get(requireWidth, requireHeight, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(requireWidth, requireHeight, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The source is stretched to exactly the required size without keeping its aspect
            // ratio. It is then painted as a shader inside the rounded path only, leaving the
            // corners outside the path undrawn.
            BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(source, requireWidth, requireHeight, true),
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            Path path = new Path();
            path.addRoundRect(new RectF(0f, 0f, requireWidth, requireHeight), radius, Path.Direction.CW);
            canvas.drawPath(path, paint);

            return result;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int imageWidth = toTransform.getWidth();
            int imageHeight = toTransform.getHeight();
            // Glide's outWidth and outHeight are not used. The size comes from the config, rounded
            // up so that 150.2 becomes 151, or from the source bitmap when a dimension is -1.
            int requireWidth = imageWidth;
            int requireHeight = imageHeight;
            if (this.width > -1f) {
                requireWidth = (int)Math.ceil(this.width);
            }
            if (this.height > -1f) {
                requireHeight = (int)Math.ceil(this.height);
            }
            // 按高度将比例换算为圆角半径
            float[] radius = new float[cornerRatios.length];
            for (int i = 0; i < cornerRatios.length; i++) {
                // Radius = ratio × height: 0.1 × 200 gives 20. Without a config height the values
                // are radii in px already.
                radius[i] = this.height > -1f ? cornerRatios[i] * requireHeight : cornerRatios[i];
            }

            return roundCrop(pool, toTransform, radius, requireWidth, requireHeight);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Ratios and size are part of the disk cache key, so different corner settings do not
            // share cached bitmaps.
            messageDigest.update(("ProportionalRoundedCorners" + Arrays.toString(this.cornerRatios) + this.width + "x" + this.height).getBytes(StandardCharsets.UTF_8));
        }
    }

    private RequestOptions buildOptions(ImageConfig config, Matrix matrix) {
        RequestOptions options = new RequestOptions();
        // With no config, the options are plain and add no transformation.
        if (config == null) {
            return options;
        }
        if (config.cornerRadii != null) {
            ProportionalRoundedCorners proportionalRoundedCorners = new ProportionalRoundedCorners(config.cornerRadii, config.width, config.height);
            BitmapTransformation transformation = null;
            int scaleType = config.scaleType;
            // FIT_XY and unknown scale types add no scale step, so only the rounding applies, and
            // the rounding itself stretches the image to the target size.
            if (scaleType == SCALE_TYPE_CENTER_CROP) {
                transformation = new CenterCrop();
            } else if (scaleType == SCALE_TYPE_CENTER_INSIDE) {
                transformation = new CenterInside();
            } else if (scaleType == SCALE_TYPE_FIT_CENTER) {
                transformation = new FitCenter();
            } else if (scaleType == SCALE_TYPE_MATRIX) {
                // The config's matrix takes precedence over the fallback, which is the ImageView's
                // image matrix, or null in the listener variant; with neither, no matrix step is
                // added.
                Matrix m = config.matrix;
                if (m == null) {
                    m = matrix;
                }
                if (m != null) {
                    transformation = new MatrixTransformation(m);
                }
            }
            if (transformation != null) {
                // MultiTransformation applies its steps in order, so the image is scaled or
                // transformed first and the corners are rounded on that result.
                options = options.transform(new MultiTransformation<>(transformation, proportionalRoundedCorners));
            } else { // 默认使用圆角处理
                options = options.transform(proportionalRoundedCorners);
            }
        }
        return options;
    }

    private RequestListener<Drawable> createListener(ImageConfig config) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (config != null && config.listener != null) {
                    config.listener.onFailed();
                }
                // Returning false lets Glide go on with its normal handling, setting the error or
                // loaded drawable on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (config != null && config.listener != null) {
                    config.listener.onSuccess(resource, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                }
                return false;
            }
        };
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, ImageConfig config) {
        // Nothing is loaded unless both a context and a view are given.
        if (context != null && imageView != null) {
            Glide.with(context).load(url)
                    .apply(buildOptions(config, imageView.getImageMatrix()))
                    .listener(createListener(config))
                    .into(imageView);
        }
    }

    @Override
    public void loadImage(Context context, int resourceId, ImageView imageView, ImageConfig config) {
        if (context != null && imageView != null) {
            // Same as the URL variant, but loads an Android resource ID.
            Glide.with(context).load(resourceId)
                    .apply(buildOptions(config, imageView.getImageMatrix()))
                    .listener(createListener(config))
                    .into(imageView);
        }
    }

    @Override
    public void loadImage(Context context, String url, ImageConfig config, LoadListener listener) {
        if (context == null) {
            return;
        }
        // The override loads at the source's original size, so Glide does not wait to measure the
        // detached view, which is never laid out. Transformations still come from the config, but
        // callbacks go only to the listener argument, never to config.listener.
        Glide.with(context).asDrawable().load(url)
                .apply(buildOptions(config, null))
                .override(Target.SIZE_ORIGINAL)
                .into(new CustomViewTarget<View, Drawable>(new View(context)) {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (listener != null) {
                            listener.onSuccess(resource, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        }
                    }

                    @Override
                    public void onResourceCleared(Drawable placeholder) {

                    }
                });

    }
}
