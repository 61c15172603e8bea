/*
 * Binds three views of MainActivity to its fields: the bottom tab parent, the page container and a
 * big card view. There are no click handlers, so no views are kept here and unbind only clears the
 * fields.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.app.widget.card.BigCardView;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Field names differ from their IDs here: ll_bottom goes to llTabParent and vp goes to
    // pagerContainer.
    target.llTabParent = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llTabParent'", LinearLayout.class);
    target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.vp, "field 'pagerContainer'", EpointViewPager.class);
    target.bcv = Utils.findRequiredViewAsType(source, R.id.card_view_big_card_container_root, "field 'bcv'", BigCardView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is the only state, so nulling it both releases the activity and blocks a second
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTabParent = null;
    target.pagerContainer = null;
    target.bcv = null;
  }
}
