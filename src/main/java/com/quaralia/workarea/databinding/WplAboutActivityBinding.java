/*
 * Binds the about-screen layout to typed fields. inflate and bind find the eleven required child
 * views by id and throw a NullPointerException naming the first one that is absent. When all are
 * found, they are wrapped with the LinearLayout root in an instance whose fields never change.
 * Nothing is looked up again after construction, and getRoot returns the root passed to bind.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.ui.widget.BadgeView;
import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class WplAboutActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlIntro;

  @NonNull
  public final RelativeLayout rlPrivacy;

  @NonNull
  public final RelativeLayout rlService;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final RelativeLayout rlUpdate;

  @NonNull
  public final RelativeLayout rlUpdateLogs;

  @NonNull
  public final TextView tvArrow;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvNoupdate;

  @NonNull
  public final TextView tvProvision;

  /**
   * This field is typed as the custom BadgeView rather than TextView, so the view with id tv_tips
   * must be of that class for bind to succeed.
   */
  @NonNull
  public final BadgeView tvTips;

  public WplAboutActivityBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlIntro,
      @NonNull RelativeLayout rlPrivacy, @NonNull RelativeLayout rlService,
      @NonNull RelativeLayout rlShare, @NonNull RelativeLayout rlUpdate,
      @NonNull RelativeLayout rlUpdateLogs, @NonNull TextView tvArrow, @NonNull TextView tvCopyright,
      @NonNull TextView tvNoupdate, @NonNull TextView tvProvision, @NonNull BadgeView tvTips) {
    this.rootView = rootView;
    this.rlIntro = rlIntro;
    this.rlPrivacy = rlPrivacy;
    this.rlService = rlService;
    this.rlShare = rlShare;
    this.rlUpdate = rlUpdate;
    this.rlUpdateLogs = rlUpdateLogs;
    this.tvArrow = tvArrow;
    this.tvCopyright = tvCopyright;
    this.tvNoupdate = tvNoupdate;
    this.tvProvision = tvProvision;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplAboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attach: the root gets no parent-derived layout params
    // and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplAboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens below. attachToParent set
    // to true with a null parent calls addView on null.
    View root = inflater.inflate(R.layout.wpl_about_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplAboutActivityBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // The id variable is overwritten before each lookup, so a break leaves it holding the failing
    // id. For example, with rl_share and tv_tips both absent, rl_share is reported because it is
    // checked first.
    missingId: {
      id = R.id.rl_intro;
      RelativeLayout rlIntro = rootView.findViewById(id);
      if (rlIntro == null) {
        break missingId;
      }

      id = R.id.rl_privacy;
      RelativeLayout rlPrivacy = rootView.findViewById(id);
      if (rlPrivacy == null) {
        break missingId;
      }

      id = R.id.rl_service;
      RelativeLayout rlService = rootView.findViewById(id);
      if (rlService == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = rootView.findViewById(id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rl_update;
      RelativeLayout rlUpdate = rootView.findViewById(id);
      if (rlUpdate == null) {
        break missingId;
      }

      id = R.id.rl_updateLogs;
      RelativeLayout rlUpdateLogs = rootView.findViewById(id);
      if (rlUpdateLogs == null) {
        break missingId;
      }

      id = R.id.tv_arrow;
      TextView tvArrow = rootView.findViewById(id);
      if (tvArrow == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = rootView.findViewById(id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tv_noupdate;
      TextView tvNoupdate = rootView.findViewById(id);
      if (tvNoupdate == null) {
        break missingId;
      }

      id = R.id.tv_provision;
      TextView tvProvision = rootView.findViewById(id);
      if (tvProvision == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      // The generic findViewById casts to BadgeView, so a plain TextView under this id fails with
      // ClassCastException instead of the missing-view message.
      BadgeView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // The root cast is unchecked, unlike the child lookups. A root that is not a LinearLayout
      // throws ClassCastException here, after all eleven lookups have passed.
      return new WplAboutActivityBinding((LinearLayout) rootView, rlIntro, rlPrivacy, rlService,
          rlShare, rlUpdate, rlUpdateLogs, tvArrow, tvCopyright, tvNoupdate, tvProvision, tvTips);
    }
    // Only a break reaches this line. The numeric id is turned into its package:type/entry
    // resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
