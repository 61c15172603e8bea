/*
 * Wraps the inflated web boot layout and its single WebView. The only entry point is inflate,
 * which looks the WebView up once by id and keeps it in a public field.
 */
package com.quaralia.appboot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;

import com.quaralia.appboot.R;

/**
 * View binding of layout activity_web_app_boot.
 */
public final class ActivityWebAppBootBinding implements ViewBinding {
    private final View rootView;
    public final WebView wvContainer;

    private ActivityWebAppBootBinding(View rootView, WebView wvContainer) {
        this.rootView = rootView;
        this.wvContainer = wvContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityWebAppBootBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent, so the caller attaches the root view itself,
        // for example through setContentView.
        View root = inflater.inflate(R.layout.activity_web_app_boot, null, false);
        return new ActivityWebAppBootBinding(root, root.findViewById(R.id.wv_container));
    }
}
