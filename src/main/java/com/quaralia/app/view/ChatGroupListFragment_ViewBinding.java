/*
 * Binds the list, the status frame and the refresh layout of ChatGroupListFragment to its
 * @BindView fields, and unbind nulls them. The fragment hands flStatus and elv to its
 * StatusPageHelper and sets a refresh listener on customRefreshLayout, so the layout must contain
 * all three. Each lookup throws if its id is missing or the view has another type.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public class ChatGroupListFragment_ViewBinding implements Unbinder {
    public ChatGroupListFragment target;

    public ChatGroupListFragment_ViewBinding(ChatGroupListFragment target, View source) {
        this.target = target;

        target.elv = Utils.findRequiredViewAsType(source, R.id.rl, "field 'elv'", RecyclerView.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
        target.customRefreshLayout = Utils.findRequiredViewAsType(source, R.id.customRefreshLayout, "field 'customRefreshLayout'", CustomRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ChatGroupListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.elv = null;
        target.flStatus = null;
        target.customRefreshLayout = null;
    }
}
