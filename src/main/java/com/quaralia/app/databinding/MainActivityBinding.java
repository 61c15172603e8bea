/*
 * Binds the main screen layout to its pager, bottom tab bar and raised middle button. Inflate goes
 * through bind, which checks none of its lookups. A field is therefore null whenever the layout
 * lacks that id, and callers must allow for it.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.workarea.R;

/**
 * Views of R.layout.main_activity: the pages above the bottom tab bar.
 */
public final class MainActivityBinding implements ViewBinding {

    /**
     * getRoot returns this root. bind casts the passed view to RelativeLayout, so a layout with
     * another root type fails at that cast.
     */
    public final RelativeLayout rootView;

    public final ViewPager viewPager;

    /** The bottom tab bar; its tab views go into its child R.id.ll_tab. */
    public final LinearLayout tabContainer;

    /** The raised button over the middle tab. */
    public final ImageView ivProtrusion;

    private MainActivityBinding(RelativeLayout rootView, ViewPager viewPager, LinearLayout tabContainer, ImageView ivProtrusion) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.tabContainer = tabContainer;
        this.ivProtrusion = ivProtrusion;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached with the parent's layout params. It is added to the
        // parent by hand only when attachToParent is true.
        View root = inflater.inflate(R.layout.main_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainActivityBinding bind(View rootView) {
        // Each lookup result goes straight to the constructor without a null check, in the order
        // pager, tab bar, raised button.
        return new MainActivityBinding((RelativeLayout) rootView,
                rootView.findViewById(R.id.view_pager),
                rootView.findViewById(R.id.tab_container),
                rootView.findViewById(R.id.iv_protrusion));
    }
}
