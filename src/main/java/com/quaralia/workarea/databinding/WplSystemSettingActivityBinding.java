/*
 * Holds typed references to the six child views of the wpl_system_setting_activity layout and to
 * its ConstraintLayout root. Either inflate overload builds the tree and passes its root to bind.
 * bind finds btnLogout, ivIcon, rvSettingItem, tvAppname, tvVersion and view in that order. It
 * returns the holder only if all are present; otherwise a NullPointerException names the first
 * missing ID.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.workarea.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class WplSystemSettingActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton btnLogout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RecyclerView rvSettingItem;

  @NonNull
  public final TextView tvAppname;

  @NonNull
  public final TextView tvVersion;

  /**
   * A plain View field; bind needs only that a view with ID view exists under the root.
   */
  @NonNull
  public final View view;

  public WplSystemSettingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton btnLogout, @NonNull ImageView ivIcon,
      @NonNull RecyclerView rvSettingItem, @NonNull TextView tvAppname, @NonNull TextView tvVersion,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.ivIcon = ivIcon;
    this.rvSettingItem = rvSettingItem;
    this.tvAppname = tvAppname;
    this.tvVersion = tvVersion;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplSystemSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplSystemSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false; parent, if given, only shapes
    // the layout parameters.
    View root = inflater.inflate(R.layout.wpl_system_setting_activity, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null, since it is used here
      // unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplSystemSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_logout;
      QMUIRoundButton btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      // WplSettingItemBinding also looks up R.id.iv_icon; each lookup searches only the root it is
      // given and its descendants, so views in the two layouts do not collide.
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rv_setting_item;
      RecyclerView rvSettingItem = rootView.findViewById(id);
      if (rvSettingItem == null) {
        break missingId;
      }

      id = R.id.tv_appname;
      TextView tvAppname = rootView.findViewById(id);
      if (tvAppname == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new WplSystemSettingActivityBinding((ConstraintLayout) rootView, btnLogout, ivIcon,
          rvSettingItem, tvAppname, tvVersion, view);
    }
    // id is the ID from the lookup that failed, for example R.id.tv_version when the first four
    // views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
