/*
 * Binds the ejs_fragment layout, a RelativeLayout root holding a ProgressBar, a SwipeRefreshLayout
 * and an EJSWebView, to typed final fields. Inflating and binding an existing root both go through
 * bind, which throws on the first of the three ids it cannot find.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class EjsFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Refers to the root itself, so it duplicates rootView rather than pointing to a separate child.
   */
  @NonNull
  public final RelativeLayout llContent;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final EJSWebView wv;

  public EjsFragmentBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout llContent,
      @NonNull ProgressBar pb, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull EJSWebView wv) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.pb = pb;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.wv = wv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EjsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EjsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, and attaching is done by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ejs_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EjsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast from the root, not found by id, so this step can only fail with ClassCastException,
      // never with the missing-view exception.
      RelativeLayout llContent = (RelativeLayout) rootView;

      id = R.id.pb;
      ProgressBar pb = (ProgressBar) rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // If only wv is absent, id holds R.id.wv when the block is left, and the message names that
      // id.
      id = R.id.wv;
      EJSWebView wv = (EJSWebView) rootView.findViewById(id);
      if (wv == null) {
        break missingId;
      }

      return new EjsFragmentBinding((RelativeLayout) rootView, llContent, pb, swipeRefreshLayout,
          wv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
