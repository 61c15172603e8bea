/*
 * Small avatar helpers: reading the photo-exists flag, converting dp to pixels, and drawing a view
 * into a bitmap.
 */
package com.base.app.ui.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 头像相关工具
 */
public class PhotoUtils {

    /**
     * 用户信息中的 photoexist 为 1 时表示已上传头像
     */
    public static boolean isPhotoExist(String photoExist) {
        return "1".equals(photoExist);
    }

    public static boolean parsePhotoExist(String photoExist) {
        return isPhotoExist(photoExist);
    }

    public static int dp2px(float dp) {
        // Uses the system display density and rounds to the nearest pixel: 10 dp at density 2.75
        // is 27.5 + 0.5 = 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 把视图当前的样子绘制成位图
     */
    public static Bitmap viewToBitmap(View view) {
        // A view that has not been laid out yet has size 0, which createBitmap rejects, so each
        // side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
