package com.quaralia.enx.util.delegators;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片下载接口
 */
public interface INEImageDelegator {

    /**
     * Values for ImageConfig.scaleType. FIT_XY, the default 0, adds no scale step before the
     * rounded corners.
     */
    int SCALE_TYPE_FIT_XY = 0;
    int SCALE_TYPE_FIT_CENTER = 1;
    int SCALE_TYPE_CENTER_CROP = 2;
    int SCALE_TYPE_MATRIX = 3;
    int SCALE_TYPE_CENTER_INSIDE = 4;

    /**
     * 从网络中加载一个图片
     * @param context Context
     * @param url 图片URL
     * @param imageView ImageView
     * @param config ImageConfig
     */
    void loadImage(Context context, String url, ImageView imageView, ImageConfig config);

    /**
     * 从资源中读取图片
     * @param context  Context
     * @param resourceId 资源ID
     * @param imageView ImageView
     * @param config ImageConfig
     */
    void loadImage(Context context, int resourceId, ImageView imageView, ImageConfig config);

    /**
     * 从网络中加载一个图片
     *
     * @param context  Context
     * @param url      图片URL
     * @param config   ImageConfig
     * @param listener LoadListener
     */
    void loadImage(Context context, String url, ImageConfig config, LoadListener listener);

    /**
     * 图片加载结果的回调
     */
    interface LoadListener {

        /**
         * 下载完成
         *
         * @param drawable Drawable
         * @param width    图片宽度，单位px
         * @param height   图片高度，单位px
         */
        void onSuccess(Drawable drawable, int width, int height);

        /**
         * 下载失败
         */
        void onFailed();
    }

    /**
     * 图片的一些基本配置
     */
    class ImageConfig {
        /**
         * Ratios from 0 to 1, multiplied by the output height (radii in px while height is -1).
         * Null turns off all transformations, scaleType included.
         */
        public float[] cornerRadii; // 圆角大小
        /**
         * -1 means unset, and the source bitmap's own size is used instead.
         */
        public float width = -1f; // 图片宽，单位px
        public float height = -1f; // 图片高，单位px
        public int scaleType; // 缩放类型
        /**
         * Read only for SCALE_TYPE_MATRIX. When null, the ImageView's own matrix is used.
         */
        public Matrix matrix;
        public LoadListener listener;
    }
}
