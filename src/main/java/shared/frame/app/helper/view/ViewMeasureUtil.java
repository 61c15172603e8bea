/*
 * Measures a view at its parent's current width, with no limit on its height, and returns the
 * height it then asks for.
 */
package shared.frame.app.helper.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * The height a view takes at the width of its parent.
 */
public class ViewMeasureUtil {

    public static int getMeasuredHeight(View view) {
        int width = view.getParent() instanceof ViewGroup ? ((ViewGroup) view.getParent()).getWidth() : 0;
        // With no ViewGroup parent, or a parent not yet laid out, the view is measured at its own
        // unconstrained width.
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
