/*
 * Binds the about text view of WSSBAboutActivity to its aboutTv field. unbind sets the field back
 * to null and can be called only once.
 */
package com.quaralia.wssb.actys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.frame.R;

/**
 * {@link WSSBAboutActivity} ButterKnife 绑定类
 */
public class WSSBAboutActivity_ViewBinding implements Unbinder {

    public WSSBAboutActivity target;

    public WSSBAboutActivity_ViewBinding(WSSBAboutActivity target, View source) {
        this.target = target;

        target.aboutTv = Utils.findRequiredViewAsType(source, R.id.wssb_about_tv, "field 'aboutTv'", TextView.class);
    }

    @Override
    public void unbind() {
        WSSBAboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw.
        this.target = null;

        target.aboutTv = null;
    }
}
