/*
 * Takes the SMS code and acts on it. Depending on the isphonelogin extra, it either logs in or
 * verifies the code for a password reset. onCreate reads the extras, builds the presenter, works
 * out the resend wait in initParams and then builds the view. The view starts an Rx countdown that
 * hides the resend button until it reaches zero. Presenter callbacks drive the rest: login success
 * opens the main page, and verification success opens the new-password page with request 1001.
 * That page's 100 or 101 result closes this one with the same code.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.app.v820.widget.view.VerifyCodeView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import frame.core.app.databinding.LoginSmsValidateBinding;
import app.factory.AdapterFactory;
import frame.core.app.view.LoginSmsView;
import app.util.ValueUtils;
import app.device.DeviceUtils;
import app.service.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 短信登录页面 短信验证界面
 */
@Route(path = "/activity/loginsmsvalidate")
public class LoginSmsValidateActivity extends FrmBaseActivity implements LoginSmsView {

    /**
     * 手机号码
     */
    public String phone = "";
    public String loginId = "";
    public ILoginSmsValidate.IPresenter presenter;

    public boolean isPhoneLogin = false;
    /**
     * 短信剩余超时时间
     */
    public int smsCountDownCount;
    /**
     * 离下次允许发送短信的最小时间
     */
    public final static int DEFAULT_EXPIRE_MIN_TIME = 30;
    public final static int DEFAULT_EXPIRE_TIME = 60;

    /**
     * 上次发送短信时间
     */
    public final static String SMS_LAST_SEND_TIME = "SMS_LAST_SEND_TIME";
    /**
     * The current countdown subscription. It is disposed in onDestroy only if it is still active.
     */
    public Disposable countDownDisposable;

    public LoginSmsValidateBinding binding;

    /**
     * 获取短信剩余超时时间
     */
    public void initParams() {
        // A per-number wait from smsTimeLag wins. When it returns null, the platform-wide value
        // from smsTimeLagPlat is used instead.
        Integer countDownCount = presenter.smsTimeLag(phone);
        if (countDownCount == null) {
            smsCountDownCount = presenter.smsTimeLagPlat();
        }
        else {
            smsCountDownCount = countDownCount;
        }
    }

    /**
     * 初始化Presenter
     *
     * @return com.quaralia.app.impl.ILoginSmsValidate.IPresenter
     */
    public ILoginSmsValidate.IPresenter initPresenter() {
        return (ILoginSmsValidate.IPresenter) AdapterFactory.INSTANCE.createPresenter("LoginSmsValidatePresenter",
                pageControl, this);
    }

    /**
     * 初始化界面
     *
     * @return void
     */
    public void initView() {

        pageControl.getNavBar().hideLine();
        pageControl.getNavBar().getViewHolder().leftImage.setVisibility(View.VISIBLE);
        pageControl.getNavBar().getViewHolder().leftImage.setImageResource(R.mipmap.img_exit_nav_btn);
        // Result 101 is the cancel code that the opening page checks for and passes on.
        pageControl.getNavBar().getViewHolder().leftImage.setOnClickListener(v -> {
            LoginSmsValidateActivity.this.setResult(101);
            finish();
        });

        binding.phoneText.setText("+86-" + phone);
        binding.codeInput.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {

            @Override
            public void onInputComplete() {
                // The code is acted on only when the widget reports completion and the content is
                // non-empty.
                String sms = binding.codeInput.getEditContent();
                if (!TextUtils.isEmpty(sms)) {
                    if (isPhoneLogin) {
                        // 手机号登录
                        showLoading();
                        if (TextUtils.isEmpty(loginId)) {
                            //loginid 为空时 ，用手机号码登录
                            presenter.smsLoginByPhone(phone, sms);
                        }
                        else {
                            // With a login id present, the login goes by login id, which the
                            // presenter already holds from setLoginId, so only the code is passed.
                            presenter.smsLoginByLoginId(sms);
                        }
                    }
                    else {
                        showLoading();
                        // Outside phone login the code is only verified here; verifySmsSuccess
                        // then opens the password reset with that code.
                        presenter.verifySms(sms);
                    }
                }

            }

            @Override
            public void onInputIncomplete() {

            }
        });

        // initParams must have run before this, since the countdown length comes from
        // smsCountDownCount.
        countDownSendSmsTime();

