/*
 * Shows a temporary text strip inside an activity's content view. The setters record text,
 * colours, icon, edge, duration and cancelability, and build takes the activity from a
 * PageControl. show creates a fresh TextView and adds it over the page at the chosen edge. It
 * removes the view after duration milliseconds on the main thread, or on tap when cancelable. Each
 * show adds its own view, so repeated calls stack strips.
 */
package lib.mobile.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.ui.page.control.PageControl;

/**
 * A message strip laid over the top (or another edge) of a page for a while, with an optional icon before the text.
 * Built for a page with build(pageControl), then shown with show().
 */
public class TopToast {

    private CharSequence text;
    private int textColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;
    private boolean showIcon;
    private int icon;
    /**
     * Used as the strip's FrameLayout gravity, so Gravity.BOTTOM puts it at the bottom edge; its
     * width always fills the content view.
     */
    private int gravity = Gravity.TOP;
    private int duration = 2000;
    private boolean cancelable = true;
    private Activity activity;

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * How long the strip stays, in milliseconds.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Whether a tap on the strip closes it early.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public TopToast build(PageControl pageControl) {
        this.activity = pageControl.getActivity();
        return this;
    }

    public void show() {
        // Without build the activity is null and show does nothing; a finishing activity is
        // skipped too.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView view = new TextView(activity);
        // 12dp in pixels for the current density, e.g. 36 px at density 3, with half of that (18
        // px) between icon and text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setCompoundDrawablePadding(padding / 2);
        view.setText(text);
        view.setTextColor(textColor);
        view.setBackgroundColor(backgroundColor);
        // An icon id of 0 means none, so setShowIcon(true) alone draws nothing; the icon goes to
        // the left of the text.
        if (showIcon && icon != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        content.addView(view, params);
        Runnable remove = () -> {
            // Tap and timeout run this same Runnable, so the check makes whichever comes second do
            // nothing.
            if (view.getParent() != null) {
                content.removeView(view);
            }
        };
        if (cancelable) {
            view.setOnClickListener(v -> remove.run());
        }
        // An early tap does not cancel this timer; it still fires and finds the view already
        // detached.
        new Handler(Looper.getMainLooper()).postDelayed(remove, duration);
    }
}
