/*
 * Account login screen built on the base login activity: it collects an ID card or business ID and
 * a password, packs extra parameters into a JSON string and hands them to the presenter's
 * startLogin, which answers through loginSuccess or loginFail. After the server accepts a login, a
 * second check runs unless the stored user power is "10" or a face-login flag is already stored
 * for that login id. That check is either face liveness or an SMS code; passing it goes through
 * confirmLoginState, and failing or cancelling goes through cancelLoginState. Fingerprint and
 * gesture entry reuse credentials loaded by checkFingerAndPattern and replay them through
 * quickLogin once onActivityResult reports RESULT_OK. State is shared through the loginId and pwd
 * fields and through ConfigStore keys.
 */
package com.quaralia.workarea.project.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.view.LoginAccountActivity;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.workarea.R;
import com.quaralia.workarea.R2;
import com.quaralia.workarea.project.api.CustomApiCall;
import com.quaralia.workarea.project.presenter.LoginAccountPresenter;
import com.quaralia.workarea.project.utils.CusConstants;
import com.quaralia.workarea.project.utils.FaceApi;
import com.quaralia.workarea.project.utils.OtherLoginCheckUtil;
import com.quaralia.workarea.project.utils.WplFilingNumberHelper;
import com.google.gson.JsonObject;

import app.event.EventMessage;
import sdk.frame.core.rx.observer.RequestCallback;
import sdk.frame.core.rx.scheduler.Schedulers;
import app.callback.ResponseCallback;
import app.startup.ConfigStore;
import app.device.DeviceUtils;
import app.ui.toast.ToastUtils2;
import lib.mobile.app.util.LoginRecord;
import com.base.app.helper.QuickEnterHandler;
import app.service.ServiceLocator;
import app.frame.ui.component.lockpattern.support.constants.LoginRequestCodes;
import lib.frame.ui.widget.dialog.DialogHelper;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.RegexUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with the page router under this path, so other pages can open this screen by path
 * instead of by class.
 */
@Route(path = "/activity/loginaccount")
public class QH_LoginAccountActivity extends LoginAccountActivity {
    @BindView(R2.id.ll_login_phone)
    public LinearLayout llLoginPhone;
    @BindView(R2.id.ll_login_alipay)
    public LinearLayout llLoginAlipay;
    @BindView(R2.id.ll_login_alipay_face)
    public LinearLayout llLoginAlipayFace;
    @BindView(R2.id.tv_quick_login_hint)
    public TextView tvQuickLoginHint;
    @BindView(R2.id.ll_login_pattern)
    public LinearLayout llLoginPattern;
    @BindView(R2.id.ll_login_finger)
    public LinearLayout llLoginFinger;
    @BindView(R2.id.tv_register)
    public TextView tvRegister;
    @BindView(R2.id.tv_forgetpwd)
    public TextView tvForgetpwd;
    @BindView(R2.id.tv_filing_number)
    public TextView tvFilingNumber;
    @BindView(R2.id.tv_personal_login)
    public TextView tvPersonalLogin;
    @BindView(R2.id.tv_legal_login)
    public TextView tvLegalLogin;
    @BindView(R2.id.tv_login_error)
    public TextView tvLoginError;
    @BindView(R2.id.vi_line_personal)
    public View viLinePersonal;
    @BindView(R2.id.vi_line_legal)
    public View viLineLegal;
    /**
     * Filled by checkFingerAndPattern from ConfigStore and read by the finger and gesture guards
     * and by quickLogin; loginSuccess uses its own local loginId taken from the user info instead.
     */
    public String loginId;
    public String pwd;

    /**
     * Rolls back a login the server accepted but the second check did not pass. It clears the
     * token, sets the state to logged out and blanks each stored WSSB user field, including the
     * power and mobile values that loginSuccess reads.
     */
    private void cancelLoginState() {
        ICommonInfoProvider iCommonInfoProvider =
                ServiceLocator.getService(ICommonInfoProvider.class);
        iCommonInfoProvider.clearToken();
        iCommonInfoProvider.setLoginState(false);
        ConfigStore.INSTANCE.putString("ejs_WSSB_IsLogin", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserName", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserCard", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_IdCard", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserMobile", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserPower", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserPhoto", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_SiteGuid", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_CateNum", "");
    }

