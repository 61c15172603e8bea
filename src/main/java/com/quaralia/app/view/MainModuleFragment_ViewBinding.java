/*
 * Connects MainModuleFragment to its inflated layout. The constructor assigns the six bound view
 * fields from source by id and attaches a debounced click listener on qbtn_edit_card that calls
 * goEditCardActivity. unbind reverses this once by nulling the fields and detaching the listener;
 * calling it again throws IllegalStateException.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import c.a.DebouncingOnClickListener;
import c.a.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

public class MainModuleFragment_ViewBinding implements Unbinder {
    public MainModuleFragment target;

    /**
     * Kept so unbind can remove the click listener.
     */
    public View editCardButton;

    public MainModuleFragment_ViewBinding(final MainModuleFragment target, View source) {
        this.target = target;

        target.llCardContainer = Utils.c(source, R.id.ll_card_container, "field 'llCardContainer'", LinearLayout.class);
        target.llContainer = Utils.c(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.customRefreshLayout = Utils.c(source, R.id.custom_refresh_layout, "field 'customRefreshLayout'", CustomRefreshLayout.class);
        target.llEditCard = Utils.c(source, R.id.ll_edit_card, "field 'llEditCard'", LinearLayout.class);
        target.flStatus = Utils.c(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
        target.rlProtalChangeContainer = Utils.c(source, R.id.rl_protal_change_container, "field 'rlProtalChangeContainer'", FrameLayout.class);
        View view;
        view = Utils.b(source, R.id.qbtn_edit_card, "method 'goEditCardActivity'");
        editCardButton = view;
        // Debounced so rapid taps do not open the edit screen several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goEditCardActivity();
            }
        });
    }

    @Override
    public void unbind() {
        MainModuleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding counts as cleared even if a later
        // step fails.
        this.target = null;

        target.llCardContainer = null;
        target.llContainer = null;
        target.customRefreshLayout = null;
        target.llEditCard = null;
        target.flStatus = null;
        target.rlProtalChangeContainer = null;

        editCardButton.setOnClickListener(null);
        editCardButton = null;
    }
}
