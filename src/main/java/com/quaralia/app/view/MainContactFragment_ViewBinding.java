/*
 * Wires MainContactFragment's views: eight fields are assigned, and four clickable entries send
 * clicks to onViewClicked. The device and group entries are both fields and click targets. The
 * organization and department entries only receive clicks, so their views are kept here alone. The
 * constructor needs a source view with every ID. unbind clears the fields, then removes the four
 * listeners, and throws if it is called again.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public class MainContactFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind nulls it, which is how a repeated call is caught.
   */
  public MainContactFragment target;

  public View clContactDeviceView;

  public View clContactMyGroupView;

  /**
   * The organization entry has a click handler but no fragment field, so this is its only
   * reference.
   */
  public View orgView;

  /**
   * Like orgView, the department entry is held only so its listener can be removed in unbind.
   */
  public View myDeptView;

  public MainContactFragment_ViewBinding(final MainContactFragment target, View source) {
    this.target = target;

    View view;
    // One lookup feeds both the clContactDevice field and its click listener, so the two always
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.cl_contact_device, "field 'clContactDevice' and method 'onViewClicked'");
    target.clContactDevice = Utils.castView(view, R.id.cl_contact_device, "field 'clContactDevice'", ConstraintLayout.class);
    clContactDeviceView = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so a double tap does not open the
    // device page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contactRecentUserRv = Utils.findRequiredViewAsType(source, R.id.contact_recent_user, "field 'contactRecentUserRv'", RecyclerView.class);
    // The fragment nulls this field here in unbind, and the fragment's own null checks before
    // calling x() depend on that.
    target.customRefreshLayout = Utils.findRequiredViewAsType(source, R.id.customRefreshLayout, "field 'customRefreshLayout'", CustomRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cl_contact_my_group, "field 'clContactMyGroup' and method 'onViewClicked'");
    target.clContactMyGroup = Utils.castView(view, R.id.cl_contact_my_group, "field 'clContactMyGroup'", ConstraintLayout.class);
    clContactMyGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContactRecentTip = Utils.findRequiredViewAsType(source, R.id.tv_contact_recent_tip, "field 'tvContactRecentTip'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
    target.tvMyDept = Utils.findRequiredViewAsType(source, R.id.tv_my_dept, "field 'tvMyDept'", TextView.class);
    target.tvMyGroup = Utils.findRequiredViewAsType(source, R.id.tv_my_group, "field 'tvMyGroup'", TextView.class);
    // The description names only the method, because this ID has no matching field to assign.
    view = Utils.findRequiredView(source, R.id.cl_contact_org, "method 'onViewClicked'");
    orgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The department entry is bound the same way as the organization entry: no field, only a
    // listener.
    view = Utils.findRequiredView(source, R.id.cl_contact_my_dept, "method 'onViewClicked'");
    myDeptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four entries call the same handler, which tells them apart by the clicked view's ID.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainContactFragment target = this.target;
    // The state check comes first, so a second call throws before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clContactDevice = null;
    target.contactRecentUserRv = null;
    target.customRefreshLayout = null;
    target.clContactMyGroup = null;
    target.tvContactRecentTip = null;
    target.tvOrg = null;
    target.tvMyDept = null;
    target.tvMyGroup = null;

    // The kept views are used here because the fragment's fields were nulled just above, and two
    // of the entries never had fields.
    clContactDeviceView.setOnClickListener(null);
    clContactDeviceView = null;
    clContactMyGroupView.setOnClickListener(null);
    clContactMyGroupView = null;
    orgView.setOnClickListener(null);
    orgView = null;
    myDeptView.setOnClickListener(null);
    myDeptView = null;
  }
}
