package platform.mobile.ui.base.control;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.ui.page.control.PageControl;
import app.mobile.ui.base.control.StatusControl;

/**
 * A page's status layer in a frame of its own layout (over its list): a picture and text when there is nothing to
 * show, the list otherwise.
 */
public class EmptyViewHelper extends StatusControl {

    public final View contentView;

    public EmptyViewHelper(PageControl pageControl, FrameLayout frame, View contentView) {
        super(textIn(frame));
        this.contentView = contentView;
        frame.setVisibility(View.VISIBLE);
    }

    private static TextView textIn(FrameLayout frame) {
        TextView text = new TextView(frame.getContext());
        text.setGravity(Gravity.CENTER);
        text.setVisibility(View.GONE);
        frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return text;
    }

    public void hideEmpty() {
        hide();
    }
}
