/*
 * Attaches ContactMyChatGroupActivity's refresh layout, expandable list and status frame from the
 * given root view, and detaches them on unbind; the constructor must run before the activity uses
 * these fields, and unbind succeeds only once.
 */
package com.quaralia.app.v820.main.contact.group.my_group_chat;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public class ContactMyChatGroupActivity_ViewBinding implements Unbinder {
  public ContactMyChatGroupActivity target;

  public ContactMyChatGroupActivity_ViewBinding(ContactMyChatGroupActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted field name goes into that error message.
    target.customRefreshLayout = Utils.findRequiredViewAsType(source, R.id.customRefreshLayout, "field 'customRefreshLayout'", CustomRefreshLayout.class);
    target.elv = Utils.findRequiredViewAsType(source, R.id.elv, "field 'elv'", ExpandableListView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContactMyChatGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customRefreshLayout = null;
    target.elv = null;
    target.flStatus = null;
  }
}
