/*
 * Binds the single WebView of the activity_wssbweb_view layout, whose root is a RelativeLayout, to
 * a typed field. Both inflate overloads end in bind, which throws if the WebView id is absent.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityWssbwebViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final WebView wssbWebview;

  public ActivityWssbwebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView wssbWebview) {
    this.rootView = rootView;
    this.wssbWebview = wssbWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWssbwebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWssbwebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, and attaching happens through addView,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wssbweb_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWssbwebViewBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps past the return to the throw, which reports the missing id by its
    // resource name.
    missingId: {
      id = R.id.wssb_webview;
      WebView wssbWebview = (WebView) rootView.findViewById(id);
      if (wssbWebview == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout, not found by id.
      return new ActivityWssbwebViewBinding((RelativeLayout) rootView, wssbWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
