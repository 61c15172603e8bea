/*
 * Binds the wpl_module_home_bar layout, whose root is a LinearLayout, to typed fields for its
 * search text, its scan and search icons, and its site views. inflate produces the tree and hands
 * it to bind. bind looks up each required child by id and throws if one is missing. llNbbar is not
 * looked up at all, because it is the root view itself.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;

public final class WplModuleHomeBarBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView etSearch;

    public final ImageView ivScan;

    public final ImageView ivSearch;

    public final LinearLayout llNbbar;

    public final LinearLayout llSite;

    public final RelativeLayout rlSearch;

    public final TextView tvSite;

    public WplModuleHomeBarBinding(LinearLayout rootView, TextView etSearch, ImageView ivScan,
            ImageView ivSearch, LinearLayout llNbbar, LinearLayout llSite, RelativeLayout rlSearch,
            TextView tvSite) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivScan = ivScan;
        this.ivSearch = ivSearch;
        this.llNbbar = llNbbar;
        this.llSite = llSite;
        this.rlSearch = rlSearch;
        this.tvSite = tvSite;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplModuleHomeBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplModuleHomeBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the root comes back directly. A true attachToParent then
        // calls addView on parent, which must not be null in that case.
        View root = inflater.inflate(R.layout.wpl_module_home_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplModuleHomeBarBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The checks run in field order, and each writes id before its lookup, so a break reports
        // the first absent view. For example, with et_search present and iv_scan absent, the
        // message names iv_scan.
        missingId: {
            id = R.id.et_search;
            TextView etSearch = rootView.findViewById(id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.iv_scan;
            ImageView ivScan = rootView.findViewById(id);
            if (ivScan == null) {
                break missingId;
            }

            id = R.id.iv_search;
            ImageView ivSearch = rootView.findViewById(id);
            if (ivSearch == null) {
                break missingId;
            }

            // The root doubles as llNbbar, so this step does no lookup and cannot break; rootView
            // and llNbbar end up as the same object, and the cast fails if the root is not a
            // LinearLayout.
            LinearLayout llNbbar = (LinearLayout) rootView;

            id = R.id.ll_site;
            LinearLayout llSite = rootView.findViewById(id);
            if (llSite == null) {
                break missingId;
            }

            id = R.id.rl_search;
            RelativeLayout rlSearch = rootView.findViewById(id);
            if (rlSearch == null) {
                break missingId;
            }

            id = R.id.tv_site;
            TextView tvSite = rootView.findViewById(id);
            if (tvSite == null) {
                break missingId;
            }

            // rootView and llNbbar are passed the same view, so changes made through one field
            // show through the other.
            return new WplModuleHomeBarBinding((LinearLayout) rootView, etSearch, ivScan, ivSearch,
                    llNbbar, llSite, rlSearch, tvSite);
        }
        // getResourceName turns id back into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