    /**
     * 确认登录状态并进入下一步
     */
    final void confirmLoginState(String loginId) {
        // Stores "1" under the per-login-id face state key; loginSuccess only offers the face or
        // SMS choice while that value is empty, so later logins with the same id skip the second
        // check.
        ConfigStore.INSTANCE.putString(CusConstants.getFACE_LOGIN_STATE(loginId), "1");

        ICommonInfoProvider iCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        iCommonInfoProvider.setLoginState(true);

        // 发送登录事件
        EventBus.getDefault().post(new EventMessage(CusConstants.TYPE_LOGIN_SUCCESS));
        // Closing the screen ends every path that reaches this method, including the SMS and face
        // callbacks.
        QH_LoginAccountActivity.this.finish();
    }

    /**
     * 快速登录
     */
    private void quickLogin() {
        // Loading is shown first; the presenter result later reaches loginSuccess or loginFail,
        // which hide it.
        showLoading();
        // Both values come from checkFingerAndPattern; if either is empty, no request is sent.
        if (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(pwd)) {
            String usName = loginId;
            String psW = pwd;
            // These are the same fixed values as the natural-person branch of onClickLogin, except
            // that no loginType entry is put in the map here.
            String uType = "P";
            String authType = "2";
            String authForType = "0";
            // 设置扩展参数
            Map<String, String> map = new HashMap<>();
            JsonObject obj = new JsonObject();
            obj.addProperty("usertype", uType);
            obj.addProperty("type", authType);
            obj.addProperty("loadtype", authForType);
            // The server gets the extra parameters as one JSON string, e.g.
            // {"usertype":"P","type":"2","loadtype":"0"} under the key "extvalue".
            map.put("extvalue", obj.toString());

            presenter.startLogin(usName, psW, map);
        }
    }

    /**
     * 短信验证码弹窗
     */
    @SuppressLint("AutoDispose")
    private void showSmsVerifyDialog(String loginId, String mobile) {
        // Shown after loginSuccess when the user chooses SMS instead of face verification; loginId
        // is kept so that a correct code can confirm that login.
        View contentView = LayoutInflater.from(this).inflate(com.quaralia.workarea.R.layout.dialog_sms_verify, null);
        TextView tvHint = contentView.findViewById(com.quaralia.workarea.R.id.tv_phone_hint);
        TextView tvGetCode = contentView.findViewById(com.quaralia.workarea.R.id.tv_send_code);
        EditText etCode = contentView.findViewById(com.quaralia.workarea.R.id.et_sms_code);
        TextView tvConfirm = contentView.findViewById(com.quaralia.workarea.R.id.btn_verify);
        TextView tvCancelV = contentView.findViewById(com.quaralia.workarea.R.id.btn_cancel);

        // Keeps the first three and last four characters, e.g. "13812345678" becomes
        // "138****5678"; the only caller passes numbers that RegexUtils.isMobileExact accepted.
        String maskedMobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
        tvHint.setText(getString(com.quaralia.workarea.R.string.sms_verify_send_to, maskedMobile));

        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setView(contentView);
        // Back press and outside taps don't close the dialog, so leaving it takes either a correct
        // code or the cancel button, which rolls the login back.
        dialogBuilder.setCancelable(false);
        androidx.appcompat.app.AlertDialog smsDialog = dialogBuilder.create();
        // A one-element array lets the lambdas, the dismiss listener and startCountDown share and
        // replace one timer, since locals captured by lambdas must be effectively final.
        CountDownTimer[] timerRef = new CountDownTimer[1];

        tvGetCode.setOnClickListener(v -> {
            // Disabled before the request so repeated taps don't send several codes; it is enabled
            // again on failure or when the countdown ends.
            tvGetCode.setEnabled(false);

            CustomApiCall.sendSmsVerifyCode(mobile).compose(Schedulers.io()).subscribe(new RequestCallback<com.google.gson.JsonObject>() {
                @Override
                public void onError(int errorCode, String errorMsg, com.google.gson.JsonObject jsonObject) {
                    ToastUtils2.show(getString(com.quaralia.workarea.R.string.sms_verify_send_fail));
                    tvGetCode.setEnabled(true);
                    tvGetCode.setText(getString(com.quaralia.workarea.R.string.sms_verify_get_code));
                }

                @Override
                public void onSuccess(com.google.gson.JsonObject jsonObject) {
                    // Only a reply whose "code" is 1 counts as sent; any other reply shows the
                    // server's "text", or a default message when there is none.
                    if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsInt() == 1) {
                        ToastUtils2.show(getString(com.quaralia.workarea.R.string.sms_verify_code_sent));
                        // 开始倒计时
                        startCountDown(tvGetCode, timerRef);
                    } else {
                        String msg = (jsonObject != null && jsonObject.has("text")) ? jsonObject.get("text").getAsString() : getString(com.quaralia.workarea.R.string.sms_verify_send_fail);
                        ToastUtils2.show(msg);
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText(getString(com.quaralia.workarea.R.string.sms_verify_get_code));
                    }
                }
            });
        });

