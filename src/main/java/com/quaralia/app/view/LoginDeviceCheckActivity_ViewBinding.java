package com.quaralia.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;

public class LoginDeviceCheckActivity_ViewBinding implements Unbinder {
    public LoginDeviceCheckActivity target;

    /**
     * Binds three views and sets no listeners. A missing id throws during construction, as does
     * ll_other_ways_container not being a LinearLayout.
     */
    public LoginDeviceCheckActivity_ViewBinding(LoginDeviceCheckActivity target, View source) {
        this.target = target;

        target.ivTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'ivTitleIcon'", ImageView.class);
        target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'tvTipTitle'", TextView.class);
        target.llOtherWaysContainer = Utils.findRequiredViewAsType(source, R.id.ll_other_ways_container, "field 'llOtherWaysContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LoginDeviceCheckActivity target = this.target;
        // A second call throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTitleIcon = null;
        target.tvTipTitle = null;
        target.llOtherWaysContainer = null;
    }
}
