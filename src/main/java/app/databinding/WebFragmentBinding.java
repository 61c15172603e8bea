/*
 * Ties the web_fragment layout to typed fields. inflate builds the view tree and adds it to the
 * parent only on request. bind then looks up the required WebView and fails early, naming the
 * missing id, when the layout lacks it. The root is cast to FrameLayout, so the layout's top view
 * must be one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

/**
 * View binding for R.layout.web_fragment (the plain system web page).
 */
public final class WebFragmentBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final WebView webView;

    public WebFragmentBinding(FrameLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static WebFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that the result is the layout's own root view, not
        // the parent; attaching is done by hand below.
        View root = inflater.inflate(R.layout.web_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebFragmentBinding bind(View rootView) {
        int id = R.id.web_view;
        WebView webView = rootView.findViewById(id);
        if (webView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new WebFragmentBinding((FrameLayout) rootView, webView);
    }
}
