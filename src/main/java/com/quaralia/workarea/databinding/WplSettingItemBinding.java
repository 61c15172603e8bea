/*
 * Binds the wpl_setting_item layout, whose root is a ConstraintLayout, to five typed child fields.
 * inflate creates the tree and calls bind, which looks up each child by ID in order. bind throws a
 * NullPointerException naming the first one not found; otherwise it returns a holder with every
 * field set.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.workarea.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class WplSettingItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivNew;

  /**
   * Declared as plain View, so any view class with the ID line satisfies bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTip;

  public WplSettingItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivNew, @NonNull View line, @NonNull TextView tvText, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivNew = ivNew;
    this.line = line;
    this.tvText = tvText;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind expects; attaching
    // happens below only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.wpl_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplSettingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_new;
      ImageView ivNew = rootView.findViewById(id);
      if (ivNew == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, which matches the type getRoot returns.
      return new WplSettingItemBinding((ConstraintLayout) rootView, ivIcon, ivNew, line, tvText,
          tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