        setOnClickListeners();
    }

    /**
     * 开始重发短信倒计时
     */
    public void countDownSendSmsTime() {
        // intervalRange emits 1 up to smsCountDownCount, one per second, with the first emission
        // immediate. The map turns that into the seconds left, so for 60 it shows 59 at once and
        // reaches 0 after 59 seconds.
        countDownDisposable = Observable.intervalRange(1, smsCountDownCount, 0, 1, TimeUnit.SECONDS).map(tick -> {
            return smsCountDownCount - tick;
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(secondsLeft -> {
                    setCountDownCount(secondsLeft);
                }, e -> {
                    e.printStackTrace();
                });
    }


    @Override
    public void onDestroy() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 设置按钮点击事件
     *
     * @return void
     */
    public void setOnClickListeners() {
        binding.resendBtn.setOnClickListener(v -> {
            // The code boxes are cleared before a resend so that a stale code is not submitted
            // with the new one.
            binding.codeInput.setCodeText(getActivity(), "");
            // Without a login id the code goes to the stored phone number; otherwise the presenter
            // sends it by login id.
            if (TextUtils.isEmpty(loginId)) {
                presenter.getSmsCodeByPhoneNumber(phone);
            }
            else {
                presenter.getSmsCodeByLoginId();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result on request 1001 closes this page. Result 100 is forwarded with its data and
        // result 101 without it; other codes finish without setting a result here.
        if (requestCode == 1001) {
            if (resultCode == 100) {
                setResult(resultCode, data);
            }
            else if (resultCode == 101) {
                setResult(resultCode);
            }
            finish();
        }
    }

    @Override
    public void sendSmsSuccess() {
        toast(getString(R.string.send_success));
        // After a successful resend the wait is taken from the platform value and a new countdown
        // starts, replacing the one stored in countDownDisposable.
        smsCountDownCount = presenter.smsTimeLagPlat();
        countDownSendSmsTime();
    }

    @Override
    public void sendSmsFail() {
        hideLoading();
        toast(getString(R.string.send_fail));
    }

    @Override
    public void sendSmsFail(String msg) {
        hideLoading();
        toast(msg);
    }

    /**
     * 动态的设置倒计时
     *
     * @param time
     * @return void
     */
    public void setCountDownCount(long time) {
        // Zero or below ends the wait: the timer text is hidden, the cannot-receive hint is shown
        // and the resend button becomes visible.
        if (time <= 0) {
            binding.countDownText.setVisibility(View.GONE);
            binding.resendHint.setText(getString(R.string.cant_receive_tip));
            binding.resendBtn.setVisibility(View.VISIBLE);
        }
        else {
            binding.resendBtn.setVisibility(View.INVISIBLE);
            binding.resendHint.setText(getString(R.string.send_code_again_later));
            // The seconds are split into minutes and seconds and joined with a colon; for example
            // 75 gives 1 and 15.
            long min = time / 60;
            long second = time % 60;
            String text = ValueUtils.padTwoDigits(min) + ":" + ValueUtils.padTwoDigits(second);
            binding.countDownText.setText(text);
            binding.countDownText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void smsLoginSuccess() {
        hideLoading();
        DeviceUtils.hideSoftInput(binding.codeInput);
        // The login state is set through ICommonInfoProvider before navigating to the main page,
        // which gets fromlogin = 1.
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(true);
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();
    }

    @Override
    public void smsLoginFail() {
        hideLoading();
        toast(getString(R.string.login_fail));
    }

    public void unBindPhone() {
        // do nothing
    }

    @Override
    public void verifySmsSuccess(String code) {
        hideLoading();
        // The verified code is passed on with the login id; LoginSetNewPwdActivity sends both to
        // its presenter.
        PageRouter.getsInstance().build("/activity/loginsetnewpwd").withString("loginid", loginId)
                .withString("code", code).navigation(getContext(), 1001);
    }

    @Override
    public void verifySmsFail() {
        hideLoading();
        binding.errorText.setVisibility(View.VISIBLE);
        // On a wrong code the error text is shown and the boxes are emptied so the user can type
        // the code again.
        binding.codeInput.setCodeText(getActivity(), "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LoginSmsValidateBinding.inflate(LayoutInflater.from(this));
    setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);

        phone = getIntent().getStringExtra("phone");
        loginId = getIntent().getStringExtra("loginid");
        isPhoneLogin = getIntent().getBooleanExtra("isphonelogin", false);
        // The order matters: the presenter must exist and hold the login id before initParams asks
        // it for the wait, and initView then starts the countdown with that value.
        presenter = initPresenter();
        presenter.setLoginId(loginId);
        initParams();
        initView();
    }

    public String getPhone() {
        return phone;
    }

    public ILoginSmsValidate.IPresenter getPresenter() {
        return presenter;
    }

    public boolean getIsPhoneLogin() {
        return isPhoneLogin;
    }

    public String getLoginId() {
        return loginId;
    }

    public Disposable getCountDownDisposable() {
        return countDownDisposable;
    }

}
