/*
 * Puts the views of the main module fragment's layout into the fragment's fields and sends taps on
 * seven views to the fragment's onClickButton. unbind undoes all of this. The constructor looks up
 * each view by id under source, in a fixed order, and throws if a view is missing or has the wrong
 * type. Each view that gets a click handler is also kept in a field of this object, so unbind can
 * take its listener off. unbind may run only once; after it, the fragment's view fields and the
 * views kept here are all null.
 */
package com.quaralia.workarea.project.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.quaralia.workarea.R;

public class QH_MainModuleFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  public QH_MainModuleFragment target;

  /**
   * This field and the six below hold the clickable views only so that unbind can remove their
   * listeners. Five of those views (ll_site, iv_scan and the first three fasttab containers) have
   * no field in the fragment, so these are their only references.
   */
  public View rlSearchView;

  public View llFasttabFourView;

  public View llSiteView;

  public View ivScanView;

  public View llFasttabOneView;

  public View llFasttabTwoView;

  public View llFasttabThreeView;

  /**
   * source is the root view to search. A failed lookup throws partway through, leaving the
   * fragment fields assigned before it already set.
   */
  public QH_MainModuleFragment_ViewBinding(final QH_MainModuleFragment target, View source) {
    this.target = target;

    // The string argument names the field only for the error message when the lookup fails; it has
    // no effect on which view is found.
    target.llCardContainer = Utils.findRequiredViewAsType(source, R.id.ll_card_container, "field 'llCardContainer'", LinearLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.customRefreshLayout = Utils.findRequiredViewAsType(source, R.id.custom_refresh_layout, "field 'customRefreshLayout'", CustomRefreshLayout.class);
    target.llEditCard = Utils.findRequiredViewAsType(source, R.id.ll_edit_card, "field 'llEditCard'", LinearLayout.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
    target.rlProtalChangeContainer = Utils.findRequiredViewAsType(source, R.id.rl_protal_change_container, "field 'rlProtalChangeContainer'", FrameLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'sv'", NestedScrollView.class);
    target.llSloganParent = Utils.findRequiredViewAsType(source, R.id.ll_slogan, "field 'llSloganParent'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", TextView.class);
    target.tvSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'tvSite'", TextView.class);
    View view;
    // rl_search needs both a fragment field and a click listener. So it is found untyped, then
    // cast, and the same object goes into target.rlSearch and into rlSearchView.
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClickButton'");
    target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    rlSearchView = view;
    // The debouncing listener drops quick repeat taps before calling onClickButton. All seven
    // listeners call that same method with the tapped view, so the fragment must tell the views
    // apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    target.llNbbar = Utils.findRequiredViewAsType(source, R.id.ll_nbbar, "field 'llNbbar'", LinearLayout.class);
    target.ivFasttabOne = Utils.findRequiredViewAsType(source, R.id.iv_fasttab_one, "field 'ivFasttabOne'", ImageView.class);
    target.ivFasttabTwo = Utils.findRequiredViewAsType(source, R.id.iv_fasttab_two, "field 'ivFasttabTwo'", ImageView.class);
    target.ivFasttabThree = Utils.findRequiredViewAsType(source, R.id.iv_fasttab_three, "field 'ivFasttabThree'", ImageView.class);
    target.ivFasttabFour = Utils.findRequiredViewAsType(source, R.id.iv_fasttab_four, "field 'ivFasttabFour'", ImageView.class);
    target.tvFasttabOne = Utils.findRequiredViewAsType(source, R.id.tv_fasttab_one, "field 'tvFasttabOne'", TextView.class);
    target.tvFasttabTwo = Utils.findRequiredViewAsType(source, R.id.tv_fasttab_two, "field 'tvFasttabTwo'", TextView.class);
    target.tvFasttabThree = Utils.findRequiredViewAsType(source, R.id.tv_fasttab_three, "field 'tvFasttabThree'", TextView.class);
    target.tvFasttabFour = Utils.findRequiredViewAsType(source, R.id.tv_fasttab_four, "field 'tvFasttabFour'", TextView.class);
    // The id ll_fasttab_four fills the fragment field lyFastTabFour and is also kept as
    // llFasttabFourView, following the same pattern as rl_search.
    view = Utils.findRequiredView(source, R.id.ll_fasttab_four, "field 'lyFastTabFour' and method 'onClickButton'");
    target.lyFastTabFour = Utils.castView(view, R.id.ll_fasttab_four, "field 'lyFastTabFour'", LinearLayout.class);
    llFasttabFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    // ll_site and the views after it only get a listener; no fragment field is set for them.
    view = Utils.findRequiredView(source, R.id.ll_site, "method 'onClickButton'");
    llSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClickButton'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fasttab_one, "method 'onClickButton'");
    llFasttabOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fasttab_two, "method 'onClickButton'");
    llFasttabTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fasttab_three, "method 'onClickButton'");
    llFasttabThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
  }

  /**
   * Reads target into a local and clears this.target first, so a repeated call fails with
   * IllegalStateException before touching any view field.
   */
  @Override
  public void unbind() {
    QH_MainModuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCardContainer = null;
    target.llContainer = null;
    target.customRefreshLayout = null;
    target.llEditCard = null;
    target.flStatus = null;
    target.rlProtalChangeContainer = null;
    target.sv = null;
    target.llSloganParent = null;
    target.etSearch = null;
    target.tvSite = null;
    target.rlSearch = null;
    target.llNbbar = null;
    target.ivFasttabOne = null;
    target.ivFasttabTwo = null;
    target.ivFasttabThree = null;
    target.ivFasttabFour = null;
    target.tvFasttabOne = null;
    target.tvFasttabTwo = null;
    target.tvFasttabThree = null;
    target.tvFasttabFour = null;
    target.lyFastTabFour = null;

    // Detaching each listener releases the anonymous class, which holds the fragment, from a view
    // that may outlive the binding.
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    llFasttabFourView.setOnClickListener(null);
    llFasttabFourView = null;
    llSiteView.setOnClickListener(null);
    llSiteView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    llFasttabOneView.setOnClickListener(null);
    llFasttabOneView = null;
    llFasttabTwoView.setOnClickListener(null);
    llFasttabTwoView = null;
    llFasttabThreeView.setOnClickListener(null);
    llFasttabThreeView = null;
  }
}
