/*
 * Binds the layout_custom_snackbar layout: inflate builds the view tree, bind finds a
 * QMUIRoundButton, an ImageView and a TextView by id, and the constructor keeps them in final
 * fields beside the RelativeLayout root. bind returns a binding only when all three views exist;
 * otherwise it throws, naming the first missing id.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.workarea.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import d.b0.a_2;

public final class LayoutCustomSnackbarBinding implements a_2 {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final QMUIRoundButton btnAction;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvContent;

  /**
   * Stores the views unchecked; bind is the route that ensures each one is present and correctly
   * typed.
   */
  public LayoutCustomSnackbarBinding(@NonNull RelativeLayout rootView,
      @NonNull QMUIRoundButton btnAction, @NonNull ImageView ivIcon, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivIcon = ivIcon;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached by the inflater; the root is added by hand below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomSnackbarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Lookups run btn_action, iv_icon, tv_content, so if both the icon and the text are absent
      // the exception names iv_icon.
      id = R.id.btn_action;
      QMUIRoundButton btnAction = (QMUIRoundButton) rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // This root cast throws ClassCastException if rootView is not the layout's RelativeLayout.
      return new LayoutCustomSnackbarBinding((RelativeLayout) rootView, btnAction, ivIcon,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
