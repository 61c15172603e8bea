/*
 * Binds the wpl_module_home_tab layout to typed fields. Its root is a LinearLayout that also
 * serves as llSlogan. There are four groups, named one to four, and each group has an ImageView, a
 * LinearLayout and a TextView. inflate builds the tree and passes it to bind. bind finds each
 * child by id and returns a holder in which every field is set, or it throws on the first missing
 * child.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;

public final class WplModuleHomeTabBinding implements ViewBinding {
    /**
     * Also handed in as llSlogan, so both fields hold the same view.
     */
    public final LinearLayout rootView;

    public final ImageView ivFasttabFour;

    public final ImageView ivFasttabOne;

    public final ImageView ivFasttabThree;

    public final ImageView ivFasttabTwo;

    public final LinearLayout llFasttabFour;

    public final LinearLayout llFasttabOne;

    public final LinearLayout llFasttabThree;

    public final LinearLayout llFasttabTwo;

    public final LinearLayout llSlogan;

    public final TextView tvFasttabFour;

    public final TextView tvFasttabOne;

    public final TextView tvFasttabThree;

    public final TextView tvFasttabTwo;

    public WplModuleHomeTabBinding(LinearLayout rootView, ImageView ivFasttabFour,
            ImageView ivFasttabOne, ImageView ivFasttabThree, ImageView ivFasttabTwo,
            LinearLayout llFasttabFour, LinearLayout llFasttabOne, LinearLayout llFasttabThree,
            LinearLayout llFasttabTwo, LinearLayout llSlogan, TextView tvFasttabFour,
            TextView tvFasttabOne, TextView tvFasttabThree, TextView tvFasttabTwo) {
        this.rootView = rootView;
        this.ivFasttabFour = ivFasttabFour;
        this.ivFasttabOne = ivFasttabOne;
        this.ivFasttabThree = ivFasttabThree;
        this.ivFasttabTwo = ivFasttabTwo;
        this.llFasttabFour = llFasttabFour;
        this.llFasttabOne = llFasttabOne;
        this.llFasttabThree = llFasttabThree;
        this.llFasttabTwo = llFasttabTwo;
        this.llSlogan = llSlogan;
        this.tvFasttabFour = tvFasttabFour;
        this.tvFasttabOne = tvFasttabOne;
        this.tvFasttabThree = tvFasttabThree;
        this.tvFasttabTwo = tvFasttabTwo;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplModuleHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplModuleHomeTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so bind receives the layout root. Attaching is left to
        // addView, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.wpl_module_home_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplModuleHomeTabBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The lookups follow the field order: image views four, one, three and two, then the
        // linear layouts, then the text views. id is written before each lookup, so a break
        // reports the first gap in that order. For example, if only ll_fasttab_one and
        // tv_fasttab_two are missing, the message names ll_fasttab_one, and tv_fasttab_two is
        // never checked.
        missingId: {
            id = R.id.iv_fasttab_four;
            ImageView ivFasttabFour = rootView.findViewById(id);
            if (ivFasttabFour == null) {
                break missingId;
            }

            id = R.id.iv_fasttab_one;
            ImageView ivFasttabOne = rootView.findViewById(id);
            if (ivFasttabOne == null) {
                break missingId;
            }

            id = R.id.iv_fasttab_three;
            ImageView ivFasttabThree = rootView.findViewById(id);
            if (ivFasttabThree == null) {
                break missingId;
            }

            id = R.id.iv_fasttab_two;
            ImageView ivFasttabTwo = rootView.findViewById(id);
            if (ivFasttabTwo == null) {
                break missingId;
            }

            id = R.id.ll_fasttab_four;
            LinearLayout llFasttabFour = rootView.findViewById(id);
            if (llFasttabFour == null) {
                break missingId;
            }

            id = R.id.ll_fasttab_one;
            LinearLayout llFasttabOne = rootView.findViewById(id);
            if (llFasttabOne == null) {
                break missingId;
            }

            id = R.id.ll_fasttab_three;
            LinearLayout llFasttabThree = rootView.findViewById(id);
            if (llFasttabThree == null) {
                break missingId;
            }

            id = R.id.ll_fasttab_two;
            LinearLayout llFasttabTwo = rootView.findViewById(id);
            if (llFasttabTwo == null) {
                break missingId;
            }

            // No lookup and no break here, because llSlogan is the root itself. id still holds
            // R.id.ll_fasttab_two from the step before, but nothing reads it until the next
            // assignment. A root that is not a LinearLayout fails at this cast with
            // ClassCastException.
            LinearLayout llSlogan = (LinearLayout) rootView;

            id = R.id.tv_fasttab_four;
            TextView tvFasttabFour = rootView.findViewById(id);
            if (tvFasttabFour == null) {
                break missingId;
            }

            id = R.id.tv_fasttab_one;
            TextView tvFasttabOne = rootView.findViewById(id);
            if (tvFasttabOne == null) {
                break missingId;
            }

            id = R.id.tv_fasttab_three;
            TextView tvFasttabThree = rootView.findViewById(id);
            if (tvFasttabThree == null) {
                break missingId;
            }

            id = R.id.tv_fasttab_two;
            TextView tvFasttabTwo = rootView.findViewById(id);
            if (tvFasttabTwo == null) {
                break missingId;
            }

            // Twelve children were each found non-null, and llSlogan is the root, so the holder's
            // fourteen constructor arguments are all set. rootView and llSlogan are the same view.
            return new WplModuleHomeTabBinding((LinearLayout) rootView, ivFasttabFour,
                    ivFasttabOne, ivFasttabThree, ivFasttabTwo, llFasttabFour, llFasttabOne,
                    llFasttabThree, llFasttabTwo, llSlogan, tvFasttabFour, tvFasttabOne,
                    tvFasttabThree, tvFasttabTwo);
        }
        // The numeric id becomes its package:type/entry name, such as a name ending in
        // id/ll_fasttab_one, so the NullPointerException names the layout entry to check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
