/*
 * Binds the drag layout to its content container and its RecyclerView. Both are checked before a
 * binding is returned, so neither field is null, whether the root came from inflate or was passed
 * to bind directly.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quaralia.app.R;

/**
 * View binding of the layout {@code drag_view}.
 */
public final class DragViewBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final LinearLayout contentLayout;
    public final RecyclerView rvDrag;

    private DragViewBinding(FrameLayout rootView, LinearLayout contentLayout, RecyclerView rvDrag) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.rvDrag = rvDrag;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DragViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DragViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so the parent still supplies layout params.
        // attachToParent then decides whether it is added explicitly.
        View root = inflater.inflate(R.layout.drag_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DragViewBinding bind(View rootView) {
        LinearLayout contentLayout = rootView.findViewById(R.id.content_layout);
        RecyclerView rvDrag = rootView.findViewById(R.id.rv_drag);
        // Picks the first missing id, or 0 when both views exist. 0 can serve as the marker
        // because Android resource ids are never 0. With contentLayout found and rvDrag null,
        // missing becomes R.id.rv_drag.
        int missing = contentLayout == null ? R.id.content_layout : rvDrag == null ? R.id.rv_drag : 0;
        if (missing != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missing)));
        }
        return new DragViewBinding((FrameLayout) rootView, contentLayout, rvDrag);
    }
}
