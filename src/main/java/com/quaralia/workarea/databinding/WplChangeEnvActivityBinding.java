/*
 * Binds the environment-change layout, whose root is a ConstraintLayout, to sixteen typed fields.
 * Either inflate method or a direct call to bind can build it. bind checks fifteen child ids in a
 * fixed order and stops at the first absent one with a NullPointerException naming that id. If all
 * are present, it passes them with the root to the constructor. The resulting instance only stores
 * references, and getRoot returns that root.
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
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.widget.NbEditText;
import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class WplChangeEnvActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  /**
   * This field is typed as the custom NbEditText, so the view at et_appkey must be that class or a
   * subclass of it.
   */
  @NonNull
  public final NbEditText etAppkey;

  @NonNull
  public final EditText etPlatformUrl;

  @NonNull
  public final ImageView ivArrowBlackDown;

  @NonNull
  public final ImageView ivArrowBlackUp;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearAppkey;

  @NonNull
  public final ImageView ivClearService;

  @NonNull
  public final TextView reset;

  @NonNull
  public final RecyclerView rvAccount;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAppkey;

  @NonNull
  public final TextView tvPlatformUrl;

  /**
   * This field and vLineService are typed as plain View, so they match any view class and can fail
   * only by being absent, never by a cast.
   */
  @NonNull
  public final View vLineAppkey;

  @NonNull
  public final View vLineService;

  /**
   * Parameters are taken in field order. Several share a type, such as the five ImageViews and
   * four TextViews, so swapping two of them compiles and binds the wrong views.
   */
  public WplChangeEnvActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave,
      @NonNull NbEditText etAppkey, @NonNull EditText etPlatformUrl,
      @NonNull ImageView ivArrowBlackDown, @NonNull ImageView ivArrowBlackUp,
      @NonNull ImageView ivBack, @NonNull ImageView ivClearAppkey,
      @NonNull ImageView ivClearService, @NonNull TextView reset, @NonNull RecyclerView rvAccount,
      @NonNull TextView title, @NonNull TextView tvAppkey, @NonNull TextView tvPlatformUrl,
      @NonNull View vLineAppkey, @NonNull View vLineService) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etAppkey = etAppkey;
    this.etPlatformUrl = etPlatformUrl;
    this.ivArrowBlackDown = ivArrowBlackDown;
    this.ivArrowBlackUp = ivArrowBlackUp;
    this.ivBack = ivBack;
    this.ivClearAppkey = ivClearAppkey;
    this.ivClearService = ivClearService;
    this.reset = reset;
    this.rvAccount = rvAccount;
    this.title = title;
    this.tvAppkey = tvAppkey;
    this.tvPlatformUrl = tvPlatformUrl;
    this.vLineAppkey = vLineAppkey;
    this.vLineService = vLineService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplChangeEnvActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplChangeEnvActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, with attach set to false. The explicit addView
    // below does the attaching, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.wpl_change_env_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplChangeEnvActivityBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // Every check breaks out of this labeled block with id still set to the id being tried. The
    // first absent view in this order, from btn_save through v_line_service, is the one reported,
    // even if later ones are also missing.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_appkey;
      // findViewById also casts to NbEditText. A plain EditText under this id throws
      // ClassCastException rather than the missing-view error.
      NbEditText etAppkey = rootView.findViewById(id);
      if (etAppkey == null) {
        break missingId;
      }

      id = R.id.et_platform_url;
      EditText etPlatformUrl = rootView.findViewById(id);
      if (etPlatformUrl == null) {
        break missingId;
      }

      id = R.id.iv_arrow_black_down;
      ImageView ivArrowBlackDown = rootView.findViewById(id);
      if (ivArrowBlackDown == null) {
        break missingId;
      }

      id = R.id.iv_arrow_black_up;
      ImageView ivArrowBlackUp = rootView.findViewById(id);
      if (ivArrowBlackUp == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear_appkey;
      ImageView ivClearAppkey = rootView.findViewById(id);
      if (ivClearAppkey == null) {
        break missingId;
      }

      id = R.id.iv_clear_service;
      ImageView ivClearService = rootView.findViewById(id);
      if (ivClearService == null) {
        break missingId;
      }

      id = R.id.reset;
      // The ids reset and title have no type prefix, but they are looked up and checked like every
      // other id.
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.rv_account;
      RecyclerView rvAccount = rootView.findViewById(id);
      if (rvAccount == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_appkey;
      TextView tvAppkey = rootView.findViewById(id);
      if (tvAppkey == null) {
        break missingId;
      }

      id = R.id.tv_platform_url;
      TextView tvPlatformUrl = rootView.findViewById(id);
      if (tvPlatformUrl == null) {
        break missingId;
      }

      id = R.id.v_line_appkey;
      View vLineAppkey = rootView.findViewById(id);
      if (vLineAppkey == null) {
        break missingId;
      }

      id = R.id.v_line_service;
      View vLineService = rootView.findViewById(id);
      if (vLineService == null) {
        break missingId;
      }

      // The root is cast, not checked. A root of another layout class throws ClassCastException
      // here, after all fifteen lookups have succeeded.
      return new WplChangeEnvActivityBinding((ConstraintLayout) rootView, btnSave, etAppkey,
          etPlatformUrl, ivArrowBlackDown, ivArrowBlackUp, ivBack, ivClearAppkey, ivClearService,
          reset, rvAccount, title, tvAppkey, tvPlatformUrl, vLineAppkey, vLineService);
    }
    // Reached only after a break. The numeric id is resolved to its package:type/entry name, so
    // the exception text identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
