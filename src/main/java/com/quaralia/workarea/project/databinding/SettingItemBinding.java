/*
 * Binds the wpl_setting_item layout to typed fields. inflate builds the view tree without
 * attaching it, and bind then looks up the two image views, the line view and the two text views
 * by id and wraps them together with the root. If the layout lacks any of those ids, bind throws
 * NullPointerException naming the first missing one, so the layout and this binding must change
 * together.
 */
package com.quaralia.workarea.project.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class SettingItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView ivIcon;

    public final ImageView ivNew;

    public final View line;

    public final TextView tvText;

    public final TextView tvTip;

    public SettingItemBinding(ConstraintLayout rootView, ImageView ivIcon,
            ImageView ivNew, View line, TextView tvText, TextView tvTip) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.ivNew = ivNew;
        this.line = line;
        this.tvText = tvText;
        this.tvTip = tvTip;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SettingItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false keeps the returned view as the layout root so it can
        // be bound. Because attaching is done afterwards by addView, passing true with a null
        // parent fails with NullPointerException.
        View root = inflater.inflate(R.layout.wpl_setting_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingItemBinding bind(View rootView) {
        int id;
        // Each id is stored before its lookup, so after a break out of this labelled block, id
        // names the view that was missing. The root must also be a ConstraintLayout, or the cast
        // below throws ClassCastException.
        missingId: {
            id = R.id.iv_icon;
            ImageView iv_icon = rootView.findViewById(id);
            if (iv_icon == null) {
                break missingId;
            }

            id = R.id.iv_new;
            ImageView iv_new = rootView.findViewById(id);
            if (iv_new == null) {
                break missingId;
            }

            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            id = R.id.tv_text;
            TextView tv_text = rootView.findViewById(id);
            if (tv_text == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tv_tip = rootView.findViewById(id);
            if (tv_tip == null) {
                break missingId;
            }

            return new SettingItemBinding((ConstraintLayout) rootView, iv_icon, iv_new, line, tv_text,
                    tv_tip);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
