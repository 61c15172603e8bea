/*
 * Binds the frm_base layout, a LinearLayout root holding two FrmFrameLayouts and a RelativeLayout,
 * to typed final fields. bind looks up the three children by id in order and throws on the first
 * one missing. The inflate overloads inflate the layout and then call bind.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.workarea.R;

import d.b0.ViewBinding;

public final class FrmBaseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrmFrameLayout baseContent;

  @NonNull
  public final FrmFrameLayout baseWater;

  @NonNull
  public final RelativeLayout rlBaseContent;

  /**
   * Same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout rootLayout;

  public FrmBaseBinding(@NonNull LinearLayout rootView, @NonNull FrmFrameLayout baseContent,
      @NonNull FrmFrameLayout baseWater, @NonNull RelativeLayout rlBaseContent,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.baseContent = baseContent;
    this.baseWater = baseWater;
    this.rlBaseContent = rlBaseContent;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params for the root, and attaching is done by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.frm_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup overwrites id first, so a break leaves the id that was not found for the
      // message below.
      id = R.id.baseContent;
      FrmFrameLayout baseContent = (FrmFrameLayout) rootView.findViewById(id);
      if (baseContent == null) {
        break missingId;
      }

      id = R.id.baseWater;
      FrmFrameLayout baseWater = (FrmFrameLayout) rootView.findViewById(id);
      if (baseWater == null) {
        break missingId;
      }

      id = R.id.rl_baseContent;
      RelativeLayout rlBaseContent = (RelativeLayout) rootView.findViewById(id);
      if (rlBaseContent == null) {
        break missingId;
      }

      // Taken from the root after the lookups, so a root that is not a LinearLayout is rejected,
      // by ClassCastException, only once all three children have been found.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new FrmBaseBinding((LinearLayout) rootView, baseContent, baseWater, rlBaseContent,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
