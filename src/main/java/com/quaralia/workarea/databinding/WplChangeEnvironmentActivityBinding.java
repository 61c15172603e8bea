/*
 * Binds the platform environment layout to a ConstraintLayout root plus sixteen child views.
 * inflate builds the view tree and hands it to bind, and callers with an existing tree call bind
 * themselves. bind finds each child by id in a set order and throws a NullPointerException naming
 * the first one that is absent. Otherwise it builds an instance holding all the references. No
 * view is looked up after construction, and getRoot returns the root given to bind.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class WplChangeEnvironmentActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etPlatformKey;

  @NonNull
  public final EditText etPlatformName;

  @NonNull
  public final EditText etPlatformUrl;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivScan1;

  @NonNull
  public final ImageView ivScan2;

  @NonNull
  public final TextView tvMyselfEnv;

  @NonNull
  public final TextView tvPlatformKey;

  @NonNull
  public final TextView tvPlatformName;

  @NonNull
  public final TextView tvPlatformUrl;

  @NonNull
  public final TextView tvRecommendEnv;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  /**
   * Arguments must follow field order. Many share a type, such as three EditTexts, six TextViews
   * and three Views, so the compiler cannot catch swapped arguments.
   */
  public WplChangeEnvironmentActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSave, @NonNull EditText etPlatformKey, @NonNull EditText etPlatformName,
      @NonNull EditText etPlatformUrl, @NonNull ImageView ivBack, @NonNull ImageView ivScan1,
      @NonNull ImageView ivScan2, @NonNull TextView tvMyselfEnv, @NonNull TextView tvPlatformKey,
      @NonNull TextView tvPlatformName, @NonNull TextView tvPlatformUrl,
      @NonNull TextView tvRecommendEnv, @NonNull TextView tvReset, @NonNull View vLine1,
      @NonNull View vLine2, @NonNull View vLine3) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etPlatformKey = etPlatformKey;
    this.etPlatformName = etPlatformName;
    this.etPlatformUrl = etPlatformUrl;
    this.ivBack = ivBack;
    this.ivScan1 = ivScan1;
    this.ivScan2 = ivScan2;
    this.tvMyselfEnv = tvMyselfEnv;
    this.tvPlatformKey = tvPlatformKey;
    this.tvPlatformName = tvPlatformName;
    this.tvPlatformUrl = tvPlatformUrl;
    this.tvRecommendEnv = tvRecommendEnv;
    this.tvReset = tvReset;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplChangeEnvironmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root unattached and without layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplChangeEnvironmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, with the parent used only for layout params. When
    // attachToParent is true, the explicit addView below runs and needs a non-null parent.
    View root = inflater.inflate(R.layout.wpl_change_environment_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplChangeEnvironmentActivityBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // A break leaves id holding the id that was just tried, which the code after the block
    // reports. Checks go from btn_save to v_line3, so when iv_scan2 and v_line1 are both missing,
    // iv_scan2 is named.
    missingId: {
      id = R.id.btn_save;
      // R.id values are shared across the app, so ids such as btn_save or iv_back also used in
      // other layouts resolve only among this root and its descendants.
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_platform_key;
      EditText etPlatformKey = rootView.findViewById(id);
      if (etPlatformKey == null) {
        break missingId;
      }

      id = R.id.et_platform_name;
      EditText etPlatformName = rootView.findViewById(id);
      if (etPlatformName == null) {
        break missingId;
      }

      id = R.id.et_platform_url;
      EditText etPlatformUrl = rootView.findViewById(id);
      if (etPlatformUrl == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_scan1;
      ImageView ivScan1 = rootView.findViewById(id);
      if (ivScan1 == null) {
        break missingId;
      }

      id = R.id.iv_scan2;
      ImageView ivScan2 = rootView.findViewById(id);
      if (ivScan2 == null) {
        break missingId;
      }

      id = R.id.tv_myself_env;
      TextView tvMyselfEnv = rootView.findViewById(id);
      if (tvMyselfEnv == null) {
        break missingId;
      }

      id = R.id.tv_platform_key;
      TextView tvPlatformKey = rootView.findViewById(id);
      if (tvPlatformKey == null) {
        break missingId;
      }

      id = R.id.tv_platform_name;
      TextView tvPlatformName = rootView.findViewById(id);
      if (tvPlatformName == null) {
        break missingId;
      }

      id = R.id.tv_platform_url;
      TextView tvPlatformUrl = rootView.findViewById(id);
      if (tvPlatformUrl == null) {
        break missingId;
      }

      id = R.id.tv_recommend_env;
      TextView tvRecommendEnv = rootView.findViewById(id);
      if (tvRecommendEnv == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.v_line1;
      // The three line fields are plain View, so any view class with these ids is accepted, and
      // only absence makes them fail.
      View vLine1 = rootView.findViewById(id);
      if (vLine1 == null) {
        break missingId;
      }

      id = R.id.v_line2;
      View vLine2 = rootView.findViewById(id);
      if (vLine2 == null) {
        break missingId;
      }

      id = R.id.v_line3;
      View vLine3 = rootView.findViewById(id);
      if (vLine3 == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root without checking it. Another root class throws
      // ClassCastException here, after all sixteen lookups have passed.
      return new WplChangeEnvironmentActivityBinding((ConstraintLayout) rootView, btnSave,
          etPlatformKey, etPlatformName, etPlatformUrl, ivBack, ivScan1, ivScan2, tvMyselfEnv,
          tvPlatformKey, tvPlatformName, tvPlatformUrl, tvRecommendEnv, tvReset, vLine1, vLine2,
          vLine3);
    }
    // Only reachable by a break. getResourceName gives the package:type/entry form of the failing
    // id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
