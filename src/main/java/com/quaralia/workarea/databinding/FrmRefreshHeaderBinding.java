/*
 * Binds the views of the frm_refresh_header layout: a ConstraintLayout root holding an ImageView
 * and a TextView. Both inflate overloads create the view and hand it to bind. bind looks up each
 * child by id and either returns a binding holding all three or throws, naming the first missing
 * id.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.quaralia.workarea.R;

public final class FrmRefreshHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRefreshing;

  @NonNull
  public final TextView tvLoading;

  public FrmRefreshHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRefreshing,
      @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.ivRefreshing = ivRefreshing;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation always passes false for attaching so the root still gets layout params from
    // parent, and the add is done by hand below; with attachToParent true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.frm_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmRefreshHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that was not
    // found, so the code after the block can name it.
    missingId: {
      id = R.id.iv_refreshing;
      ImageView ivRefreshing = rootView.findViewById(id);
      if (ivRefreshing == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      // The cast assumes the given view is the layout's ConstraintLayout root; a root of another
      // type raises ClassCastException.
      return new FrmRefreshHeaderBinding((ConstraintLayout) rootView, ivRefreshing, tvLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
