/*
 * Fills the fragment's bound view fields by id and wires the two status bars' clicks to goLogOutPc
 * and reLoginIM. Each lookup is required: a missing view or a wrong type throws, with the given
 * description in the message. unbind clears every field and both click listeners, and it can run
 * only once per binding.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public class MainMessageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  public MainMessageFragment fragment;

  /**
   * The clicked views are kept so unbind can detach their listeners after the fragment's fields
   * are cleared.
   */
  public View pcStateView;

  public View imStateView;

  public MainMessageFragment_ViewBinding(final MainMessageFragment target, View source) {
    this.fragment = target;

    target.tvPcState = Utils.findRequiredViewAsType(source, R.id.tv_PcState, "field 'tvPcState'", TextView.class);
    target.llPcTip = Utils.findRequiredViewAsType(source, R.id.ll_pc_tip, "field 'llPcTip'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.ll_pcState, "field 'llPcState' and method 'goLogOutPc'");
    target.llPcState = Utils.castView(view, R.id.ll_pcState, "field 'llPcState'", LinearLayout.class);
    pcStateView = view;
    // The debouncing listener drops rapid repeat clicks before calling goLogOutPc.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLogOutPc();
      }
    });
    target.linePcState = Utils.findRequiredView(source, R.id.line_pcState, "field 'linePcState'");
    target.ivIMState = Utils.findRequiredViewAsType(source, R.id.iv_IMState, "field 'ivIMState'", ImageView.class);
    target.tvIMState = Utils.findRequiredViewAsType(source, R.id.tv_IMState, "field 'tvIMState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_IMState, "field 'llIMState' and method 'reLoginIM'");
    target.llIMState = Utils.castView(view, R.id.ll_IMState, "field 'llIMState'", LinearLayout.class);
    imStateView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.reLoginIM();
      }
    });
    target.lineIMState = Utils.findRequiredView(source, R.id.line_IMState, "field 'lineIMState'");
    target.tvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tvTopTip'", TextView.class);
    target.rvTop = Utils.findRequiredViewAsType(source, R.id.rv_top, "field 'rvTop'", RecyclerView.class);
    target.rvModule = Utils.findRequiredViewAsType(source, R.id.rv_module, "field 'rvModule'", RecyclerView.class);
    target.customRefreshLayout = Utils.findRequiredViewAsType(source, R.id.customRefreshLayout, "field 'customRefreshLayout'", CustomRefreshLayout.class);
    target.llMainContent = Utils.findRequiredViewAsType(source, R.id.ll_main_content, "field 'llMainContent'", LinearLayout.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
    target.rvMessageType = Utils.findRequiredViewAsType(source, R.id.rv_message_type, "field 'rvMessageType'", RecyclerView.class);
    target.cvMessageType = Utils.findRequiredViewAsType(source, R.id.cv_message_type, "field 'cvMessageType'", CardView.class);
    target.flMessageType = Utils.findRequiredViewAsType(source, R.id.fl_message_type, "field 'flMessageType'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainMessageFragment target = this.fragment;
    // A second unbind call throws because the fragment reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.tvPcState = null;
    target.llPcTip = null;
    target.llPcState = null;
    target.linePcState = null;
    target.ivIMState = null;
    target.tvIMState = null;
    target.llIMState = null;
    target.lineIMState = null;
    target.tvTopTip = null;
    target.rvTop = null;
    target.rvModule = null;
    target.customRefreshLayout = null;
    target.llMainContent = null;
    target.flStatus = null;
    target.rvMessageType = null;
    target.cvMessageType = null;
    target.flMessageType = null;

    // The listeners are removed from the kept views, so the click handlers no longer hold the
    // fragment.
    pcStateView.setOnClickListener(null);
    pcStateView = null;
    imStateView.setOnClickListener(null);
    imStateView = null;
  }
}
