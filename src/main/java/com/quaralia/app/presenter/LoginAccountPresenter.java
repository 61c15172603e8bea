package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quaralia.app.impl.ILoginAccount;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.Map;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import app.service.ServiceLocator;
import core.frame.app.model.FrmModel;
import lib.mobile.app.contract.ILoginAccountView;
import lib.mobile.app.page.agreement.AgreementLauncher;
import lib.mobile.app.util.LoginIdStore;

/**
 * Account login: asks for the token with id and password, then loads the user's profile and tabs and tells the
 * page it succeeded. A login id the platform does not let in (code 1001) is checked: a new device goes to the
 * device check, anything else fails with the platform's text. Logging in needs the agreement to be accepted on the
 * page first.
 */
public class LoginAccountPresenter implements ILoginAccount.IPresenter {

    public static final int CODE_CHECK_LOGIN_ID = 1001;

    private final PageControl pageControl;
    private ILoginAccountView view;
    private final FrmModel model = new FrmModel();
    private boolean privacyAgreed;

    public LoginAccountPresenter(PageControl pageControl, ILoginAccountView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    public PageControl getPageControl() {
        return pageControl;
    }

    public ILoginAccountView getView() {
        return view;
    }

    public FrmModel getModel() {
        return model;
    }

    @Override
    public void start() {
        if (privacyAgreed) {
            view.selectedAgreement();
        } else {
            view.noSelectAgreement();
        }
    }

    @Override
    public boolean getPrivacyAgreementState() {
        return privacyAgreed;
    }

    @Override
    public void setPrivacyAgreementState(boolean agreed) {
        privacyAgreed = agreed;
    }

    @Override
    public void showPrivacy() {
        AgreementLauncher.openPrivacyPolicy(pageControl.getContext());
    }

    @Override
    public void startLogin(String loginId, String password, Map<String, String> params) {
        model.requestToken(pageControl.getContext(), loginId, password, params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                getTabListAndRequestUserInfo(loginId);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view == null) {
                    return;
                }
                if (errorCode == CODE_CHECK_LOGIN_ID) {
                    checkLoginId(loginId);
                } else {
                    view.loginFail(errorMsg);
                }
            }
        });
    }

    /**
     * Asks the platform why the id could not log in: a new device goes to the device check by phone and/or face.
     */
    public void checkLoginId(String loginId) {
        model.checkLoginId(loginId, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view == null) {
                    return;
                }
                if (data.has("isnewdevice") && data.get("isnewdevice").getAsBoolean()) {
                    view.newDevice(loginId, data.has("isphone") && data.get("isphone").getAsBoolean(),
                            data.has("isface") && data.get("isface").getAsBoolean(),
                            data.has("phone") ? data.get("phone").getAsString() : "");
                } else {
                    view.loginFail(data.has("text") ? data.get("text").getAsString() : null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.loginFail(errorMsg);
                }
            }
        });
    }

    /**
     * The token is in: the id is remembered for the drop-down, then the profile and tabs are loaded.
     */
    public void getTabListAndRequestUserInfo(String loginId) {
        if (!TextUtils.isEmpty(loginId)) {
            LoginIdStore.save(loginId);
        }
        requestUserInfoAndTabList();
    }

    public void requestUserInfo() {
        requestUserInfo(false);
    }

    public void requestUserInfoAndTabList() {
        requestUserInfo(true);
    }

    /**
     * Loads and keeps the profile, then (withTabs) the tab list; the page hears the login's success or the first
     * failure.
     */
    private void requestUserInfo(boolean withTabs) {
        ResponseCallback<JsonObject> loginDone = new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view != null) {
                    view.loginSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.loginFail(errorMsg);
                }
            }
        };
        model.requestUserInfo(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                saveUserInfoDeal(data);
                if (withTabs) {
                    model.requestTabList(loginDone);
                } else {
                    loginDone.onResponse(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                loginDone.onFailure(errorCode, errorMsg, errorData);
            }
        });
    }

    /**
     * Keeps the user's profile with the common info provider.
     */
    public void saveUserInfoDeal(JsonObject userInfo) {
        ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo(userInfo.toString());
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
