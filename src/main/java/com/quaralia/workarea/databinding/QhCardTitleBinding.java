/*
 * Inflates qh_card_title and holds its ConstraintLayout root and two TextViews, overriding getRoot
 * from a_2. bind looks up the left text view and then the right one, stops at the first missing id
 * and throws with its resource name; otherwise it builds the binding.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.workarea.R;

import d.b0.a_2;

public final class QhCardTitleBinding implements a_2 {
    public final ConstraintLayout rootView;

    public final ConstraintLayout qhCardLl;

    public final TextView qhTitleTvLeft;

    public final TextView qhTitleTvRight;

    public QhCardTitleBinding(ConstraintLayout rootView,
            ConstraintLayout qhCardLl, TextView qhTitleTvLeft,
            TextView qhTitleTvRight) {
        this.rootView = rootView;
        this.qhCardLl = qhCardLl;
        this.qhTitleTvLeft = qhTitleTvLeft;
        this.qhTitleTvRight = qhTitleTvRight;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static QhCardTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static QhCardTitleBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attaching is always false here so bind receives the layout's own root. Attaching happens
        // afterwards through parent.addView, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.qh_card_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static QhCardTitleBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.qh_title_tv_left;
            TextView qhTitleTvLeft = rootView.findViewById(id);
            if (qhTitleTvLeft == null) {
                break missingId;
            }

            id = R.id.qh_title_tv_right;
            TextView qhTitleTvRight = rootView.findViewById(id);
            if (qhTitleTvRight == null) {
                break missingId;
            }

            // qhCardLl comes from a cast, not a lookup, so it and rootView are the same
            // ConstraintLayout. A root of any other class fails here with a ClassCastException.
            ConstraintLayout qhCardLl = (ConstraintLayout) rootView;

            return new QhCardTitleBinding((ConstraintLayout) rootView, qhCardLl,
                    qhTitleTvLeft, qhTitleTvRight);
        }
        // Reads id as last set before the break, for example R.id.qh_title_tv_right when only the
        // right view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
