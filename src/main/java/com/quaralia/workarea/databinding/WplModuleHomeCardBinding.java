/*
 * Binds the views of the wpl_module_home_card layout, whose LinearLayout root holds a BGABanner, a
 * MarqueeView, three ImageViews, two FrameLayouts, a nested LinearLayout and three TextViews.
 * inflate creates the layout and hands its root to bind. bind resolves each child by id in a fixed
 * order and builds the binding only when all eleven are found. The fields are final and set once,
 * so a binding stays tied to the view tree it was bound from.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.quaralia.workarea.R;
import com.sunfusheng.marqueeview.MarqueeView;

public final class WplModuleHomeCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BGABanner banner;

  @NonNull
  public final ImageView imgBszx;

  @NonNull
  public final ImageView imgNewsLogo;

  @NonNull
  public final ImageView imgZmhd;

  @NonNull
  public final FrameLayout llConsult;

  @NonNull
  public final FrameLayout llInteraction;

  @NonNull
  public final LinearLayout llNews;

  @NonNull
  public final MarqueeView marqueeView;

  @NonNull
  public final TextView tvHotNews;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvNewsLogo;

  /**
   * The constructor stores the references without checking them; going through bind is what
   * guarantees none of them is null.
   */
  public WplModuleHomeCardBinding(@NonNull LinearLayout rootView, @NonNull BGABanner banner,
      @NonNull ImageView imgBszx, @NonNull ImageView imgNewsLogo, @NonNull ImageView imgZmhd,
      @NonNull FrameLayout llConsult, @NonNull FrameLayout llInteraction, @NonNull LinearLayout llNews,
      @NonNull MarqueeView marqueeView, @NonNull TextView tvHotNews, @NonNull TextView tvMore,
      @NonNull TextView tvNewsLogo) {
    this.rootView = rootView;
    this.banner = banner;
    this.imgBszx = imgBszx;
    this.imgNewsLogo = imgNewsLogo;
    this.imgZmhd = imgZmhd;
    this.llConsult = llConsult;
    this.llInteraction = llInteraction;
    this.llNews = llNews;
    this.marqueeView = marqueeView;
    this.tvHotNews = tvHotNews;
    this.tvMore = tvMore;
    this.tvNewsLogo = tvNewsLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WplModuleHomeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the root are not turned into real params, and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplModuleHomeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches directly, so with attachToParent true the view is added to parent
    // below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.wpl_module_home_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplModuleHomeCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss, so when several views are missing
    // only the earliest one in this order is reported.
    missingId: {
      id = R.id.banner;
      // findViewById searches the whole subtree under rootView, so children nested inside llNews
      // or other containers are still found.
      BGABanner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.img_bszx;
      ImageView imgBszx = rootView.findViewById(id);
      if (imgBszx == null) {
        break missingId;
      }

      id = R.id.img_news_logo;
      ImageView imgNewsLogo = rootView.findViewById(id);
      if (imgNewsLogo == null) {
        break missingId;
      }

      id = R.id.img_zmhd;
      ImageView imgZmhd = rootView.findViewById(id);
      if (imgZmhd == null) {
        break missingId;
      }

      id = R.id.ll_consult;
      FrameLayout llConsult = rootView.findViewById(id);
      if (llConsult == null) {
        break missingId;
      }

      id = R.id.ll_interaction;
      FrameLayout llInteraction = rootView.findViewById(id);
      if (llInteraction == null) {
        break missingId;
      }

      id = R.id.ll_news;
      LinearLayout llNews = rootView.findViewById(id);
      if (llNews == null) {
        break missingId;
      }

      id = R.id.marqueeView;
      MarqueeView marqueeView = rootView.findViewById(id);
      if (marqueeView == null) {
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

      id = R.id.tv_news_logo;
      TextView tvNewsLogo = rootView.findViewById(id);
      if (tvNewsLogo == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's LinearLayout root; any other view type raises
      // ClassCastException.
      return new WplModuleHomeCardBinding((LinearLayout) rootView, banner, imgBszx, imgNewsLogo, imgZmhd, llConsult,
          llInteraction, llNews, marqueeView, tvHotNews, tvMore, tvNewsLogo);
    }
    // The resource name of the missing id is put into the message, for example
    // "com.quaralia.workarea:id/tv_more".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