        tvConfirm.setOnClickListener(v -> {
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils2.show(getString(com.quaralia.workarea.R.string.sms_verify_code_empty));
                return;
            }

            showLoading();
            // The server checks the code entered for the same mobile the code was sent to.
            CustomApiCall.checkSmsVerifyCode(mobile, code).compose(Schedulers.io()).subscribe(new RequestCallback<com.google.gson.JsonObject>() {
                @Override
                public void onError(int errorCode, String errorMsg, com.google.gson.JsonObject jsonObject) {
                    hideLoading();
                    ToastUtils2.show(getString(com.quaralia.workarea.R.string.sms_verify_check_fail));
                }

                @Override
                public void onSuccess(com.google.gson.JsonObject jsonObject) {
                    hideLoading();
                    // On a "code" of 1 the timer is stopped and the dialog closed, and
                    // confirmLoginState then finishes the activity.
                    if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsInt() == 1) {
                        // 验证成功
                        if (timerRef[0] != null) {
                            timerRef[0].cancel();
                        }
                        smsDialog.dismiss();
                        confirmLoginState(loginId);
                    } else {
                        // A wrong code only shows a message and leaves the dialog open, so the
                        // user can retry or ask for a new code.
                        String msg = (jsonObject != null && jsonObject.has("text")) ? jsonObject.get("text").getAsString() : getString(com.quaralia.workarea.R.string.sms_verify_code_wrong);
                        ToastUtils2.show(msg);
                    }
                }
            });
        });

        // Cancel is the only way out without a correct code; it also clears the token and stored
        // user fields through cancelLoginState.
        tvCancelV.setOnClickListener(v -> {
            if (timerRef[0] != null) {
                timerRef[0].cancel();
            }
            smsDialog.dismiss();
            cancelLoginState();
        });

        // Every dismissal passes through here, so the countdown can't keep writing to the view of
        // a closed dialog.
        smsDialog.setOnDismissListener(dialog -> {
            if (timerRef[0] != null) {
                timerRef[0].cancel();
            }
        });

        // The dialog must be showing before the click, which runs the send-code listener above, so
        // the first code goes out without a tap.
        smsDialog.show();
        // 弹窗打开时立即发送验证码
        tvGetCode.performClick();
    }

    /**
     * 开始倒计时
     */
    final void startCountDown(TextView tvGetCode, CountDownTimer[] timerRef) {
        // Stops the previous countdown so that a resend doesn't leave two timers writing the same
        // view.
        if (timerRef[0] != null) {
            timerRef[0].cancel();
        }
        // Counts 60000 ms in 1000 ms steps and shows whole seconds left, e.g. 45500 ms left gives
        // "45s"; onFinish turns the view back into an enabled resend button.
        timerRef[0] = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                tvGetCode.setText(getString(com.quaralia.workarea.R.string.sms_verify_resend));
                tvGetCode.setEnabled(true);
            }
        }.start();
    }

    /**
     * A one-time "ejs_login_pwd" value takes priority: it is copied to the per-id password key and
     * blanked, so later runs read the per-id key. Call this only after the views are bound,
     * because it attaches listeners to them.
     */
    public void checkFingerAndPattern() {
        //指纹登录
        loginId = ConfigStore.INSTANCE.getString(CusConstants.LOGIN_ID);
        String ejsPwd = ConfigStore.INSTANCE.getString("ejs_login_pwd");
        if (!TextUtils.isEmpty(ejsPwd)) {
            pwd = ejsPwd;
            ConfigStore.INSTANCE.putString(CusConstants.getLOGIN_PWD(loginId), ejsPwd);
            ConfigStore.INSTANCE.putString("ejs_login_pwd", "");
        } else {
            pwd = ConfigStore.INSTANCE.getString(CusConstants.getLOGIN_PWD(loginId));
        }
        // Fingerprint entry needs the feature switched on plus a stored id and password; the
        // result comes back in onActivityResult under FINGER_LOGIN_REQUEST.
        ClickUtils.applySingleDebouncing(llLoginFinger, v -> {
            if (OtherLoginCheckUtil.isFingerOpen()
                    && !TextUtils.isEmpty(loginId)
                    && !TextUtils.isEmpty(pwd)) {
                // 触发指纹识别
                QH_FingerLoginActivity.startFinger(this);
            } else {
                toast(getString(R.string.please_other_login));
            }
        });

        //是否开启手势
        ClickUtils.applySingleDebouncing(llLoginPattern, v -> {
            // The gesture entry uses the same guard; its result comes back in onActivityResult
            // under GESTURE_LOGIN_REQUEST.
            if (OtherLoginCheckUtil.isLockpatternOpen()
                    && !TextUtils.isEmpty(loginId)
                    && !TextUtils.isEmpty(pwd)) {
                GestureLoginActivity.closeGesture(getActivity(), LoginRequestCodes.GESTURE_LOGIN_REQUEST);
            } else {
                toast(getString(R.string.please_other_login));
            }
        });
    }

    @Override
    public void initAnim() {
    }

    @Override
    public void initView() {
        // The ButterKnife binding fills the @BindView fields and wires onClickLoginType. It must
        // run before checkFingerAndPattern and the listeners below, which use those views.
        new QH_LoginAccountActivity_ViewBinding(this);
        pageControl.getNavBar().hideBackButton();
        pageControl.getNavBar().setTitle(getString(R.string.login));
        pageControl.getNavBar().setBackgroundColor(R.color.blue_008CF2);
        pageControl.getNavBar().applyStyle();
        pageControl.setImmersive(false);
        super.initView();
        binding.btnLogin.setAlpha(1f);
        checkFingerAndPattern();


        // The presenter starts the authorisation-code flow; nothing is read from the input fields.
        ClickUtils.applySingleDebouncing(llLoginAlipay,
                v -> {
                    ((LoginAccountPresenter) presenter).getAuthCode();
                });

        // Face login runs only when the account text passes the 15- or 18-digit ID card check;
        // anything else, including an empty field, gets the ID format toast.
        ClickUtils.applySingleDebouncing(llLoginAlipayFace,
                v -> {
                    String account = binding.etAccount.getText().toString().trim();

                    if (RegexUtils.isIDCard15(account)
                            || RegexUtils.isIDCard18(account)) {
                        if (!TextUtils.isEmpty(account)) {
                            ((LoginAccountPresenter) presenter).clickVeriface(account);
                        } else {
                            ToastUtils2.show(getString(R.string.login_hint_input_id));
                        }
                    } else {
                        ToastUtils2.show(getString(R.string.login_cardid_fail));
                    }
                });

        // 显示备案号
        tvFilingNumber.setVisibility(View.GONE);
        // The filing text and its optional link are set only when the helper returns a number; a
        // click opens the query URL through QuickEnterHandler.
        if (WplFilingNumberHelper.INSTANCE.getFilingNumber() != null) {
            tvFilingNumber.setText(WplFilingNumberHelper.INSTANCE.getFilingNumber());
            String filingNumberQueryUrl = WplFilingNumberHelper.INSTANCE.getFilingNumberQueryUrl();
            // 设定H5的链接
            if (!TextUtils.isEmpty(filingNumberQueryUrl)) {
                tvFilingNumber.setOnClickListener(v -> QuickEnterHandler.getInstance().open(QH_LoginAccountActivity.this, filingNumberQueryUrl));
            }
        } else {
            tvFilingNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Switching tabs changes the account hint text, and onClickLogin compares that hint to decide
     * between the natural-person and legal-person parameters, so the hint works as the mode flag.
     */
    @OnClick({R2.id.tv_personal_login, R2.id.tv_legal_login, R2.id.tv_register, R2.id.tv_forgetpwd, R2.id.ll_login_phone})
    public void onClickLoginType(View view) {
        if (view == tvPersonalLogin) {
            tvPersonalLogin.setAlpha(1f);
            tvLegalLogin.setAlpha(0.5f);
            viLinePersonal.setVisibility(View.VISIBLE);
            viLineLegal.setVisibility(View.GONE);
            binding.etAccount.setHint(getString(R.string.login_hint_input_id));
            tvLoginError.setText(getString(R.string.login_error_id));
            llLoginPhone.setVisibility(View.VISIBLE);
            llLoginAlipay.setVisibility(View.VISIBLE);
            llLoginAlipayFace.setVisibility(View.GONE);
            tvQuickLoginHint.setVisibility(View.VISIBLE);
            llLoginFinger.setVisibility(View.VISIBLE);
            llLoginPattern.setVisibility(View.VISIBLE);
        } else if (view == tvLegalLogin) {
            tvPersonalLogin.setAlpha(0.5f);
            tvLegalLogin.setAlpha(1f);
            viLinePersonal.setVisibility(View.GONE);
            viLineLegal.setVisibility(View.VISIBLE);
            binding.etAccount.setHint(getString(R.string.login_hint_input_businessid));
            tvLoginError.setText(getString(R.string.login_error_businessid));
            llLoginPhone.setVisibility(View.GONE);
            llLoginAlipay.setVisibility(View.GONE);
            llLoginAlipayFace.setVisibility(View.GONE);
            llLoginPattern.setVisibility(View.GONE);
            llLoginFinger.setVisibility(View.GONE);
            tvQuickLoginHint.setVisibility(View.GONE);
        } else if (view == tvRegister) {
            EJSWebLoader.go(pageControl.getContext(), CusConstants.getRealH5Url("html/login/ZWFW_registerchoose.html?title=注册新用户"));
        } else if (view == tvForgetpwd) {
            EJSWebLoader.go(pageControl.getContext(), CusConstants.getRealH5Url("html/login/ZWFW_findpassword1.html?title=找回密码"));
        } else if (view == llLoginPhone) {
            // Opens the SMS login page with request code 1002 and then closes this screen.
            PageRouter.getsInstance().build("/activity/loginsmsinput").withString("pageTitle", getString(R.string.login_type_phone)).navigation(getContext(), 1002);
            finish();
        }
    }

    /**
     * Login goes ahead only if "PrivacyisAgree" is "1" or equals the stored privacy URL; otherwise
     * the privacy dialog is shown instead.
     */
    @Override
    public void onClickLogin() {
        //判断用户是否已同意隐私协议
        final String value = ConfigStore.INSTANCE.getString("PrivacyisAgree");
        String privacyUrl = ConfigStore.INSTANCE.getString("service_privacy_url");
        if (!TextUtils.isEmpty(value) && (TextUtils.equals(value, "1") || TextUtils.equals(value, privacyUrl))) {
            String account = binding.etAccount.getText().toString().trim();
            String inputPassword = binding.etPassword.getText().toString().trim();
            // Writes the trimmed input into the inherited password field before any validation, so
            // it is set even when the login is then refused.
            password = inputPassword;

            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(inputPassword)) {
                binding.tvErrorTip.setVisibility(View.VISIBLE);
            } else {
                binding.tvErrorTip.setVisibility(View.GONE);
                // The ID card format is checked only in natural-person mode, detected by the hint;
                // business IDs are sent without a format check.
                if (TextUtils.equals(binding.etAccount.getHint().toString(), getString(R.string.login_hint_input_id))
                        && !RegexUtils.isIDCard15(account) && !RegexUtils.isIDCard18(account)) {
                    ToastUtils2.show(getString(R.string.login_cardid_fail));
                } else {
                    showLoading();
                    // 设置扩展参数
                    Map<String, String> map = new HashMap<>();
                    JsonObject obj = new JsonObject();
                    // 自然人
                    if (TextUtils.equals(binding.etAccount.getHint().toString(), getString(R.string.login_hint_input_id))) {
                        String uType = "P";
                        String authType = "2";
                        obj.addProperty("usertype", uType);
                        obj.addProperty("type", authType);
                        map.put("loginType", "2");
                    } else {
                        // 法人
                        String uType = "L";
                        String authType = "3";
                        // 设置扩展参数
                        obj.addProperty("usertype", uType);
                        obj.addProperty("type", authType);
                        map.put("loginType", "3");
                    }
                    String authForType = "0";
                    obj.addProperty("loadtype", authForType);
                    map.put("extvalue", obj.toString());

                    presenter.startLogin(account, inputPassword, map);
                }
            }
        } else {
            privacyDialog();
        }
    }

    @Override
    public void loginFail(String msg) {
        // Matches the message text against string resources; only these two messages get their own
        // dialog, and any other message goes to the base class.
        if (TextUtils.equals(getString(R.string.user_not_exist), msg)) {
            hideLoading();
            // 用户不存在可以跳到注册界面进行注册
            DialogHelper.showConfirmDialog(getContext(),
                    getString(R.string.warm_hint),
                    getString(R.string.not_exist_to_register),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EJSWebLoader.go(getContext(), CusConstants.getRealH5Url("html/login/ZWFW_registerchoose.html?title=注册新用户"));
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }
            );
        } else if (TextUtils.equals(getString(R.string.user_not_bind), msg)) {
            // In the second listener the static IdNumber and UserId on LoginAccountPresenter are
            // cleared, so values from this attempt don't carry over into the next one.
            hideLoading();
            // 未绑定实名认证
            DialogHelper.showConfirmDialog(getContext(),
                    getString(R.string.warm_hint),
                    getString(R.string.not_bind_to_login),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 清空LoginAccountPresenter的身份证和用户id
                            LoginAccountPresenter.IdNumber = "";
                            LoginAccountPresenter.UserId = "";
                        }
                    }
            );
        } else {
            super.loginFail(msg);
        }
    }

    @Override
    public void loginSuccess() {
        LoginRecord.save("0");
        DeviceUtils.hideSoftInput(binding.etPassword);
        hideLoading();

        ICommonInfoProvider iCommonInfoProvider =
                ServiceLocator.getService(ICommonInfoProvider.class);

        // The login id used from here on comes from the provider's user info after the server
        // login, not from the loginId field or the input box.
        JSONObject userObj = iCommonInfoProvider.getUserInfo();
        String userName = userObj.optString("displayname");
        String loginId = userObj.optString("loginid");

        // 用户权限为10或人脸验证已通过时，直接完成登录
        if (TextUtils.equals(ConfigStore.INSTANCE.getString("ejs_WSSB_UserPower"), "10")) {
            // A stored user power of "10" skips the second check and finishes the login at once.
            confirmLoginState(loginId);
        } else {
            String faceLoginState = ConfigStore.INSTANCE.getString(CusConstants.getFACE_LOGIN_STATE(loginId));
            // An empty face state means this id hasn't passed a second check yet; the first button
            // runs face liveness and the second runs SMS verification.
            if (TextUtils.isEmpty(faceLoginState)) {
                DialogHelper.showChoiceDialog(this,
                        getString(R.string.tips),
                        getString(R.string.device_auth),
                        true,
                        getString(R.string.device_face_auth),
                        getString(R.string.device_auth_nexttime),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Liveness failure shows the message, hides loading and rolls the
                                // login back; success confirms it under the same login id.
                                FaceApi.livenessDetection(pageControl, userName, loginId, new ResponseCallback<String>() {
                                    @Override
                                    public void onFailure(int errorCode, String message, JsonObject errorData) {
                                        if (!TextUtils.isEmpty(message)) {
                                            ToastUtils2.show(message);
                                        }
                                        pageControl.hideLoading();
                                        cancelLoginState();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        confirmLoginState(loginId);
                                    }
                                });
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 短信验证码验证
                                String userMobile = ConfigStore.INSTANCE.getString("ejs_WSSB_UserMobile");
                                // SMS needs a stored mobile that passes the exact mobile check;
                                // otherwise the login is rolled back, since there is nowhere to
                                // send a code.
                                if (!TextUtils.isEmpty(userMobile) && RegexUtils.isMobileExact(userMobile)) {
                                    showSmsVerifyDialog(loginId, userMobile);
                                } else {
                                    ToastUtils2.show(getString(R.string.sms_verify_no_mobile));
                                    cancelLoginState();
                                }
                            }
                        }
                );
            } else {
                confirmLoginState(loginId);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes replay the stored credentials through quickLogin; any other result
        // code or request code does nothing here beyond the base class.
        if (resultCode == RESULT_OK) {
            if (requestCode == LoginRequestCodes.FINGER_LOGIN_REQUEST) {
                quickLogin();
            } else if (requestCode == LoginRequestCodes.GESTURE_LOGIN_REQUEST) {
                quickLogin();
            }
        }
    }
}
