/*
 * Wraps the inflated app_base_fragment hierarchy so callers reach its search and more icons, the
 * tab bar, the tab container and the page frame through typed fields instead of repeated lookups.
 * Both inflate overloads end in bind. bind looks up every child once and throws on the first
 * absent one; only then does it build the instance, so every public field is non-null after
 * construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;

/**
 * View binding of the layout {@code app_base_fragment}.
 */
public final class AppBaseFragmentBinding implements ViewBinding {
    /**
     * Holds the bound root. bind casts the given view to LinearLayout, so a root of any other type
     * fails with ClassCastException once the child checks have passed.
     */
    private final LinearLayout rootView;

    public final ImageView ivSearch;
    public final ImageView ivMore;
    public final LinearLayout tabContainer;
    public final LinearLayout tabBar;
    public final FrameLayout tabPages;

    private AppBaseFragmentBinding(LinearLayout rootView, ImageView ivSearch, ImageView ivMore, LinearLayout tabContainer, LinearLayout tabBar, FrameLayout tabPages) {
        this.rootView = rootView;
        this.ivSearch = ivSearch;
        this.ivMore = ivMore;
        this.tabContainer = tabContainer;
        this.tabBar = tabBar;
        this.tabPages = tabPages;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AppBaseFragmentBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the layout_* attributes on the XML root are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    public static AppBaseFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only to build matching layout params and is told not to
        // attach. Attaching is done below by addView, so when attachToParent is true the parent
        // must be non-null.
        View root = inflater.inflate(R.layout.app_base_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppBaseFragmentBinding bind(View rootView) {
        ImageView ivSearch = rootView.findViewById(R.id.iv_search);
        ImageView ivMore = rootView.findViewById(R.id.iv_more);
        LinearLayout tabContainer = rootView.findViewById(R.id.tab_container);
        LinearLayout tabBar = rootView.findViewById(R.id.tab_bar);
        FrameLayout tabPages = rootView.findViewById(R.id.tab_pages);
        // Checks run in field order and pick the first null. With ivMore and tabBar both absent,
        // the result is R.id.iv_more. Zero means all were found, since valid resource IDs are
        // never zero.
        int missing = ivSearch == null ? R.id.iv_search : ivMore == null ? R.id.iv_more : tabContainer == null ? R.id.tab_container : tabBar == null ? R.id.tab_bar : tabPages == null ? R.id.tab_pages : 0;
        if (missing != 0) {
            // getResourceName turns the ID into its full name of the form package:id/iv_more, so
            // the message names the missing view.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        return new AppBaseFragmentBinding((LinearLayout) rootView, ivSearch, ivMore, tabContainer, tabBar, tabPages);
    }
}
