/*
 * Shows the extra verification choices offered when a login needs this device checked. A code from
 * an already trusted device is always offered, and SMS and face options are added when the app
 * config and the launching intent allow them. onCreate builds the view, creates the presenter,
 * reads the intent extras and then hands the phone number to the presenter. A tap either opens the
 * device code page for a result or asks the presenter to send an SMS code or run face
 * verification. The view callbacks below react to the outcomes by showing a toast or opening the
 * SMS validation or main page.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginDeviceCheck;
import com.quaralia.app.widget.view.OtherLoginWayItemView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import com.bumptech.glide.Glide;
import lib.base.app.databinding.LoginDeviceCheckBinding;
import app.factory.AdapterFactory;
import lib.base.app.contract.LoginDeviceCheckView;
import app.config.AppConfig;
import app.device.DensityUtils;
import app.service.ServiceLocator;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/activity/logindevicecheck")
public class LoginDeviceCheckActivity extends FrmBaseActivity implements LoginDeviceCheckView {
    public String loginId = "";
    public String password = "";
    public String phone = "";
    /**
     * Filled from the "isface" and "isphone" extras; both stay false when the intent is missing or
     * lacks them.
     */
    public boolean faceEnabled = false, phoneEnabled = false;
    public ILoginDeviceCheck.IPresenter presenter;
    public LoginDeviceCheckBinding binding;
    public ImageView ivTitleIcon;
    public TextView tvTipTitle;
    public LinearLayout llOtherWaysContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginDeviceCheckBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);
        // The presenter is created before initData, but it only gets the phone after initData has
        // read it from the intent, which is what the last line of onCreate does.
        presenter = createPresenter();
        initData();
        initView();
        presenter.setPhone(phone);
    }

    public void initData() {
        // With no intent, loginId, password and phone keep their empty-string defaults; with an
        // intent, a missing string extra makes them null.
        if (pageControl.getActivity().getIntent() != null) {
            loginId = pageControl.getActivity().getIntent().getStringExtra("loginid");
            password = pageControl.getActivity().getIntent().getStringExtra("pwd");
            phone = pageControl.getActivity().getIntent().getStringExtra("phone");
            phoneEnabled = pageControl.getActivity().getIntent().getBooleanExtra("isphone", false);
            faceEnabled = pageControl.getActivity().getIntent().getBooleanExtra("isface", false);
        }
    }

    public void initView() {
        pageControl.getNavBar().hideBottomLine();
        // colors is kept index-aligned with ways: every option added below adds exactly one color,
        // so colors.get(i) is the background for ways.get(i). The capacity of 3 matches the most
        // options that can be added.
        List < Integer > colors = new ArrayList < > (3);
        List < Pair < Integer, String >> ways = new ArrayList < > ();
        // The device code option is always first; with SMS and face both enabled the order is
        // code, SMS, face.
        ways.add(new Pair < Integer, String > (R.mipmap.img_verify_icon_code, getString(R.string.old_device_code)));
        colors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.item_background_E3E9FE)));
        // 没有开启短信验证时，不显示短信验证行
        if (AppConfig.isSmsEnabled() && phoneEnabled) {
            ways.add(new Pair < Integer, String > (R.mipmap.img_verify_icon_sms, getString(R.string.sms_verification_code)));
            colors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.item_background_FFF0E4)));
        }
        if (faceEnabled) {
            ways.add(new Pair < Integer, String > (R.mipmap.img_verify_icon_face, getString(R.string.face_verification)));
            colors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.item_background_E1EDFE)));
        }
        for (int i = 0; i < ways.size(); i++) {
            OtherLoginWayItemView item = new OtherLoginWayItemView(this);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row gets a 20dp bottom gap, converted to pixels.
            params.bottomMargin = DensityUtils.dp2px(20.0f);
            Pair < Integer, String > way = ways.get(i);
            item.setText(way.second);
            item.setBackgroundColor(colors.get(i));
            Glide.with(this).load(way.first).into(item.getIvIcon());
            binding.container.addView(item, params);
            // The icon resource id doubles as the option key: the click handler compares it
            // against the same three mipmap ids to decide what to do.
            item.setOnClickListener(v -> onOtherLoginWayClick(way.first));
        }
    }

    /**
     * type is the drawable resource id captured for the tapped row; an id that matches none of the
     * three branches does nothing.
     */
    public void onOtherLoginWayClick(int type) {
        if (type == R.mipmap.img_verify_icon_code) {
            // Request code 1003 ties the device code page's result to onActivityResult; the login
            // id and password are forwarded to that page.
            PageRouter.getsInstance().build("/activity/logindevicecode")
                .withString("loginid", loginId)
                .withString("pwd", password)
                .navigation(getContext(), 1003);
        } else if (type == R.mipmap.img_verify_icon_sms) {
            // 点击发送短信验证码
            presenter.getSmsCode(loginId);
        } else if (type == R.mipmap.img_verify_icon_face) {
            // 点击人脸验证
            presenter.addReliableByFace(loginId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the result LoginDeviceCodeActivity sets when its exit button is tapped, so
        // leaving that page also closes this one.
        if (requestCode == 1003 && resultCode == 101) {
            finish();
        }
    }

    @Override
    public void sendSmsFail(String message) {
        hideLoading();
        toast(message);
    }

    @Override
    public void sendSmsFail() {
        hideLoading();
        PageRouter.getsInstance()
            .build("/activity/loginsmsvalidate")
            .withString("phone", phone)
            .withString("loginid", loginId)
            .withBoolean("isphonelogin", true)
            .navigation(getContext(), 1002);
    }

    @Override
    public void onSmsCodeReceived(String smsCode) {
        hideLoading();
        PageRouter.getsInstance()
            .build("/activity/loginsmsvalidate")
            .withString("phone", phone)
            .withString("code", smsCode)
            .withString("loginid", loginId)
            .withBoolean("isphonelogin", true)
            .navigation(getContext(), 1002);
    }

    @Override
    public void showFaceVerifyFail() {
        // No toast is shown once the activity is closing.
        if (!isFinishing()) {
            toast(getString(R.string.face_verification_fail));
        }
    }

    @Override
    public void onLoginSuccess() {
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(true);
        PageRouter.getsInstance()
            .build("/activity/mainActivity")
            .withInt("fromlogin", 1)
            .navigation();
    }

    /**
     * The presenter is looked up by name through the factory and cast; it receives the page
     * control and this activity as its view.
     */
    public ILoginDeviceCheck.IPresenter createPresenter() {
        return (ILoginDeviceCheck.IPresenter) AdapterFactory.INSTANCE.create("LoginDeviceCheckPresenter",
            pageControl, this);
    }
}
