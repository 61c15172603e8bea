/*
 * Shows and changes the user's security settings: their login id, a gesture-lock switch with its
 * reset row, a fingerprint-lock switch and a device code with the button that fetches it. onCreate
 * binds the views, fills the login id and fingerprint row, then creates and starts a presenter
 * chosen by name. Taps on rows go through onViewClick to that presenter, and only successful
 * activity results are passed on. The presenter answers through the SecuritySettingView methods,
 * which only set the switches, the code text and the button. onDestroy releases the presenter and
 * then the view binding.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quaralia.app.R;
import com.quaralia.app.impl.ISecuritySetting;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.workarea.databinding.WplSecuritysetActivityBinding;

import app.contract.SecuritySettingView;
import app.factory.AdapterFactory;
import app.fingerprint.FingerprintUtil;
import app.service.ServiceLocator;
import butterknife.Unbinder;

/**
 * 安全设置: change password, gesture lock on/off and reset, fingerprint lock on/off, this device's code.
 */
@Route(path = "/activity/securitysetting")
public class SecuritySettingActivity extends FrmBaseActivity implements SecuritySettingView {

    public RelativeLayout rlPwd;
    public RelativeLayout rlResetLockpattern;
    public SwitchButton tbLockpattern;
    public View lockpatternBtn;
    public LinearLayout llLockfinger;
    public View lockfingerBtn;
    public SwitchButton tbLockfinger;
    public TextView tvLoginid;
    public RelativeLayout rlPhone;
    public RelativeLayout rlFace;
    public TextView tvPhone;
    public TextView tvFace;
    public RelativeLayout rlDeviceCode;
    public TextView tvDeviceCode;
    public QMUIRoundButton btnGetDeviceCode;

    public ISecuritySetting.IPresenter presenter;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WplSecuritysetActivityBinding binding = WplSecuritysetActivityBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        // The view fields are read on the following lines and nothing else here assigns them, so
        // this binding has to run before them.
        unbinder = new SecuritySettingActivity_ViewBinding(this, binding.getRoot());
        tvLoginid.setText(ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        // The fingerprint row is hidden entirely when FingerprintUtil reports fingerprints as not
        // enabled, so its switch is never seen on such devices.
        llLockfinger.setVisibility(FingerprintUtil.isFingerprintEnabled() ? View.VISIBLE : View.GONE);
        // The presenter is looked up by the name "SecuritySettingPresenter" and gets this activity
        // as its view; start() comes last so any state it pushes back finds every view already
        // bound.
        presenter = AdapterFactory.presenter.create("SecuritySettingPresenter", pageControl, this);
        presenter.start();
    }

    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_pwd) {
            presenter.changePwd();
        } else if (id == R.id.rl_resetlockpattern) {
            presenter.resetLockpattern();
        } else if (id == R.id.tb_lockpattern_btn) {
            // The gesture branch passes the switch's checked state as it is at the tap, while the
            // fingerprint branch passes nothing and leaves the state to the presenter.
            presenter.setLockpattern(tbLockpattern.isChecked());
        } else if (id == R.id.tb_lockfinger_btn) {
            presenter.setLockfinger();
        } else if (id == R.id.btn_get_device_code) {
            presenter.getDeviceCode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Cancelled or other non-OK results never reach the presenter; the request code is
            // passed on so it can tell which screen answered.
            presenter.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void setGestureEnabled(boolean enabled) {
        showGestureState(enabled);
    }

    @Override
    public void showGestureState(boolean open) {
        tbLockpattern.setChecked(open);
        // The reset row is shown only while the gesture lock is on.
        rlResetLockpattern.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFingerEnabled(boolean enabled) {
        showFingerState(enabled);
    }

    @Override
    public void showFingerState(boolean open) {
        tbLockfinger.setChecked(open);
    }

    @Override
    public void setDeviceCode(String code) {
        tvDeviceCode.setText(code);
    }

    @Override
    public void setCodeButtonState(boolean counting, String text) {
        // The button stays disabled while a count runs, so the code cannot be requested again
        // until the presenter ends the count; the text is whatever the presenter passes.
        btnGetDeviceCode.setEnabled(!counting);
        btnGetDeviceCode.setText(text);
    }

    @Override
    public void onDestroy() {
        // Both are checked for null because onCreate may stop before it assigns them.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
