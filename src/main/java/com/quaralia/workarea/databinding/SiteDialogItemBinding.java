/*
 * Inflates site_dialog_item, whose root is itself the TextView exposed as tvName. bind makes no id
 * lookup and only casts the root.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class SiteDialogItemBinding implements ViewBinding {
    public final TextView rootView;

    public final TextView tvName;

    public SiteDialogItemBinding(TextView rootView, TextView tvName) {
        this.rootView = rootView;
        this.tvName = tvName;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static SiteDialogItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SiteDialogItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.site_dialog_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SiteDialogItemBinding bind(View rootView) {
        // Gives a null root a NullPointerException with the message "rootView", since there is no
        // findViewById call here that would fail on it first.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // tvName and rootView end up as the same object. A root that is not a TextView throws
        // ClassCastException at this cast.
        TextView tvName = (TextView) rootView;

        return new SiteDialogItemBinding((TextView) rootView, tvName);
    }
}
