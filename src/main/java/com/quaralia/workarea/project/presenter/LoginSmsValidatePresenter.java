/*
 * Runs SMS-code login: requests a code for a phone number, verifies the entered code with the
 * server, and on success stores the returned token, then loads the user profile and the tab list
 * before telling the view the login worked. Control moves from smsLoginByPhone to
 * requestUserInfoAndTabList to saveUserInfoDeal and then to the tab-list request, and every
 * network reply comes back through a callback. The profile is written to the common info provider,
 * LoginCache, UserConfig and ConfigStore, so later screens read the logged-in user from those
 * stores and not from this presenter.
 */
package com.quaralia.workarea.project.presenter;

import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.api.CustomApiCall;
import com.quaralia.workarea.project.model.LoginAccountModel;
import com.quaralia.workarea.project.model.LoginSmsModel;
import com.google.gson.JsonObject;

import frame.core.app.view.LoginSmsView;
import core.frame.app.model.FrmModel;
import framework.modules.app.util.LoginCache;
import com.base.app.helper.UserConfig;
import core.frame.app.util.storage.SmsCodeTimer;
import app.callback.ResponseCallback;
import sdk.frame.core.rx.observer.RequestCallback;
import app.startup.ConfigStore;
import app.core.ui.page.control.PageControl;
import sdk.frame.core.rx.scheduler.Schedulers;

import app.service.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the base presenter of the same simple name, so the parent is written with its full
 * package to tell the two apart.
 */
public class LoginSmsValidatePresenter extends com.quaralia.app.presenter.LoginSmsValidatePresenter {
    public LoginSmsValidatePresenter(PageControl control, LoginSmsView view) {
        super(control, view);
    }


    /**
     * One model per request kind, created with the presenter: this one asks for SMS codes,
     * loginModel loads the profile and frmmodel loads the tab list.
     */
    public final LoginSmsModel model = new LoginSmsModel();
    public final LoginAccountModel loginModel = new LoginAccountModel();
    public final FrmModel frmmodel = new FrmModel();

    @Override
    public void getSmsCode(String account, String linkman) {
        model.requestSmsCode(linkman, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                //放置发送短信的时间
                SmsCodeTimer.save(smsGetLastTimekey(linkman), String.valueOf(System.currentTimeMillis()), false);
                getView().sendSmsSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject response) {
                // The reply is asynchronous and the view may already be detached, so a null view
                // is skipped and no failure is shown.
                if (getView() != null) {
                    getView().sendSmsFail(errorDesc);
                }
            }
        });
    }

    /**
     * A null body counts as failure. The profile is saved before smsLoginSuccess so the view can
     * read the stored values when it reacts.
     */
    @Override
    public void requestUserInfo() {
        loginModel.requestUserInfo(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response != null) {
                    saveUserInfoDeal(response);
                    if (getView() != null) {
                        getView().smsLoginSuccess();
                    }
                } else {
                    if (getView() != null) {
                        getView().smsLoginFail();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject response) {
                if (getView() != null) {
                    getView().smsLoginFail();
                }
            }
        });
    }

    /**
     * Chains two requests: the tab list is asked for only after the profile is non-null and saved.
     * A failure at either step, or a null profile, reports smsLoginFail. The tab-list body is not
     * read; only its success or failure matters.
     */
    public void requestUserInfoAndTabList() {
        loginModel.requestUserInfo(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response != null) {
                    saveUserInfoDeal(response);
                    frmmodel.requestTabList(new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response) {
                            if (getView() != null) {
                                getView().smsLoginSuccess();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorDesc, JsonObject response) {
                            if (getView() != null) {
                                getView().smsLoginFail();
                            }
                        }
                    });
                } else {
                    if (getView() != null) {
                        getView().smsLoginFail();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject response) {
                if (getView() != null) {
                    getView().smsLoginFail();
                }
            }
        });
    }


    /**
     * Saves the profile under its JSON text in the provider and in LoginCache, keyed by loginid.
     * loginid is read without a has check, so the profile must carry it as a string.
     */
    public void saveUserInfoDeal(JsonObject profile) {
        String UseFulXMLDataJson = profile.toString();
        ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo(UseFulXMLDataJson);
        LoginCache.save(profile.get("loginid").getAsString(), UseFulXMLDataJson);
        UserConfig.getInstance().refresh();
        // The login flag is always set. The optional fields below are written only when present,
        // so a missing key leaves any earlier value in ConfigStore.
        ConfigStore.INSTANCE.putString("ejs_WSSB_IsLogin", "1");
        if (profile.has("clinetname")) {
            ConfigStore.INSTANCE.putString("ejs_WSSB_UserName", profile.get("clinetname").getAsString());
        }
        if (profile.has("idnum")) {
            ConfigStore.INSTANCE.putString("ejs_WSSB_UserCard", profile.get("idnum").getAsString());
            // The same idnum value goes under two keys.
            ConfigStore.INSTANCE.putString("ejs_WSSB_IdCard", profile.get("idnum").getAsString());
        }

        if (profile.has("mobile")) {
            ConfigStore.INSTANCE.putString("ejs_WSSB_UserMobile", profile.get("mobile").getAsString());
        }
        if (profile.has("type")) {//类型
            // The match is exact, against the usertype_person string resource. A type equal to
            // that text stores "20", and any other value stores "10". Without a type field the key
            // is not touched.
            if (TextUtils.equals(profile.get("type").getAsString(), getPageControl().getActivity().getString(R.string.usertype_person))) {
                ConfigStore.INSTANCE.putString("ejs_WSSB_UserPower", "20");
            } else {
                ConfigStore.INSTANCE.putString("ejs_WSSB_UserPower", "10");
            }
        }
        if (profile.has("profilepicurl")) {//头像
            ConfigStore.INSTANCE.putString("ejs_WSSB_UserPhoto", profile.get("profilepicurl").getAsString());
        }

    }

    /**
     * 验证码登录
     */
    @Override
    public void smsLoginByPhone(String account, String phoneCode) {
        // Verification runs on the IO scheduler and its result is delivered on the main thread
        // through ioToMain.
        CustomApiCall.checkmobileCode(account, phoneCode)
                .compose(Schedulers.ioToMain())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        // Only a numeric code of 1 counts as success. A code of 0, or no code
                        // field, goes to verifySmsFail.
                        if (response.has("code") && response.get("code").getAsInt() == 1) {
                            try {
                                // The time is taken before the token is stored and saved as
                                // decimal text next to it under key_userGetTokenTime.
                                long useGetTokenTime = System.currentTimeMillis();

                                // The whole response is the token. It goes from a Gson object to
                                // org.json through its string form, and the same text is also kept
                                // in ConfigStore.
                                JSONObject tokenJson = new JSONObject(response.toString());
                                ServiceLocator.getService(ICommonInfoProvider.class).setToken(tokenJson);
                                ConfigStore.INSTANCE.putString("key_userToken",
                                        response.toString());
                                ConfigStore.INSTANCE.putString("key_userGetTokenTime", useGetTokenTime + "");
                                // Starts the profile and tab-list chain only after the token has
                                // been saved to both stores.
                                requestUserInfoAndTabList();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            getView().verifySmsFail();
                        }
                    }

                    @Override
                    public void onError(int retcode, String retmsg, JsonObject data) {
                        getView().verifySmsFail();
                    }
                });
    }
}
