/*
 * Wraps the views of the change-platform screen, all of them required. inflate builds the layout
 * and passes its root to bind. bind looks up each view by id in field order and fails on the first
 * one that is absent. The constructor is private, so a binding only comes from bind.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;

/**
 * Binding for R.layout.activity_change_env (the platform's name, address and app key).
 */
public final class ActivityChangeEnvBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final TextView btnReset;
  @NonNull
  public final EditText etPlatformName;
  @NonNull
  public final EditText etPlatformUrl;
  @NonNull
  public final ImageView ivScanUrl;
  @NonNull
  public final EditText etPlatformKey;
  @NonNull
  public final ImageView ivScanKey;
  @NonNull
  public final TextView tvRecommendEnv;
  @NonNull
  public final TextView tvMyselfEnv;
  @NonNull
  public final Button btnSave;

  private ActivityChangeEnvBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView btnReset, @NonNull EditText etPlatformName, @NonNull EditText etPlatformUrl, @NonNull ImageView ivScanUrl, @NonNull EditText etPlatformKey, @NonNull ImageView ivScanKey, @NonNull TextView tvRecommendEnv, @NonNull TextView tvMyselfEnv, @NonNull Button btnSave) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.btnReset = btnReset;
    this.etPlatformName = etPlatformName;
    this.etPlatformUrl = etPlatformUrl;
    this.ivScanUrl = ivScanUrl;
    this.etPlatformKey = etPlatformKey;
    this.ivScanKey = ivScanKey;
    this.tvRecommendEnv = tvRecommendEnv;
    this.tvMyselfEnv = tvMyselfEnv;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeEnvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeEnvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root rather than
    // parent, and bind can look up the views inside it.
    View root = inflater.inflate(R.layout.activity_change_env, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeEnvBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break out of this labelled block leaves id naming the
    // first view that was not found. The block returns only when every lookup succeeded.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      TextView btnReset = rootView.findViewById(id);
      if (btnReset == null) {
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

      id = R.id.iv_scan_url;
      ImageView ivScanUrl = rootView.findViewById(id);
      if (ivScanUrl == null) {
        break missingId;
      }

      id = R.id.et_platform_key;
      EditText etPlatformKey = rootView.findViewById(id);
      if (etPlatformKey == null) {
        break missingId;
      }

      id = R.id.iv_scan_key;
      ImageView ivScanKey = rootView.findViewById(id);
      if (ivScanKey == null) {
        break missingId;
      }

      id = R.id.tv_recommend_env;
      TextView tvRecommendEnv = rootView.findViewById(id);
      if (tvRecommendEnv == null) {
        break missingId;
      }

      id = R.id.tv_myself_env;
      TextView tvMyselfEnv = rootView.findViewById(id);
      if (tvMyselfEnv == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      // The root view itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityChangeEnvBinding((LinearLayout) rootView, ivBack, btnReset, etPlatformName, etPlatformUrl, ivScanUrl, etPlatformKey, ivScanKey, tvRecommendEnv, tvMyselfEnv, btnSave);
    }
    // Turns the missing view's id into its resource name for the message, so the error names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
