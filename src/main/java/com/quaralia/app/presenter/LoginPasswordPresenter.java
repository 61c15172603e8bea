/*
 * startLogin runs a chain of model calls for a fixed login id: the token, then the profile (stored
 * with the common info provider), then the tab list. checkLoginId branches in when the token is
 * refused with the check code. The logining flag covers the whole chain and fail clears it on any
 * error, so isLogining tells the page a login is in flight. getNetUserInfo and getSmsCode are
 * separate requests for the page's header and the SMS route. After onDestroy, callbacks only
 * update stored state.
 */
package com.quaralia.app.presenter;

import com.google.gson.JsonObject;
import com.quaralia.app.impl.ILoginPassword;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.Map;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import app.service.ServiceLocator;
import core.frame.app.model.FrmModel;
import lib.base.app.contract.LoginPasswordView;

/**
 * Password login of a known account: asks for the token with the account's id and the password, then loads the
 * user's profile and tabs. A login id the platform does not let in (code 1001) is checked: a new device goes to the
 * device check (with the ways it offers), anything else fails with the platform's text.
 */
public class LoginPasswordPresenter implements ILoginPassword.IPresenter {

    private final PageControl pageControl;
    private LoginPasswordView view;
    private final String loginId;
    private final FrmModel model = new FrmModel();
    /**
     * The number the SMS code goes to; never null, and "" until setPhone is called.
     */
    private String phone = "";
    /**
     * True from startLogin until success, any failure, or the login-id check's answer.
     */
    private boolean logining;

    public LoginPasswordPresenter(PageControl pageControl, LoginPasswordView view, String loginId) {
        this.pageControl = pageControl;
        this.view = view;
        this.loginId = loginId;
    }

    @Override
    public void start() {
    }

    @Override
    public void getNetUserInfo() {
        model.requestUserInfo(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Stored even when the view is gone; a failed request shows nothing.
                ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo(data.toString());
                if (view != null) {
                    // Missing or null fields show as "" through optString.
                    view.showUserInfo(optString(data, "loginid"), optString(data, "displayname"));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
            }
        });
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
    }

    /**
     * Sends the code to the phone; when the reply carries the code, the page gets it.
     */
    @Override
    public void getSmsCode() {
        model.requestSmsCode(loginId, phone, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view == null) {
                    return;
                }
                if (data != null && data.has("code")) {
                    view.onSmsCodeReceived(data.get("code").getAsString());
                } else {
                    view.sendSmsFail();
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
     * Face login needs the face plugin, which this build does not have: the login fails.
     */
    @Override
    public void faceLogin() {
        if (view != null) {
            view.onLoginFail(null);
        }
    }

    @Override
    public boolean isLogining() {
        return logining;
    }

    @Override
    public void startLogin(String password, Map<String, String> params) {
        // Set before the request goes out, so isLogining is already true while the token is
        // awaited.
        logining = true;
        model.requestToken(pageControl.getContext(), loginId, password, params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                requestUserInfoAndTabList();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                // The code shared with account login means the token was refused for this id, so
                // the platform is asked why before anything is shown.
                if (errorCode == LoginAccountPresenter.CODE_CHECK_LOGIN_ID) {
                    // The token's error text is passed along as the fallback message.
                    checkLoginId(errorMsg);
                } else {
                    fail(errorMsg);
                }
            }
        });
    }

    public void checkLoginId(String errorMsg) {
        model.checkLoginId(loginId, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Cleared first: either branch ends this attempt, even when there is no view.
                logining = false;
                if (view == null) {
                    return;
                }
                if (data.has("isnewdevice") && data.get("isnewdevice").getAsBoolean()) {
                    // The arguments are face, phone, phone number, then false; the page is then
                    // told to start the device check.
                    view.setLoginWays(data.has("isface") && data.get("isface").getAsBoolean(),
                            data.has("isphone") && data.get("isphone").getAsBoolean(), optString(data, "phone"), false);
                    view.onDeviceCheckRequired();
                } else {
                    // Example: a reply with neither isnewdevice nor text shows the token request's
                    // original message.
                    view.onLoginFail(data.has("text") ? data.get("text").getAsString() : errorMsg);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, JsonObject errorData) {
                fail(msg);
            }
        });
    }

    public void requestUserInfoAndTabList() {
        model.requestUserInfo(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The profile is stored before the tab list is requested, so it stays stored even
                // if the tab request fails.
                ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo(data.toString());
                model.requestTabList(new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject tabs) {
                        // The tab reply is not read here; only its arrival ends the login.
                        logining = false;
                        if (view != null) {
                            view.onLoginSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        fail(errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                fail(errorMsg);
            }
        });
    }

    private void fail(String errorMsg) {
        // Cleared before the view check, so the flag is reset even after the page is destroyed.
        logining = false;
        if (view != null) {
            view.onLoginFail(errorMsg);
        }
    }

    private static String optString(JsonObject data, String key) {
        // A missing key, a JSON null or a null object all give "".
        return data != null && data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : "";
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
