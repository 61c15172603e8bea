/*
 * Inflates qsb_ejs_fragment and exposes its RelativeLayout root and one FrameLayout found by id,
 * overriding getRoot from a_2. Both inflate overloads route into bind, which makes a single
 * required lookup and throws naming that id if the view is absent.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quaralia.workarea.R;

import d.b0.a_2;

public final class QsbEjsFragmentBinding implements a_2 {
    public final RelativeLayout rootView;

    public final FrameLayout childFragmentContainer;

    public final RelativeLayout llContent;

    public QsbEjsFragmentBinding(RelativeLayout rootView,
            FrameLayout childFragmentContainer, RelativeLayout llContent) {
        this.rootView = rootView;
        this.childFragmentContainer = childFragmentContainer;
        this.llContent = llContent;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static QsbEjsFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static QsbEjsFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind sees the layout root. With attachToParent true,
        // a non-null parent is required for addView.
        View root = inflater.inflate(R.layout.qsb_ejs_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static QsbEjsFragmentBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.child_fragment_container;
            FrameLayout childFragmentContainer = rootView.findViewById(id);
            if (childFragmentContainer == null) {
                break missingId;
            }

            // llContent comes from a cast, not a lookup, so llContent, rootView and getRoot() are
            // one object. A root that is not a RelativeLayout throws ClassCastException here.
            RelativeLayout llContent = (RelativeLayout) rootView;

            return new QsbEjsFragmentBinding((RelativeLayout) rootView,
                    childFragmentContainer, llContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
