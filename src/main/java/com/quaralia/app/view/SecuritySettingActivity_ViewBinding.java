/*
 * Connects SecuritySettingActivity to the views of its security settings layout with ButterKnife.
 * The constructor looks up every required id under source, stores fifteen of them in the
 * activity's fields and sends clicks on eight views into the single onViewClick handler, passing
 * the clicked view. Each clickable view is also kept in a field of this class so unbind can remove
 * its listener, including rl_device, which the activity never gets as a field. unbind must follow
 * the constructor and runs once; it nulls the activity's fields before detaching the listeners.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class SecuritySettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between the constructor and unbind; unbind treats null as already cleared.
     */
    public SecuritySettingActivity target;

    /**
     * These eight hold the clickable views only for unbind; they all share onViewClick, so that
     * handler must tell them apart from the view it receives.
     */
    public View rlPwdView;
    public View rlResetLockpatternView;
    public View lockpatternBtnView;
    public View lockfingerBtnView;
    public View rlPhoneView;
    public View rlFaceView;

    public View btnGetDeviceCodeView;
    public View rlDeviceView;

    public SecuritySettingActivity_ViewBinding(SecuritySettingActivity target, View source) {
        this.target = target;

        View rl_pwd;
        // A missing id throws IllegalStateException quoting this description; castView below
        // throws if the view is not a RelativeLayout.
        rl_pwd = Utils.findRequiredView(source, R.id.rl_pwd, "field 'rlPwd' and method 'onViewClick'");
        target.rlPwd = Utils.castView(rl_pwd, R.id.rl_pwd, "field 'rlPwd'", RelativeLayout.class);
        rlPwdView = rl_pwd;
        // DebouncingOnClickListener drops any click on a debouncing view that arrives before its
        // posted re-enable runs on the main thread, so a quick double tap reaches onViewClick
        // once.
        rl_pwd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        View rl_resetlockpattern;
        rl_resetlockpattern = Utils.findRequiredView(source, R.id.rl_resetlockpattern, "field 'rlResetLockpattern' and method 'onViewClick'");
        target.rlResetLockpattern = Utils.castView(rl_resetlockpattern, R.id.rl_resetlockpattern, "field 'rlResetLockpattern'", RelativeLayout.class);
        rlResetLockpatternView = rl_resetlockpattern;
        rl_resetlockpattern.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        // The switch gets no click listener here; only tb_lockpattern_btn is wired to onViewClick.
        target.tbLockpattern = Utils.findRequiredViewAsType(source, R.id.tb_lockpattern, "field 'tbLockpattern'", SwitchButton.class);

        View tb_lockpattern_btn;
        tb_lockpattern_btn = Utils.findRequiredView(source, R.id.tb_lockpattern_btn, "field 'lockpatternBtn' and method 'onViewClick'");
        // Stored without castView, so no type check is made and any view with this id is accepted.
        target.lockpatternBtn = tb_lockpattern_btn;
        lockpatternBtnView = tb_lockpattern_btn;
        tb_lockpattern_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        // llLockfinger is only a field; no listener is attached to it.
        target.llLockfinger = Utils.findRequiredViewAsType(source, R.id.ll_lockfinger, "field 'llLockfinger'", LinearLayout.class);

        View tb_lockfinger_btn;
        tb_lockfinger_btn = Utils.findRequiredView(source, R.id.tb_lockfinger_btn, "field 'lockfingerBtn' and method 'onViewClick'");
        target.lockfingerBtn = tb_lockfinger_btn;
        lockfingerBtnView = tb_lockfinger_btn;
        tb_lockfinger_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        target.tbLockfinger = Utils.findRequiredViewAsType(source, R.id.tb_lockfinger, "field 'tbLockfinger'", SwitchButton.class);

        target.tvLoginid = Utils.findRequiredViewAsType(source, R.id.tv_loginid, "field 'tvLoginid'", TextView.class);

        View rl_phone;
        rl_phone = Utils.findRequiredView(source, R.id.rl_phone, "field 'rlPhone' and method 'onViewClick'");
        target.rlPhone = Utils.castView(rl_phone, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
        rlPhoneView = rl_phone;
        rl_phone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        View rl_face;
        rl_face = Utils.findRequiredView(source, R.id.rl_face, "field 'rlFace' and method 'onViewClick'");
        target.rlFace = Utils.castView(rl_face, R.id.rl_face, "field 'rlFace'", RelativeLayout.class);
        rlFaceView = rl_face;
        rl_face.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);

        target.tvFace = Utils.findRequiredViewAsType(source, R.id.tv_face, "field 'tvFace'", TextView.class);

        // rlDeviceCode is bound as a field only, while the separate rl_device row below is
        // click-only.
        target.rlDeviceCode = Utils.findRequiredViewAsType(source, R.id.rl_device_code, "field 'rlDeviceCode'", RelativeLayout.class);
        target.tvDeviceCode = Utils.findRequiredViewAsType(source, R.id.tv_device_code, "field 'tvDeviceCode'", TextView.class);

        View btn_get_device_code;
        btn_get_device_code = Utils.findRequiredView(source, R.id.btn_get_device_code, "field 'btnGetDeviceCode' and method 'onViewClick'");
        // castView fails if btn_get_device_code is not a QMUIRoundButton.
        target.btnGetDeviceCode = Utils.castView(btn_get_device_code, R.id.btn_get_device_code, "field 'btnGetDeviceCode'", QMUIRoundButton.class);
        btnGetDeviceCodeView = btn_get_device_code;
        btn_get_device_code.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        View rl_device;
        // Only the method is bound for rl_device, so rlDeviceView is the sole reference this class
        // keeps to it.
        rl_device = Utils.findRequiredView(source, R.id.rl_device, "method 'onViewClick'");
        rlDeviceView = rl_device;
        rl_device.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SecuritySettingActivity target = this.target;
        // A second unbind throws here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // The fields are nulled through the local copy of the activity, since this.target is
        // already null at this point.
        target.rlPwd = null;
        target.rlResetLockpattern = null;
        target.tbLockpattern = null;
        target.lockpatternBtn = null;
        target.llLockfinger = null;
        target.lockfingerBtn = null;
        target.tbLockfinger = null;
        target.tvLoginid = null;
        target.rlPhone = null;
        target.rlFace = null;
        target.tvPhone = null;
        target.tvFace = null;
        target.rlDeviceCode = null;
        target.tvDeviceCode = null;
        target.btnGetDeviceCode = null;


        // Each listener is removed so the views stop holding the anonymous handlers that refer to
        // the activity. None of the eight view fields can be null here, because a constructor that
        // returns has set them all.
        rlPwdView.setOnClickListener(null);
        rlPwdView = null;
        rlResetLockpatternView.setOnClickListener(null);
        rlResetLockpatternView = null;
        lockpatternBtnView.setOnClickListener(null);
        lockpatternBtnView = null;
        lockfingerBtnView.setOnClickListener(null);
        lockfingerBtnView = null;
        rlPhoneView.setOnClickListener(null);
        rlPhoneView = null;
        rlFaceView.setOnClickListener(null);
        rlFaceView = null;
        btnGetDeviceCodeView.setOnClickListener(null);
        btnGetDeviceCodeView = null;
        rlDeviceView.setOnClickListener(null);
        rlDeviceView = null;
    }
}
