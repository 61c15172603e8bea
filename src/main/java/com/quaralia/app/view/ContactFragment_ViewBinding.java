/*
 * Binds ContactFragment's three views by id from the source view into its public fields, and
 * clears them in unbind. A required lookup fails with an error naming the quoted field if the id
 * is missing or of the wrong type.
 */
package com.quaralia.app.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;

public class ContactFragment_ViewBinding implements Unbinder {
  public ContactFragment target;

  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    target.orientationRv = Utils.findRequiredViewAsType(source, R.id.rv_parentou, "field 'orientationRv'", RecyclerView.class);
    target.verticalRv = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'verticalRv'", RecyclerView.class);
    target.seqLine = Utils.findRequiredView(source, R.id.seq_line, "field 'seqLine'");
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // unbind runs once; a second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orientationRv = null;
    target.verticalRv = null;
    target.seqLine = null;
  }
}
