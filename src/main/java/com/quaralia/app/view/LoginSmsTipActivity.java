/*
 * Tells the user an SMS code will be sent to their number, then leads on to the validation page.
 * initData reads the extras and builds the presenter with the login id, and initView fills in the
 * number and starts a delayed fade-in. Buttons can then resend a code by login id or open the
 * other-ways tip page. A successful send opens LoginSmsValidateActivity with the same phone, login
 * id and phone-login flag. Results 100 and 101 coming back on request 1001 are passed on to this
 * page's caller.
 */
package com.quaralia.app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import frame.core.app.databinding.LoginSmsTipBinding;
import app.factory.AdapterFactory;
import frame.core.app.view.LoginSmsView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 短信验证引导页面 用以显示发送短信的目标页（发送过程）
 */
@Route(path = "/activity/loginsmstip")
public class LoginSmsTipActivity extends FrmBaseActivity implements LoginSmsView {

    /**
     * 手机号码
     */
    public String phone = "";
    public String loginId = "";
    public ILoginSmsValidate.IPresenter presenter;
    /**
     * Holds the subscription for the 500 ms delay before the animation, so onDestroy can cancel it
     * if the page closes first.
     */
    public Disposable countDownDisposable;
    public boolean isPhoneLogin = false;
    /**
     * Set to 1001 only for the non-phone-login case; otherwise it keeps the int default 0, and
     * onActivityResult reacts only to 1001.
     */
    public int requestCode;

    public LoginSmsTipBinding binding;

    /**
     * 初始化参数
     */
    public void initData() {
        // The extras are read only when an intent is present; otherwise the field defaults stay
        // ("" and false).
        if (pageControl.getActivity().getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
            loginId = getIntent().getStringExtra("loginid");
            isPhoneLogin = getIntent().getBooleanExtra("isphonelogin", false);
        }
        if (!isPhoneLogin) {
            requestCode = 1001;
        }

        presenter = (ILoginSmsValidate.IPresenter) AdapterFactory.INSTANCE.createPresenter("LoginSmsValidatePresenter", pageControl, this);
        // The presenter is given the login id up front because the resend button calls
        // getSmsCodeByLoginId without arguments.
        presenter.setLoginId(loginId);
    }

    /**
     * 初始化界面
     */
    public void initView() {

        pageControl.getNavBar().hideLine();
        pageControl.getNavBar().getViewHolder().leftImage.setVisibility(View.VISIBLE);
        pageControl.getNavBar().getViewHolder().leftImage.setImageResource(R.mipmap.img_exit_nav_btn);
        pageControl.getNavBar().getViewHolder().leftImage.setOnClickListener(v -> {
            LoginSmsTipActivity.this.setResult(101);
            finish();
        });

        // The number is shown behind a fixed "+86-" prefix.
        binding.phoneText.setText("+86-" + phone);


        // The two buttons start fully transparent so that initAnim can fade them in.
        binding.resendBtn.setAlpha(0);
        binding.otherWaysBtn.setAlpha(0);


        //500毫秒后开始执行动画
        countDownDisposable = Observable.just(1)
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> {
                    // The callback runs on the main thread because of observeOn, which the
                    // animators need.
                    initAnim();
                });

    }

    /**
     * Builds a set that fades the view through alpha 0, 0.5 and 1 while sliding it up from a 20 px
     * offset, with both parts lasting duration ms.
     */
    public AnimatorSet createFadeInAnimator(View view, int duration) {
        AnimatorSet animSet = new AnimatorSet();

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, .5f, 1f).setDuration(duration);
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(view, "translationY", 20f, 0f).setDuration(duration);

        animSet.playTogether(fadeIn, moveUp);

        return animSet;
    }

    /**
     * Each step lasts 500 ms and the steps run one after another: icon, tip, phone, then both
     * buttons together. The whole run takes 2000 ms after the 500 ms delay.
     */
    public void initAnim() {
        AnimatorSet sequentialSet = new AnimatorSet();
        AnimatorSet btnSet = new AnimatorSet();

        AnimatorSet iconAnim = createFadeInAnimator(binding.iconView, 500);
        AnimatorSet txtAnim = createFadeInAnimator(binding.tipView, 500);
        AnimatorSet phoneAnim = createFadeInAnimator(binding.phoneText, 500);
        AnimatorSet resendAnim = createFadeInAnimator(binding.resendBtn, 500);
        AnimatorSet otherAnim = createFadeInAnimator(binding.otherWaysBtn, 500);

        btnSet.playTogether(resendAnim, otherAnim);

        // 依次执行图标、文字、手机号、按钮的动画
        sequentialSet.playSequentially(
                iconAnim,
                txtAnim,
                phoneAnim,
                btnSet
        );

        sequentialSet.start();
    }




    @Override
    public void onDestroy() {
        // Disposing cancels the pending delay so initAnim never runs on a destroyed page; the
        // field is cleared so this happens only once.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * 设置按钮点击事件
     */
    public void setOnClickListeners() {
        // The loading shown here is hidden in sendSmsSuccess or one of the sendSmsFail methods.
        binding.resendBtn.setOnClickListener(v -> {
            showLoading();
            presenter.getSmsCodeByLoginId();
        });
        // Mode 5 (find password) is used for the reset flow and mode 4 for phone login; both open
        // the tip page with this page's request code.
        binding.otherWaysBtn.setOnClickListener(v -> {
            if (!isPhoneLogin) {
                PageRouter.getsInstance().build("/activity/loginwaystip").withInt("ways", 5).navigation(getContext(), requestCode);
            }
            else {
                PageRouter.getsInstance().build("/activity/loginwaystip").withInt("ways", 4).navigation(getContext(), requestCode);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1001, result 100 is passed on with its data and result 101 without it, and
        // both finish this page. Any other result leaves the page open.
        if (requestCode == 1001) {
            if (resultCode == 100) {
                setResult(resultCode, data);
                finish();
            }
            else if (resultCode == 101) {
                setResult(resultCode);
                finish();
            }
        }
    }

    @Override
    public void sendSmsSuccess() {
        hideLoading();
        // All three values are forwarded so the validate page can choose between login and reset
        // and between resending by phone or by login id.
        PageRouter.getsInstance().build("/activity/loginsmsvalidate").withString("phone", phone).withString("loginid", loginId).withBoolean("isphonelogin",
                isPhoneLogin).navigation(getContext(), requestCode);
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

    @Override
    public void smsLoginSuccess() {

    }

    @Override
    public void smsLoginFail() {

    }

    @Override
    public void verifySmsSuccess(String code) {

    }

    @Override
    public void verifySmsFail() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginSmsTipBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);

        initData();
        initView();
        setOnClickListeners();
    }

}
