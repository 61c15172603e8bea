package platform.mobile.ui.base.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.ui.page.control.PageControl;
import app.mobile.ui.base.control.StatusControl;

/**
 * The status page of a list: a status (such as an empty list) shows in the empty view in place of the views beside
 * it in the list's container.
 */
public class EmptyViewHelper extends StatusControl {

    private final View emptyView;

    public EmptyViewHelper(PageControl pageControl, View container, TextView emptyView) {
        super(emptyView);
        this.emptyView = emptyView;
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showStatus(int iconRes, String text) {
        super.showStatus(iconRes, text);
        showSiblings(View.INVISIBLE);
    }

    @Override
    public void hide() {
        super.hide();
        showSiblings(View.VISIBLE);
    }

    private void showSiblings(int visibility) {
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) != emptyView) {
                parent.getChildAt(i).setVisibility(visibility);
            }
        }
    }
}
