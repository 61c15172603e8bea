/*
 * Creates an EditText, puts it at the top of the page's content view, and lets callers attach a
 * tap handler to it.
 */
package platform.mobile.ui.base.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.core.ui.page.control.PageControl;

/**
 * A search field at the top of a page's content.
 */
public class SearchBarHelper {

    public final PageControl pageControl;
    public final EditText etSearch;

    public SearchBarHelper(PageControl pageControl) {
        this.pageControl = pageControl;
        // Index 0 places the field before any existing children; the content view must be a
        // ViewGroup or the cast fails.
        etSearch = new EditText(pageControl.getContext());
        ((ViewGroup) pageControl.getContentView()).addView(etSearch, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces any earlier click listener on the field.
     */
    public void setSearchClickListener(View.OnClickListener listener) {
        etSearch.setOnClickListener(listener);
    }
}
