/*
 * Holds the inflated boot layout together with its four text views, looked up once by id. This
 * lets the activity reach them through public fields. The only way to create it is inflate, which
 * inflates the layout and passes the views to the private constructor.
 */
package com.quaralia.appboot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quaralia.appboot.R;

/**
 * View binding of layout activity_app_boot.
 */
public final class ActivityAppBootBinding implements ViewBinding {
    private final View rootView;
    /**
     * The fields are public and final: they are set once at inflation and read directly by the
     * screen.
     */
    public final TextView tvContinue;
    public final TextView tvExitApp;
    public final TextView tvResetApp;
    public final TextView tvUpdateApp;

    private ActivityAppBootBinding(View rootView, TextView tvContinue, TextView tvExitApp, TextView tvResetApp, TextView tvUpdateApp) {
        this.rootView = rootView;
        this.tvContinue = tvContinue;
        this.tvExitApp = tvExitApp;
        this.tvResetApp = tvResetApp;
        this.tvUpdateApp = tvUpdateApp;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityAppBootBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root is returned on its own. Any layout
        // parameters written on its XML root element are not applied here.
        View root = inflater.inflate(R.layout.activity_app_boot, null, false);
        return new ActivityAppBootBinding(root,
                root.findViewById(R.id.tv_continue),
                root.findViewById(R.id.tv_exit_app),
                root.findViewById(R.id.tv_reset_app),
                root.findViewById(R.id.tv_update_app));
    }
}
