/*
 * Binds ec_activity_web, whose root view is itself the FrameLayout the pages go into, so bind
 * casts the root and stores that one view as both rootView and flContainer. inflate always
 * inflates without attaching and then adds the root to the parent itself when asked.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

/**
 * View binding for R.layout.ec_activity_web: the container the applet pages are added to.
 */
public final class EcActivityWebBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final FrameLayout flContainer;

    public EcActivityWebBinding(FrameLayout rootView, FrameLayout flContainer) {
        this.rootView = rootView;
        this.flContainer = flContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static EcActivityWebBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EcActivityWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ec_activity_web, parent, false);
        // attachToParent needs a non-null parent; the one-argument inflate passes null with false,
        // so it never adds.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EcActivityWebBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the layout's root is not a FrameLayout.
        FrameLayout flContainer = (FrameLayout) rootView;
        return new EcActivityWebBinding(flContainer, flContainer);
    }
}
