/*
 * Holds typed references to the views of the site dialog layout, so callers reach them without
 * doing their own lookups. Both inflate methods end in bind, and callers may also pass an already
 * inflated root to bind directly. bind looks up every required child and throws a
 * NullPointerException naming the first absent id; otherwise it builds an instance whose fields
 * stay fixed. getRoot returns the same root that bind received.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.workarea.R;

import androidx.viewbinding.ViewBinding;

public final class SiteDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  /**
   * Unlike the other child fields, this one is not found by id: bind fills it with the root
   * itself, so it and rootView are the same object.
   */
  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final LinearLayout llSite;

  @NonNull
  public final RecyclerView rvSelectSite;

  @NonNull
  public final RecyclerView rvSite;

  @NonNull
  public final TextView tvSite;

  @NonNull
  public final TextView tvSiteLevel;

  @NonNull
  public final TextView tvTitle;

  public SiteDialogLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNegative,
      @NonNull Button btnPositive, @NonNull ImageView ivClose, @NonNull View line1,
      @NonNull View line2, @NonNull ConstraintLayout llContent, @NonNull LinearLayout llSite,
      @NonNull RecyclerView rvSelectSite, @NonNull RecyclerView rvSite, @NonNull TextView tvSite,
      @NonNull TextView tvSiteLevel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.ivClose = ivClose;
    this.line1 = line1;
    this.line2 = line2;
    this.llContent = llContent;
    this.llSite = llSite;
    this.rvSelectSite = rvSelectSite;
    this.rvSite = rvSite;
    this.tvSite = tvSite;
    this.tvSiteLevel = tvSiteLevel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiteDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // from it, and the view is added to the parent explicitly below. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.site_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteDialogLayoutBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // Each failed check breaks out of this labeled block while id still holds the id just tried,
    // and the code after the block reports that id. Checks run in field order, so if both iv_close
    // and tv_title are absent, iv_close is the one named.
    missingId: {
      id = R.id.btn_negative;
      // findViewById searches the root and its descendants and casts the result to the declared
      // type, so a view with this id but of another class raises ClassCastException rather than
      // the missing-view error.
      Button btnNegative = rootView.findViewById(id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      // The root is cast, not searched. If it is not a ConstraintLayout, this throws
      // ClassCastException after the five lookups above have already passed.
      ConstraintLayout llContent = (ConstraintLayout) rootView;

      id = R.id.ll_site;
      LinearLayout llSite = rootView.findViewById(id);
      if (llSite == null) {
        break missingId;
      }

      id = R.id.rv_select_site;
      RecyclerView rvSelectSite = rootView.findViewById(id);
      if (rvSelectSite == null) {
        break missingId;
      }

      id = R.id.rv_site;
      RecyclerView rvSite = rootView.findViewById(id);
      if (rvSite == null) {
        break missingId;
      }

      id = R.id.tv_site;
      TextView tvSite = rootView.findViewById(id);
      if (tvSite == null) {
        break missingId;
      }

      id = R.id.tv_site_level;
      TextView tvSiteLevel = rootView.findViewById(id);
      if (tvSiteLevel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SiteDialogLayoutBinding((ConstraintLayout) rootView, btnNegative, btnPositive,
          ivClose, line1, line2, llContent, llSite, rvSelectSite, rvSite, tvSite, tvSiteLevel,
          tvTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
