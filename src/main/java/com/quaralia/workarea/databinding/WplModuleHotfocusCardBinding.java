/*
 * Holds typed references to the views of the wpl_module_hotfocus_card layout so callers can reach
 * them without their own lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind looks up each required child by ID in a fixed order and constructs the holder only
 * when every one is found, so a holder never has a null field. The first absent ID stops the
 * lookup and is reported by name in a NullPointerException.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.quaralia.workarea.R;
import com.sunfusheng.marqueeview.MarqueeView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class WplModuleHotfocusCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * findViewById is generic, so assigning its result to BGABanner casts the found view; a view
   * with this ID but of another class throws ClassCastException in bind.
   */
  @NonNull
  public final BGABanner banner;

  @NonNull
  public final ImageView imgNewsLogoCountry;

  @NonNull
  public final ImageView imgNewsLogoProvince;

  @NonNull
  public final LinearLayout llNewsCountry;

  @NonNull
  public final LinearLayout llNewsProvince;

  @NonNull
  public final MarqueeView marqueeViewCountry;

  @NonNull
  public final MarqueeView marqueeViewProvince;

  @NonNull
  public final TextView tvHotNews;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvNewsLogoCountry;

  @NonNull
  public final TextView tvNewsLogoProvince;

  /**
   * Only stores the views it is given and does no lookup or null check itself; bind is the path
   * that checks each view before calling it.
   */
  public WplModuleHotfocusCardBinding(@NonNull LinearLayout rootView, @NonNull BGABanner banner,
      @NonNull ImageView imgNewsLogoCountry, @NonNull ImageView imgNewsLogoProvince,
      @NonNull LinearLayout llNewsCountry, @NonNull LinearLayout llNewsProvince,
      @NonNull MarqueeView marqueeViewCountry, @NonNull MarqueeView marqueeViewProvince, @NonNull TextView tvHotNews,
      @NonNull TextView tvMore, @NonNull TextView tvNewsLogoCountry, @NonNull TextView tvNewsLogoProvince) {
    this.rootView = rootView;
    this.banner = banner;
    this.imgNewsLogoCountry = imgNewsLogoCountry;
    this.imgNewsLogoProvince = imgNewsLogoProvince;
    this.llNewsCountry = llNewsCountry;
    this.llNewsProvince = llNewsProvince;
    this.marqueeViewCountry = marqueeViewCountry;
    this.marqueeViewProvince = marqueeViewProvince;
    this.tvHotNews = tvHotNews;
    this.tvMore = tvMore;
    this.tvNewsLogoCountry = tvNewsLogoCountry;
    this.tvNewsLogoProvince = tvNewsLogoProvince;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplModuleHotfocusCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplModuleHotfocusCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // parent from the layout root's attributes, but returns the inflated root rather than the
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.wpl_module_hotfocus_card, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent is used here without a check, so a
      // parent must be supplied in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplModuleHotfocusCardBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so after a break it names the view that was not
    // found.
    int id;
    // Each break leaves this labelled block, skipping the return and jumping to the throw; lookups
    // stop at the first missing view, so only that one is reported.
    missingId: {
      id = R.id.banner;
      BGABanner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.img_news_logo_country;
      ImageView imgNewsLogoCountry = rootView.findViewById(id);
      if (imgNewsLogoCountry == null) {
        break missingId;
      }

      id = R.id.img_news_logo_province;
      ImageView imgNewsLogoProvince = rootView.findViewById(id);
      if (imgNewsLogoProvince == null) {
        break missingId;
      }

      id = R.id.ll_news_country;
      LinearLayout llNewsCountry = rootView.findViewById(id);
      if (llNewsCountry == null) {
        break missingId;
      }

      id = R.id.ll_news_province;
      LinearLayout llNewsProvince = rootView.findViewById(id);
      if (llNewsProvince == null) {
        break missingId;
      }

      id = R.id.marqueeView_country;
      MarqueeView marqueeViewCountry = rootView.findViewById(id);
      if (marqueeViewCountry == null) {
        break missingId;
      }

      id = R.id.marqueeView_province;
      MarqueeView marqueeViewProvince = rootView.findViewById(id);
      if (marqueeViewProvince == null) {
        break missingId;
      }

      id = R.id.tv_hot_news;
      TextView tvHotNews = rootView.findViewById(id);
      if (tvHotNews == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_news_logo_country;
      TextView tvNewsLogoCountry = rootView.findViewById(id);
      if (tvNewsLogoCountry == null) {
        break missingId;
      }

      id = R.id.tv_news_logo_province;
      TextView tvNewsLogoProvince = rootView.findViewById(id);
      if (tvNewsLogoProvince == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after all children were found.
      return new WplModuleHotfocusCardBinding((LinearLayout) rootView, banner, imgNewsLogoCountry,
          imgNewsLogoProvince, llNewsCountry, llNewsProvince, marqueeViewCountry, marqueeViewProvince, tvHotNews,
          tvMore, tvNewsLogoCountry, tvNewsLogoProvince);
    }
    // getResourceName gives the package:type/entry form, for example
    // "com.quaralia.workarea:id/banner" when the banner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
