/*
 * Drives the SMS steps of login: requesting a code, limiting how often a code can be requested
 * again, logging in with a code and checking a code on its own. Each successful code request goes
 * through FrmModel and records the current time in SmsCodeTimer under a key built by
 * smsGetLastTimekey. The countdown methods read that same key back, so the phone or login id used
 * to request a code must match the one used to ask for the wait. The login id given to setLoginId
 * is shared by every login-id variant. A successful SMS login chains into
 * requestUserInfoAndTabList before the page hears of success.
 */
package com.quaralia.app.presenter;

import com.google.gson.JsonObject;
import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import app.service.ServiceLocator;
import core.frame.app.model.FrmModel;
import core.frame.app.util.storage.SmsCodeTimer;
import frame.core.app.view.LoginSmsView;

/**
 * SMS login: sends a code to a phone number or to the login id's phone (at most one per SMS_INTERVAL seconds for
 * each), then logs in with it and loads the user's profile and tab list, or only checks it.
 */
public class LoginSmsValidatePresenter implements ILoginSmsValidate.IPresenter {

    /**
     * Seconds a user must wait between two code requests for the same key.
     */
    public static final int SMS_INTERVAL = 60;

    private final PageControl control;
    private LoginSmsView view;
    private final FrmModel model = new FrmModel();
    /**
     * Stays empty until setLoginId is called; the login-id variants send whatever is stored here.
     */
    private String loginId = "";

    public LoginSmsValidatePresenter(PageControl control, LoginSmsView view) {
        this.control = control;
        this.view = view;
    }

    public PageControl getPageControl() {
        return control;
    }

    public LoginSmsView getView() {
        return view;
    }

    @Override
    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    @Override
    public void getSmsCodeByPhoneNumber(String phone) {
        getSmsCode("", phone);
    }

    @Override
    public void getSmsCodeByLoginId() {
        getSmsCode(loginId, "");
    }

    /**
     * Sends a code for the account to the linkman phone (either may be empty) and notes when, under the phone or,
     * without one, the account.
     */
    public void getSmsCode(String account, String linkman) {
        model.requestSmsCode(account, linkman, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The phone is used as the key when given, so getSmsCodeByPhoneNumber stores under
                // the phone and getSmsCodeByLoginId stores under the login id, which matches what
                // smsTimeLag and smsTimeLagPlat read.
                SmsCodeTimer.save(smsGetLastTimekey(linkman.isEmpty() ? account : linkman),
                        String.valueOf(System.currentTimeMillis()), false);
                if (view != null) {
                    view.sendSmsSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.sendSmsFail(errorMsg);
                }
            }
        });
    }

    /**
     * The write and both reads go through this prefix, so changing it changes them together.
     */
    public String smsGetLastTimekey(String key) {
        return "sms_last_time_" + key;
    }

    @Override
    public Integer smsTimeLag(String phone) {
        return secondsLeft(phone);
    }

    @Override
    public int smsTimeLagPlat() {
        return secondsLeft(loginId);
    }

    private int secondsLeft(String key) {
        // Whole seconds since the last saved request, truncated by integer division: 59.9 s counts
        // as 59.
        long passed = (System.currentTimeMillis() - SmsCodeTimer.get(smsGetLastTimekey(key))) / 1000;
        // Example: a code sent 45 s ago gives 60 - 45 = 15 seconds left; at 60 s or more the wait
        // is 0.
        return passed >= SMS_INTERVAL ? 0 : (int) (SMS_INTERVAL - passed);
    }

    @Override
    public void smsLoginByPhone(String phone, String code) {
        smsLogin("", phone, code);
    }

    @Override
    public void smsLoginByLoginId(String code) {
        smsLogin(loginId, "", code);
    }

    private void smsLogin(String account, String phone, String code) {
        model.smsLogin(account, phone, code, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Login success alone is not reported; the page hears smsLoginSuccess or
                // smsLoginFail only after the profile and tab list have loaded.
                requestUserInfoAndTabList();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.verifySmsFail();
                }
            }
        });
    }

    @Override
    public void verifySms(String code) {
        model.verifySmsCode(loginId, code, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view != null) {
                    view.verifySmsSuccess(code);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.verifySmsFail();
                }
            }
        });
    }

    /**
     * Loads the logged-in user's profile and the main screen's tab list (both kept), and tells the page.
     */
    public void requestUserInfoAndTabList() {
        model.requestUserInfoAndTabList(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view != null) {
                    view.smsLoginSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.smsLoginFail();
                }
            }
        });
    }

    /**
     * Loads the logged-in user's profile, keeps it with the common info provider, and tells the page.
     */
    public void requestUserInfo() {
        model.requestUserInfo(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The profile is stored as the reply's JSON text before the page is told.
                ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo(data.toString());
                if (view != null) {
                    view.smsLoginSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.smsLoginFail();
                }
            }
        });
    }
}
