/*
 * Lets the user type a code from an already trusted device to authorise this one for login. The
 * login id comes from the intent and is passed into the presenter when it is created, so initData
 * must run before createPresenter. When the code input reports completion, the presenter is asked
 * to add the device. On success the user is marked logged in and the main page opens; on failure
 * an inline error appears and the input is cleared for another try. The exit button closes the
 * page with result 101.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginDeviceCode;
import com.quaralia.app.v820.widget.view.VerifyCodeView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import lib.base.app.databinding.LoginDeviceCodeBinding;
import app.factory.AdapterFactory;
import lib.base.app.contract.LoginDeviceCodeView;
import app.startup.AppContext;
import app.device.DeviceUtils;
import androidx.core.content.ContextCompat;
import app.service.ServiceLocator;

@Route(path = "/activity/logindevicecode")
public class LoginDeviceCodeActivity extends FrmBaseActivity implements LoginDeviceCodeView {

    public ILoginDeviceCode.IPresenter presenter;


    public LoginDeviceCodeBinding binding;
    public TextView tvDeviceCodeTitle;
    public TextView tvDeviceCodeTip;
    public VerifyCodeView verifycode;
    public TextView tvPrompt;
    /**
     * Replaced by the "loginid" extra, which is null if the intent lacks it.
     */
    public String loginId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginDeviceCodeBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);
        initData();
        initView();
        // Created after initData because loginId is an argument to createPresenter.
        presenter = createPresenter();
        presenter.start();
    }

    public void initData() {
        if (pageControl.getActivity().getIntent() != null) {
            loginId = pageControl.getActivity().getIntent().getStringExtra("loginid");
        }
    }

    public void initView() {
        pageControl.getNavBar().hideBottomLine();
        pageControl.getNavBar().getViewHolder().leftButton.setVisibility(View.VISIBLE);
        pageControl.getNavBar().getViewHolder().leftButton.setImageResource(R.mipmap.img_exit_nav_btn);
        pageControl.getNavBar().getViewHolder().leftButton.setOnClickListener(v -> {
            // Result 101 tells the caller LoginDeviceCheckActivity, which waits on request 1003,
            // to finish as well.
            setResult(101);
            finish();
        });
        // The error text starts hidden and is only shown by onDeviceAddFail.
        binding.errorText.setVisibility(View.GONE);
        String tip1 = getString(R.string.wpl_login_device_code_tip1);
        String tip2 = getString(R.string.wpl_login_device_code_tip2);
        String tip3 = getString(R.string.wpl_login_device_code_tip3);
        SpannableStringBuilder builder = new SpannableStringBuilder(tip1);
        builder.append(tip2);
        builder.append(tip3);
        int color = ContextCompat.getColor(AppContext.getApplication(), R.color.blue_408ff7);
        // Only the middle tip is colored: with tips of lengths 10, 6 and 8, the span covers
        // characters 10 to 16, and the first and last parts keep the default color.
        builder.setSpan(new ForegroundColorSpan(color), tip1.length(), tip1.length() + tip2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tipText.setText(builder);
        binding.verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputIncomplete() {

            }

            @Override
            public void onInputComplete() {
                String code = binding.verifyCodeView.getEditContent();
                // An empty code is ignored. Otherwise any earlier error is hidden and the loading
                // indicator stays up until onLoginSuccess or onDeviceAddFail hides it.
                if (!TextUtils.isEmpty(code)) {
                    binding.errorText.setVisibility(View.GONE);
                    showLoading();
                    presenter.addReliableDevice(code);
                }
            }
        });
    }

    @Override
    public void onLoginSuccess() {
        hideLoading();
        // The keyboard opened for the code input is closed before navigating away.
        DeviceUtils.hideSoftInput(binding.verifyCodeView);
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(true);
        PageRouter.getsInstance()
            .build("/activity/mainActivity")
            .withInt("fromlogin", 1)
            .navigation();
        finish();
    }

    @Override
    public void onDeviceAddFail(String message) {
        hideLoading();
        binding.errorText.setVisibility(View.VISIBLE);
        // An empty message falls back to the generic new-device failure text.
        binding.errorText.setText(TextUtils.isEmpty(message) ? getString(R.string.accredit_new_device_fail) : message);
        // Clearing the code lets the user enter a new one, which fires onInputComplete again.
        binding.verifyCodeView.setCodeText(this, "");
    }

    public ILoginDeviceCode.IPresenter createPresenter() {
        return (ILoginDeviceCode.IPresenter) AdapterFactory.INSTANCE.create("LoginDeviceCodePresenter",
            pageControl, this, loginId);
    }
}
