/*
 * Gives typed access to the views of the wpl_module_fragment2 layout, including the refresh
 * layout, the scroll view, the card containers and the edit button. The inflate overloads create
 * the layout and then call bind. bind can also wrap a root that was inflated elsewhere. It checks
 * that each required child id resolves, in a fixed order, before it builds the holder. When it
 * returns, the holder references the root and nine children, and none of these references is null.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.quaralia.workarea.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class WplModuleFragment2Binding implements ViewBinding {
    /**
     * bind casts the incoming view to RelativeLayout, so the layout root must be that type or the
     * cast throws ClassCastException.
     */
    public final RelativeLayout rootView;

    public final CustomRefreshLayout customRefreshLayout;

    public final FrameLayout flStatus;

    public final ImageView ivBg;

    public final LinearLayout llCardContainer;

    public final LinearLayout llContainer;

    public final LinearLayout llEditCard;

    public final NestedScrollView nsv;

    public final QMUIRoundButton qbtnEditCard;

    public final FrameLayout rlProtalChangeContainer;

    public WplModuleFragment2Binding(RelativeLayout rootView,
            CustomRefreshLayout customRefreshLayout, FrameLayout flStatus, ImageView ivBg,
            LinearLayout llCardContainer, LinearLayout llContainer, LinearLayout llEditCard,
            NestedScrollView nsv, QMUIRoundButton qbtnEditCard,
            FrameLayout rlProtalChangeContainer) {
        this.rootView = rootView;
        this.customRefreshLayout = customRefreshLayout;
        this.flStatus = flStatus;
        this.ivBg = ivBg;
        this.llCardContainer = llCardContainer;
        this.llContainer = llContainer;
        this.llEditCard = llEditCard;
        this.nsv = nsv;
        this.qbtnEditCard = qbtnEditCard;
        this.rlProtalChangeContainer = rlProtalChangeContainer;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplModuleFragment2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplModuleFragment2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's own root, which bind needs. With
        // attachToParent true, parent must not be null, because addView is then called on it.
        View root = inflater.inflate(R.layout.wpl_module_fragment2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplModuleFragment2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // findViewById searches the root and all of its descendants, so an id matches wherever it
        // sits in the tree. The checks run in declaration order, and the first null one breaks out
        // with id still holding that view's id. For example, if custom_refresh_layout and
        // fl_status exist but iv_bg does not, the exception names iv_bg, and no later view is
        // checked.
        missingId: {
            id = R.id.custom_refresh_layout;
            CustomRefreshLayout customRefreshLayout = rootView.findViewById(id);
            if (customRefreshLayout == null) {
                break missingId;
            }

            id = R.id.fl_status;
            FrameLayout flStatus = rootView.findViewById(id);
            if (flStatus == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            ImageView ivBg = rootView.findViewById(id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.ll_card_container;
            LinearLayout llCardContainer = rootView.findViewById(id);
            if (llCardContainer == null) {
                break missingId;
            }

            id = R.id.ll_container;
            LinearLayout llContainer = rootView.findViewById(id);
            if (llContainer == null) {
                break missingId;
            }

            id = R.id.ll_edit_card;
            LinearLayout llEditCard = rootView.findViewById(id);
            if (llEditCard == null) {
                break missingId;
            }

            id = R.id.nsv;
            NestedScrollView nsv = rootView.findViewById(id);
            if (nsv == null) {
                break missingId;
            }

            id = R.id.qbtn_edit_card;
            QMUIRoundButton qbtnEditCard = rootView.findViewById(id);
            if (qbtnEditCard == null) {
                break missingId;
            }

            id = R.id.rl_protal_change_container;
            FrameLayout rlProtalChangeContainer = rootView.findViewById(id);
            if (rlProtalChangeContainer == null) {
                break missingId;
            }

            // Reached only after all nine lookups returned non-null, so every field of the result
            // is set.
            return new WplModuleFragment2Binding((RelativeLayout) rootView, customRefreshLayout,
                    flStatus, ivBg, llCardContainer, llContainer, llEditCard, nsv, qbtnEditCard,
                    rlProtalChangeContainer);
        }
        // Resolves the numeric id back to its package:type/entry name so the NullPointerException
        // message names the absent view, such as id/iv_bg, instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
