/*
 * Binds the main screen's views. inflate builds the layout and passes the root to bind. bind finds
 * the bottom bar, tab row, view pager, drawer frame and the other containers by id and stores them
 * in final fields. Unlike the other children, dlContainer is not looked up: it is the root itself,
 * cast to DrawerLayout. bind stops at the first id it cannot find and throws a
 * NullPointerException naming it.
 */
package com.quaralia.workarea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.quaralia.app.widget.card.BigCardView;
import com.quaralia.ui.widget.viewpager.EpointViewPager;
import com.quaralia.workarea.R;

import d.b0.a_2;

public final class WplMainActivityBinding implements a_2 {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final BigCardView cardViewBigCardContainerRoot;

  @NonNull
  public final CoordinatorLayout cl;

  /**
   * Refers to the same DrawerLayout object as rootView, so it gives the drawer a field of its own
   * under a second name.
   */
  @NonNull
  public final DrawerLayout dlContainer;

  @NonNull
  public final FrameLayout flLeftDrawerContainer;

  @NonNull
  public final FrameLayout flSso;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final ImageView ivProtrusion;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final RelativeLayout rlMainContent;

  @NonNull
  public final EpointViewPager vp;

  public WplMainActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull BigCardView cardViewBigCardContainerRoot, @NonNull CoordinatorLayout cl,
      @NonNull DrawerLayout dlContainer, @NonNull FrameLayout flLeftDrawerContainer,
      @NonNull FrameLayout flSso, @NonNull FrameLayout flStatus, @NonNull ImageView ivProtrusion,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llTab,
      @NonNull RelativeLayout rlMainContent, @NonNull EpointViewPager vp) {
    this.rootView = rootView;
    this.cardViewBigCardContainerRoot = cardViewBigCardContainerRoot;
    this.cl = cl;
    this.dlContainer = dlContainer;
    this.flLeftDrawerContainer = flLeftDrawerContainer;
    this.flSso = flSso;
    this.flStatus = flStatus;
    this.ivProtrusion = ivProtrusion;
    this.llBottom = llBottom;
    this.llTab = llTab;
    this.rlMainContent = rlMainContent;
    this.vp = vp;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the DrawerLayout root, the same object that is also held in dlContainer.
    return rootView;
  }

  @NonNull
  public static WplMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WplMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, inflation never attaches. addView does that afterwards, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.wpl_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WplMainActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.card_view_big_card_container_root;
      BigCardView cardViewBigCardContainerRoot = rootView.findViewById(id);
      if (cardViewBigCardContainerRoot == null) {
        break missingId;
      }

      id = R.id.cl;
      CoordinatorLayout cl = rootView.findViewById(id);
      if (cl == null) {
        break missingId;
      }

      // No lookup and no null check here; the root is reused directly. If the root is not a
      // DrawerLayout, this cast throws ClassCastException. That happens only once the two lookups
      // above have succeeded.
      DrawerLayout dlContainer = (DrawerLayout) rootView;

      id = R.id.fl_left_drawer_container;
      FrameLayout flLeftDrawerContainer = rootView.findViewById(id);
      if (flLeftDrawerContainer == null) {
        break missingId;
      }

      id = R.id.fl_sso;
      FrameLayout flSso = rootView.findViewById(id);
      if (flSso == null) {
        break missingId;
      }

      id = R.id.fl_status;
      FrameLayout flStatus = rootView.findViewById(id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.iv_protrusion;
      ImageView ivProtrusion = rootView.findViewById(id);
      if (ivProtrusion == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.rl_main_content;
      RelativeLayout rlMainContent = rootView.findViewById(id);
      if (rlMainContent == null) {
        break missingId;
      }

      id = R.id.vp;
      // The view pager is the project's own class, so a stock ViewPager under this id fails the
      // type cast on assignment.
      EpointViewPager vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      // The root is cast again here, to the same type as at dlContainer, so rootView and
      // dlContainer end up holding one object.
      return new WplMainActivityBinding((DrawerLayout) rootView, cardViewBigCardContainerRoot, cl,
          dlContainer, flLeftDrawerContainer, flSso, flStatus, ivProtrusion, llBottom, llTab,
          rlMainContent, vp);
    }
    // id still holds the value set before the failed lookup. Because the dlContainer step changes
    // no id, a failure is always reported under a real child id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
