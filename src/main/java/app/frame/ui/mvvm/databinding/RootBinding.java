/*
 * Binding for R.layout.root. inflate builds the layout and can add it to a parent, and bind looks
 * up the six child views by id once and keeps them in final fields. The root is a FrameLayout
 * holding a LinearLayout container with the toolbar slot and a SmartRefreshLayout, which wraps a
 * MultiStateView around the content FrameLayout, and an overlay.
 */
package app.frame.ui.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.quaralia.base.mvvm.R;
import com.quaralia.base.mvvm.widget.MultiStateView;
import com.quaralia.base.mvvm.widget.OverlayLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for R.layout.root: a top container holding the toolbar slot, and below it a refresh
 * layout whose multi-state view wraps the content layout; an overlay covers the whole page.
 */
public final class RootBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final LinearLayout container;

    public final FrameLayout toolbarContainer;

    public final SmartRefreshLayout refreshLayout;

    public final MultiStateView multiStateView;

    public final FrameLayout contentLayout;

    public final OverlayLayout overlay;

    private RootBinding(FrameLayout rootView, LinearLayout container, FrameLayout toolbarContainer,
            SmartRefreshLayout refreshLayout, MultiStateView multiStateView, FrameLayout contentLayout,
            OverlayLayout overlay) {
        this.rootView = rootView;
        this.container = container;
        this.toolbarContainer = toolbarContainer;
        this.refreshLayout = refreshLayout;
        this.multiStateView = multiStateView;
        this.contentLayout = contentLayout;
        this.overlay = overlay;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RootBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout parameters from the XML are not resolved against a
        // container.
        return inflate(inflater, null, false);
    }

    public static RootBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then calling addView attaches the view to the parent while
        // still returning the binding for the new root.
        View root = inflater.inflate(R.layout.root, parent, false);
        if (attachToParent) {
            // A null parent together with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static RootBinding bind(View rootView) {
        // The root must be a FrameLayout, or the cast fails. A child id missing from the layout
        // leaves that field null, since nothing here checks the lookups.
        return new RootBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.container),
                rootView.findViewById(R.id.toolbarContainer),
                rootView.findViewById(R.id.refreshLayout),
                rootView.findViewById(R.id.multiStateView),
                rootView.findViewById(R.id.contentLayout),
                rootView.findViewById(R.id.overlay));
    }
}
