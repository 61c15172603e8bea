/*
 * Inserts a hidden single-line EditText into the page frame directly above its content view, and
 * turns its search key and its emptying into calls on the page's fragment. The fragment is looked
 * up at each event, so the box reports to whatever fragment the PageControl gives at that moment.
 */
package app.core.ui.base.control;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.core.ui.base.BaseFragment;
import app.core.ui.page.control.PageControl;

/**
 * A search box at the top of a page's content. Searching reports the keyword to the page's
 * fragment (onNbSearch), emptying the box reports onNbSearchClear. The box stays
 * hidden until the page shows it.
 */
public class SearchBarControl {

    public final PageControl pageControl;

    public EditText searchView;

    public SearchBarControl(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    /**
     * Needs the content view already in its parent; each call adds a further box and points
     * searchView at the newest one.
     */
    public void attach() {
        ViewGroup content = (ViewGroup) pageControl.getContentView();
        ViewGroup parent = (ViewGroup) content.getParent();
        searchView = new EditText(pageControl.getContext());
        searchView.setSingleLine(true);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setVisibility(android.view.View.GONE);
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            BaseFragment listener = listener();
            // Only the search key is handled; returning false for any other action leaves it to
            // the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                listener.onNbSearch(v.getText().toString());
                return true;
            }
            return false;
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                BaseFragment listener = listener();
                // Fires on every change that leaves the box empty, whether the text was typed away
                // or set in code.
                if (TextUtils.isEmpty(s) && listener != null) {
                    listener.onNbSearchClear();
                }
            }
        });
        parent.addView(searchView, parent.indexOfChild(content),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private BaseFragment listener() {
        Fragment fragment = pageControl.getFragment();
        // Pages whose fragment is not a BaseFragment, or that have none, get no search calls.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }
}
