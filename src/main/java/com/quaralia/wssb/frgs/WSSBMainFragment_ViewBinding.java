/*
 * Binds the search field, the area text and the area arrow of WSSBMainFragment, and sends taps on
 * the area row and the QR button to the same onViewClicked method. unbind clears the fields and
 * listeners, once only.
 */
package com.quaralia.wssb.frgs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.frame.R;

/**
 * {@link WSSBMainFragment} ButterKnife 绑定类
 */
public class WSSBMainFragment_ViewBinding implements Unbinder {

    public WSSBMainFragment target;

    public View areaLayout;
    public View qrButton;

    public WSSBMainFragment_ViewBinding(final WSSBMainFragment target, View source) {
        this.target = target;

        target.searchEt = Utils.findRequiredViewAsType(source, R.id.wssb_main_search_et, "field 'searchEt'", EditText.class);
        target.areaText = Utils.findRequiredViewAsType(source, R.id.wssb_area_text, "field 'areaText'", TextView.class);
        target.areaArrow = Utils.findRequiredViewAsType(source, R.id.wssb_area_arrow, "field 'areaArrow'", ImageView.class);
        // The description names the method, so a missing view is reported against onViewClicked.
        areaLayout = Utils.findRequiredView(source, R.id.wssb_area_ll, "method 'onViewClicked'");
        areaLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both listeners pass on the tapped view. That view is all that tells the area row
                // apart from the QR button in the shared onViewClicked.
                target.onViewClicked(p0);
            }
        });
        qrButton = Utils.findRequiredView(source, R.id.wssb_main_qr, "method 'onViewClicked'");
        qrButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WSSBMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchEt = null;
        target.areaText = null;
        target.areaArrow = null;
        // Listeners are removed before the view references are dropped, so the views no longer
        // hold the fragment through their click listeners.
        areaLayout.setOnClickListener(null);
        areaLayout = null;
        qrButton.setOnClickListener(null);
        qrButton = null;
    }
}
