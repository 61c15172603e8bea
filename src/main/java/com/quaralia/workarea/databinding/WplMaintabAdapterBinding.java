/*
 * Holds direct references to the views of the wpl_maintab_adapter layout so callers read them from
 * fields instead of repeating lookups. Either inflate overload builds the layout and passes its
 * root to bind. bind resolves each required child by id and creates the holder, whose fields are
 * final. bind can also be called alone on a view that is already inflated. A missing child makes
 * bind throw rather than return a partly filled holder.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.widget.BadgeView;
import com.quaralia.workarea.R;

public final class WplMaintabAdapterBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the view it is given to RelativeLayout, so a root of any
     * other type fails with ClassCastException.
     */
    public final RelativeLayout rootView;

    public final FrameLayout fl;

    public final ImageView ivSelected;

    public final ImageView ivTabIndex;

    public final ImageView ivUnselected;

    public final ImageView tips;

    public final TextView tvTab;

    public final BadgeView tvTips;

    public WplMaintabAdapterBinding(RelativeLayout rootView, FrameLayout fl,
            ImageView ivSelected, ImageView ivTabIndex, ImageView ivUnselected,
            ImageView tips, TextView tvTab, BadgeView tvTips) {
        this.rootView = rootView;
        this.fl = fl;
        this.ivSelected = ivSelected;
        this.ivTabIndex = ivTabIndex;
        this.ivUnselected = ivUnselected;
        this.tips = tips;
        this.tvTab = tvTab;
        this.tvTips = tvTips;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplMaintabAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplMaintabAdapterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root rather than the
        // parent; attaching is done afterwards by addView, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.wpl_maintab_adapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplMaintabAdapterBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The id is set before each lookup so that after a break it still names the view that was
        // not found; for example, if fl exists but iv_selected does not, the block exits with id
        // equal to R.id.iv_selected.
        missingId: {
            id = R.id.fl;
            FrameLayout fl = rootView.findViewById(id);
            if (fl == null) {
                break missingId;
            }

            id = R.id.iv_selected;
            ImageView ivSelected = rootView.findViewById(id);
            if (ivSelected == null) {
                break missingId;
            }

            id = R.id.iv_tab_index;
            ImageView ivTabIndex = rootView.findViewById(id);
            if (ivTabIndex == null) {
                break missingId;
            }

            id = R.id.iv_unselected;
            ImageView ivUnselected = rootView.findViewById(id);
            if (ivUnselected == null) {
                break missingId;
            }

            id = R.id.tips;
            ImageView tips = rootView.findViewById(id);
            if (tips == null) {
                break missingId;
            }

            id = R.id.tv_tab;
            TextView tvTab = rootView.findViewById(id);
            if (tvTab == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            BadgeView tvTips = rootView.findViewById(id);
            if (tvTips == null) {
                break missingId;
            }

            return new WplMaintabAdapterBinding((RelativeLayout) rootView, fl, ivSelected,
                    ivTabIndex, ivUnselected, tips, tvTab, tvTips);
        }
        // getResourceName gives the full package:type/entry name, so the message ends with the
        // entry, such as id/iv_selected, that the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
