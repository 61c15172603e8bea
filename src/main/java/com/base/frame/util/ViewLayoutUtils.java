/*
 * Sets a view's size and horizontal margins in dp, converting them to pixels with the system
 * display density. The margin methods change only views whose layout params carry margins and do
 * nothing otherwise.
 */
package com.base.frame.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 按 dp 调整视图尺寸和边距
 */
public class ViewLayoutUtils {

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    private static int dp(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void setSize(View view, int widthDp, int heightDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no parent yet has no params, so new ones are made. setLayoutParams then
        // asks for a new layout.
        if (params == null) {
            params = new ViewGroup.LayoutParams(dp(widthDp), dp(heightDp));
        } else {
            params.width = dp(widthDp);
            params.height = dp(heightDp);
        }
        view.setLayoutParams(params);
    }

    /**
     * 设置左边距；在 FrameLayout 中同时设置对齐方式
     */
    public static void setLeftMargin(View view, int marginDp, int gravity) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.leftMargin = dp(marginDp);
            // Also sets the start margin, because a start margin that has been set takes
            // precedence over leftMargin when margins are resolved.
            marginParams.setMarginStart(dp(marginDp));
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = gravity;
            }
            view.setLayoutParams(marginParams);
        }
    }

    public static void adjustMargins(View view, int leftDp, int rightDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.leftMargin = dp(leftDp);
            marginParams.rightMargin = dp(rightDp);
            // Setting the params again, instead of only changing them, is what makes the view lay
            // out again with the new margins.
            view.setLayoutParams(marginParams);
        }
    }
}
