/*
 * Binds the about-applet layout's views to final fields: inflate builds the layout without
 * attaching, optionally adds the root to the parent, and hands it to bind. bind looks up each
 * required view by id in a fixed order and stops at the first one not found, reporting that view's
 * resource name in a NullPointerException. The root itself is cast to LinearLayout, and the three
 * item rows are looked up as ECAboutItemView.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;
import com.quaralia.ec.view.about.ECAboutItemView;

/**
 * View binding for R.layout.ec_fragment_about_applet: the applet's about page.
 */
public final class EcFragmentAboutAppletBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final ImageView btnBack;

    public final ImageView btnShare;

    public final ImageView ivIcon;

    public final TextView tvName;

    public final TextView tvDescription;

    public final ECAboutItemView itemDevelopTeam;

    public final ECAboutItemView itemMoreInfo;

    public final ECAboutItemView itemPerfInfo;

    public EcFragmentAboutAppletBinding(LinearLayout rootView, ImageView btnBack, ImageView btnShare, ImageView ivIcon,
            TextView tvName, TextView tvDescription, ECAboutItemView itemDevelopTeam, ECAboutItemView itemMoreInfo,
            ECAboutItemView itemPerfInfo) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnShare = btnShare;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
        this.tvDescription = tvDescription;
        this.itemDevelopTeam = itemDevelopTeam;
        this.itemMoreInfo = itemMoreInfo;
        this.itemPerfInfo = itemPerfInfo;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static EcFragmentAboutAppletBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EcFragmentAboutAppletBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply layout params only; the
        // explicit addView below does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.ec_fragment_about_applet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EcFragmentAboutAppletBinding bind(View rootView) {
        // Always holds the id of the lookup in progress, so after a break it names the view that
        // was missing.
        int id;
        // Labeled block: any break skips the constructor call and falls through to the error path
        // after the block.
        missingId: {
            id = R.id.btn_back;
            // findViewById searches the whole tree under the root, so a view is found at any
            // depth, not only among direct children.
            ImageView btnBack = rootView.findViewById(id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_share;
            ImageView btnShare = rootView.findViewById(id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = rootView.findViewById(id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView tvDescription = rootView.findViewById(id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.item_develop_team;
            ECAboutItemView itemDevelopTeam = rootView.findViewById(id);
            if (itemDevelopTeam == null) {
                break missingId;
            }

            id = R.id.item_more_info;
            ECAboutItemView itemMoreInfo = rootView.findViewById(id);
            if (itemMoreInfo == null) {
                break missingId;
            }

            id = R.id.item_perf_info;
            ECAboutItemView itemPerfInfo = rootView.findViewById(id);
            if (itemPerfInfo == null) {
                break missingId;
            }

            // Reached only when all eight lookups found their views; the cast assumes the layout's
            // root is a LinearLayout.
            return new EcFragmentAboutAppletBinding((LinearLayout) rootView, btnBack, btnShare, ivIcon, tvName,
                    tvDescription, itemDevelopTeam, itemMoreInfo, itemPerfInfo);
        }
        // getResourceName gives the full name with package, type and entry, making the message
        // point at the exact id, for example one ending in id/btn_share.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
