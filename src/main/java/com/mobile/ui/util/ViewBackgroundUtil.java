package com.mobile.ui.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The shape background of a view: reading it, and setting its fill colour.
 */
public class ViewBackgroundUtil {

    /**
     * The view's background when it is a shape (a gradient drawable), else null.
     */
    public static GradientDrawable getGradientDrawable(View view) {
        Drawable background = view == null ? null : view.getBackground();
        return background instanceof GradientDrawable ? (GradientDrawable) background.mutate() : null;
    }

    /**
     * Fills the view's shape background with the colour; a view without one gets a plain shape of that colour.
     */
    public static void setSolidColor(View view, int color) {
        GradientDrawable drawable = getGradientDrawable(view);
        if (drawable == null) {
            drawable = new GradientDrawable();
            view.setBackground(drawable);
        }
        drawable.setColor(color);
    }
}
