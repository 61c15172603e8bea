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

import g.c.a.q.q.c.e_2;
import g.c.a.q.q.c.h_2;
import g.c.a.q.q.c.p_2;
import g.c.a.u.f_2;
import g.c.a.u.g_2;
import g.c.a.u.k.c_2;
import g.c.a.u.k.j_2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 使用Glide实现的图片下载逻辑
 */
public class NEImageDelegator implements INEImageDelegator {

    /**
     * Draws the source through the matrix onto a bitmap of the requested output size, with alpha
     * enabled.
     */
    public static class MatrixTransformation extends e_2 {

        public final Matrix matrix;

        public MatrixTransformation(Matrix matrix) {
            this.matrix = matrix;
        }

        @Override
        public Bitmap transform(g.c.a.q.o.z.e_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap result = pool.d(outWidth, outHeight, Bitmap.Config.ARGB_8888);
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
            // The matrix text is part of the cache key, so different matrices never share a cached
            // result.
            messageDigest.update(("MatrixTransformation" + this.matrix.toString()).getBytes());
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash both use matrix.toString(), matching the cache key. Two matrices
            // with the same values compare equal.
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
    public static class ProportionalRoundedCorners extends e_2 {

        /**
         * Eight values, an x and a y radius per corner, in Path.addRoundRect order: top-left,
         * top-right, bottom-right, bottom-left.
         */
        public float[] cornerRatios; // 比例，0-1f
        public float width = -1f;
        public float height = -1f;

        /**
         * One ratio is used for all eight values.
         */
        public ProportionalRoundedCorners(float radio, float width, float height) {
            this.cornerRatios = new float[]{radio, radio, radio, radio, radio, radio, radio, radio};
            this.width = width;
            this.height = height;
        }

        /**
         * The array is kept by reference, so later changes to it affect this transformation.
         */
        public ProportionalRoundedCorners(float[] ratios, float width, float height) {
            this.cornerRatios = ratios;
            this.width = width;
            this.height = height;
        }

        private Bitmap roundCrop(g.c.a.q.o.z.e_2 pool, Bitmap source, float[] radius, int requireWidth, int requireHeight) {
            if (source == null) return null;

            // If the pool call returns null, a new bitmap is created instead.
            Bitmap result = pool.d(requireWidth, requireHeight, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(requireWidth, requireHeight, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The source is stretched to exactly the required size, ignoring its aspect ratio,
            // then painted only inside the rounded path.
            BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(source, requireWidth, requireHeight, true),
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            Path path = new Path();
            path.addRoundRect(new RectF(0f, 0f, requireWidth, requireHeight), radius, Path.Direction.CW);
            canvas.drawPath(path, paint);

            return result;
        }

        @Override
        public Bitmap transform(g.c.a.q.o.z.e_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
            int imageWidth = toTransform.getWidth();
            int imageHeight = toTransform.getHeight();
            int requireWidth = imageWidth;
            int requireHeight = imageHeight;
            // Config width and height replace the source size, and -1 keeps it. 99.2 rounds up to
            // 100. outWidth and outHeight are not used.
            if (this.width > -1f) {
                requireWidth = (int)Math.ceil(this.width);
            }
            if (this.height > -1f) {
                requireHeight = (int)Math.ceil(this.height);
            }
            // 按高度将比例换算为圆角半径
            float[] radius = new float[cornerRatios.length];
            for (int i = 0; i < cornerRatios.length; i++) {
                // Radius = ratio × height: 0.1 × 200 gives 20.
                radius[i] = cornerRatios[i] * requireHeight;
            }

            return roundCrop(pool, toTransform, radius, requireWidth, requireHeight);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(("ProportionalRoundedCorners" + this.cornerRatios.toString()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private g_2 buildOptions(ImageConfig config, Matrix matrix) {
        g_2 options = new g_2();
        // A null config or a null cornerRadii leaves the options without transformations, and
        // scaleType and matrix are then ignored.
        if (config == null) {
            return options;
        }
        if (config.cornerRadii != null) {
            ProportionalRoundedCorners proportionalRoundedCorners = new ProportionalRoundedCorners(config.cornerRadii, config.width, config.height);
            e_2 transformation = null;
            int scaleType = config.scaleType;
            // The scale step chosen here is passed together with the corner step. FIT_XY and
            // unknown values get corners only.
            if (scaleType == SCALE_TYPE_CENTER_CROP) {
                transformation = new g.c.a.q.q.c.g_2();
            } else if (scaleType == SCALE_TYPE_CENTER_INSIDE) {
                transformation = new h_2();
            } else if (scaleType == SCALE_TYPE_FIT_CENTER) {
                transformation = new p_2();
            } else if (scaleType == SCALE_TYPE_MATRIX) {
                // config.matrix wins over the passed matrix. With neither, MATRIX falls back to
                // corners only.
                Matrix m = config.matrix;
                if (m == null) {
                    m = matrix;
                }
                if (m != null) {
                    transformation = new MatrixTransformation(m);
                }
            }
            if (transformation != null) {
                options = options.transform(new g.c.a.q.h_2(transformation, proportionalRoundedCorners));
            } else { // 默认使用圆角处理
                options = options.transform(proportionalRoundedCorners);
            }
        }
        return options;
    }

    private f_2<Drawable> createListener(ImageConfig config) {
        return new f_2<Drawable>() {
            @Override
            public boolean onLoadFailed(g.c.a.q.o.p_2 e, Object model, j_2<Drawable> target, boolean isFirstResource) {
                // Both callbacks forward only when config and its listener exist, and both return
                // false.
                if (config != null && config.listener != null) {
                    config.listener.onFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, j_2<Drawable> target, g.c.a.q.a_2 dataSource, boolean isFirstResource) {
                if (config != null && config.listener != null) {
                    config.listener.onSuccess(resource, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                }
                return false;
            }
        };
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, ImageConfig config) {
        // A null context or view makes this a no-op, and no listener is called.
        if (context != null && imageView != null) {
            g.c.a.e_2.B(context).load_4(url)
                    .apply(buildOptions(config, imageView.getImageMatrix()))
                    .listener(createListener(config))
                    .into(imageView);
        }
    }

    @Override
    public void loadImage(Context context, int resourceId, ImageView imageView, ImageConfig config) {
        // A null context or view makes this a no-op, and no listener is called.
        if (context != null && imageView != null) {
            g.c.a.e_2.B(context).load_7(resourceId)
                    .apply(buildOptions(config, imageView.getImageMatrix()))
                    .listener(createListener(config))
                    .into(imageView);
        }
    }

    @Override
    public void loadImage(Context context, String url, ImageConfig config, LoadListener listener) {
        // Only the listener parameter is called here; config.listener is ignored.
        if (context == null) {
            return;
        }
        // There is no ImageView, so no fallback matrix exists and MATRIX needs config.matrix. A
        // throwaway View made from the context is the target, and the result reaches only the
        // listener.
        g.c.a.e_2.B(context).asDrawable().load_5(url)
                .apply(buildOptions(config, null))
                .into(new c_2<View, Drawable>(new View(context)) {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onResourceReady(Drawable resource, g.c.a.u.l.b<? super Drawable> transition) {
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
