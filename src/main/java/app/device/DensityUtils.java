/*
 * Converts between density-independent units and pixels using the display metrics of the given
 * context, or of the system resources when the context is null. The many dp overloads all route to
 * dp2px, and the px overloads to pxToDp.
 */
package app.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/sp 与 px 的换算
 */
public class DensityUtils {

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a positive value to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int dp(float dp) {
        return dp2px(null, dp);
    }

    public static int toPx(float dp) {
        return dp2px(null, dp);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int pxToDp(float px) {
        return pxToDp(null, px);
    }

    public static int sp2px(float sp) {
        // scaledDensity includes the user's font-size setting, so sp values grow with it; the
        // system metrics are used here whatever the caller's context.
        return (int) (sp * metrics(null).scaledDensity + 0.5f);
    }
}
