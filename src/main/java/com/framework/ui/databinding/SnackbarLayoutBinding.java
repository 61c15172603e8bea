/*
 * Holds the icon, message and action views of the custom snackbar layout under its LinearLayout
 * root. inflate never attaches during inflation; it adds the root to the parent itself when asked
 * and then calls bind to look the views up.
 */
package com.framework.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;

/**
 * Views of R.layout.layout_custom_snackbar: an icon, the message and an action.
 */
public final class SnackbarLayoutBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final ImageView iconView;

    public final TextView contentView;

    public final TextView actionView;

    private SnackbarLayoutBinding(LinearLayout rootView, ImageView iconView, TextView contentView, TextView actionView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.contentView = contentView;
        this.actionView = actionView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SnackbarLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SnackbarLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params for the root here. It must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_custom_snackbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SnackbarLayoutBinding bind(View rootView) {
        // There is no missing-view check: an absent ID leaves that field null, and only a root
        // that is not a LinearLayout fails, at the cast.
        return new SnackbarLayoutBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.iconView),
                rootView.findViewById(R.id.contentView),
                rootView.findViewById(R.id.actionView));
    }
}
