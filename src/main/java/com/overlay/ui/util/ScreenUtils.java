/*
 * Converts dp to whole pixels for the context's screen density, rounding to nearest.
 */
package com.overlay.ui.util;

import android.content.Context;

public class ScreenUtils {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
