package com.quaralia.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.app.v820.widget.view.VerifyCodeView;

public class LoginDeviceCodeActivity_ViewBinding implements Unbinder {
    public LoginDeviceCodeActivity target;

    /**
     * verifycode must be a VerifyCodeView, and findRequiredViewAsType throws if the id is absent
     * or has another class. With no listeners set, unbind() only clears fields.
     */
    public LoginDeviceCodeActivity_ViewBinding(LoginDeviceCodeActivity target, View source) {
        this.target = target;

        target.tvDeviceCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_device_code_title, "field 'tvDeviceCodeTitle'", TextView.class);
        target.tvDeviceCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_device_code_tip, "field 'tvDeviceCodeTip'", TextView.class);
        target.verifycode = Utils.findRequiredViewAsType(source, R.id.verifycode, "field 'verifycode'", VerifyCodeView.class);
        target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginDeviceCodeActivity target = this.target;
        // A repeated unbind() stops here, since target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDeviceCodeTitle = null;
        target.tvDeviceCodeTip = null;
        target.verifycode = null;
        target.tvPrompt = null;
    }
}
