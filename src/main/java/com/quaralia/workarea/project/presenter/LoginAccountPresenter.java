/*
 * Extends the base login presenter with three login routes that all end in loading the user
 * profile: password login, Alipay account authorization and Alipay face verification. Password
 * login checks the account first and then requests a token. Each Alipay route turns an auth code
 * or certify id into an id number and user id, checks that the user exists, and then logs in. When
 * an Alipay identity has no bound account, its ids are kept in static fields so that a following
 * password login with a matching id binds them. saveUserInfoDeal copies profile fields into
 * ConfigStore keys.
 */
package com.quaralia.workarea.project.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.sdk.app.OpenAuthTask;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.model.LoginAccountModel;
import com.quaralia.workarea.project.utils.CusConstants;
import com.quaralia.workarea.project.utils.QHAESUtil;
import com.google.gson.JsonObject;

import lib.mobile.app.contract.ILoginAccountView;
import app.callback.ResponseCallback;
import app.startup.AppContext;
import app.startup.ConfigStore;
import app.ui.toast.ToastUtils2;
import app.service.ServiceLocator;
import app.core.ui.page.control.PageControl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAccountPresenter extends com.quaralia.app.presenter.LoginAccountPresenter {
    /**
     * Model for this presenter's own endpoints; token and tab-list requests go through the
     * inherited getModel() instead.
     */
    public final LoginAccountModel model = new LoginAccountModel();
    /**
     * Set by startLogin and cleared on failure paths and when user info returns; while it is true,
     * startLogin returns at once.
     */
    public boolean isLogining = false;
    /**
     * Static, so the values outlive this presenter. They are set when an Alipay login reports an
     * unbound user, and getToken reads them to bind after a password login. IdNumber is compared
     * with the encrypted login id.
     */
    public static String IdNumber;
    public static String UserId;


    public LoginAccountPresenter(PageControl pageControl, ILoginAccountView view) {
        super(pageControl, view);
    }

    /**
     * Exchanges an auth code or certify id for the Alipay identity. Both idnumber and userid must
     * be present to move on to checkUserExist; otherwise the server's text, or the generic failure
     * string, is shown.
     */
    private void alipayGetLoginParams(String authCode) {
        model.alipayLoginParams(new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                isLogining = false;
                if (getView() != null) {
                    getView().loginFail(errorData != null && errorData.has("text") ? errorData.get("text").getAsString() : getPageControl().getContext().getString(R.string.login_fail));
                }
            }

            @Override
            public void onResponse(JsonObject result) {
                if (result != null && result.has("idnumber") && result.has("userid")) {
                    String idNumber = result.get("idnumber").getAsString();
                    String userid = result.get("userid").getAsString();
                    checkUserExist(idNumber, userid);
                } else {
                    isLogining = false;
                    if (getView() != null) {
                        getView().loginFail(result != null && result.has("text") ? result.get("text").getAsString() : getPageControl().getContext().getString(R.string.login_fail));
                    }
                }
            }
        }, authCode);
    }

    /**
     * On success, the password is saved to the provider. If the encrypted login id equals the id
     * number kept from an unbound Alipay attempt, the account is bound to that Alipay user first.
     * A failed bind only shows a toast, and loading the profile and tabs still follows. Otherwise,
     * profile loading starts and the login type is recorded from the params.
     */
    private void getToken(String loginid, String pwd, Map<String, String> map) {
        //请求token
        getModel().requestToken(AppContext.INSTANCE.getApplication(), loginid, pwd, map, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                isLogining = false;
                if (getView() != null) {
                    // A check-login-id error code is handed to the base class's checkLoginId
                    // instead of being shown as a message.
                    if (errorCode == CODE_CHECK_LOGIN_ID) {
                        checkLoginId(loginid);
                    } else {
                        getView().loginFail(errorMsg);
                    }
                }
            }

            @Override
            public void onResponse(JsonObject result) {
                //登陆成功+绑定支付宝
                ServiceLocator.getService(ICommonInfoProvider.class).setUserPwd(pwd);
                if (TextUtils.equals(IdNumber, QHAESUtil.encrypt(loginid))) {
                    model.alipayBind(QHAESUtil.encrypt(loginid), UserId, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                            ToastUtils2.show(getPageControl().getContext().getString(R.string.bind_alipay_fail));
                            getTabListAndRequestUserInfo(loginid);
                        }

                        @Override
                        public void onResponse(JsonObject result) {
                            if (result != null && result.has("code") && result.get("code").getAsInt() == 1) {
                                ToastUtils2.show(getPageControl().getContext().getString(R.string.bind_alipay_ok));
                            } else {
                                ToastUtils2.show(result != null && result.has("text") ? result.get("text").getAsString() : getPageControl().getContext().getString(R.string.bind_alipay_fail));
                            }
                            getTabListAndRequestUserInfo(loginid);
                        }
                    });
                } else {
                    getTabListAndRequestUserInfo(loginid);
                    if (map != null) {
                        // Matches the raw JSON text of extvalue, so a person type is recognised
                        // only when it is written exactly as "usertype":"P". Person logins store
                        // "0" and the password under a per-login key; any other type stores "1".
                        if (map.get("extvalue").contains("\"usertype\":\"P\"")) {
                            ConfigStore.INSTANCE.putString(CusConstants.LOGIN_TYPE, "0");//个人密码登陆
                            ConfigStore.INSTANCE.putString(CusConstants.getLOGIN_PWD(loginid), pwd);
                        } else {
                            ConfigStore.INSTANCE.putString(CusConstants.LOGIN_TYPE, "1");//法人密码登陆
                        }
                    }
                }
            }
        });
    }

    /**
     * userInfo is a JSON string whose data object may carry the legal person's name and id number.
     * Each value is stored only when it is non-empty, so a missing field keeps the earlier value.
     * Parse errors are printed and otherwise ignored.
     */
    private void saveLegalInfo(String userInfo) {
        if (TextUtils.isEmpty(userInfo)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(userInfo).optJSONObject("data");
            if(object == null){
                return;
            }
            String legalName = object.optString("legalName");
            String legalIdcardNum = object.optString("legalIdcardNum");
            if (!TextUtils.isEmpty(legalName)) {
                ConfigStore.INSTANCE.putString("ejs_wssb_legal_idname", legalName);
            }
            if (!TextUtils.isEmpty(legalIdcardNum)) {
                ConfigStore.INSTANCE.putString("ejs_wssb_legal_idcard", legalIdcardNum);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveUserInfoDeal(JsonObject userinfo) {
        super.saveUserInfoDeal(userinfo);
        ConfigStore.INSTANCE.putString("ejs_WSSB_IsLogin", "1");
        if (userinfo.has("clinetname")) {
            ConfigStore.INSTANCE.putString("ejs_WSSB_UserName", userinfo.get("clinetname").getAsString());
        }
        if (userinfo.has("idnum")) {
            ConfigStore.INSTANCE.putString("ejs_WSSB_UserCard", userinfo.get("idnum").getAsString());
            ConfigStore.INSTANCE.putString("ejs_WSSB_IdCard", userinfo.get("idnum").getAsString());
        }
        if (userinfo.has("mobile")) {
            ConfigStore.INSTANCE.putString("ejs_WSSB_UserMobile", userinfo.get("mobile").getAsString());
        }
        if (userinfo.has("type")) {
            // A type equal to the person user-type string gives power "20" and any other type
            // gives "10"; with no type field, the power value is left unchanged.
            if (TextUtils.equals(userinfo.get("type").getAsString(), getPageControl().getActivity().getString(R.string.usertype_person))) {
                ConfigStore.INSTANCE.putString("ejs_WSSB_UserPower", "20");
            } else {
                ConfigStore.INSTANCE.putString("ejs_WSSB_UserPower", "10");
            }
        }
        if (userinfo.has("profilepicurl")) {
            ConfigStore.INSTANCE.putString("ejs_WSSB_UserPhoto", userinfo.get("profilepicurl").getAsString());
        }
        // A JSON null is skipped because Gson's getAsString throws on JsonNull.
        if (userinfo.has("userinfo") && !userinfo.get("userinfo").isJsonNull()) {
            saveLegalInfo(userinfo.get("userinfo").getAsString());
        }
    }

    /**
     * Checks the Alipay id number with type "2". Code 1 means the user exists and leads to
     * alipayLogin. Code 2 shows user-not-exist. Any other result shows the server text or the
     * generic failure string.
     */
    private void checkUserExist(String idNumber, String userid) {
        model.checkUserExist(new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                isLogining = false;
                if (getView() != null) {
                    getView().loginFail(errorMsg);
                }
            }

            @Override
            public void onResponse(JsonObject result) {
                if (result != null && result.has("code") && result.get("code").getAsInt() == 1) {
                    alipayLogin(idNumber, userid);
                } else if (result != null && result.has("code") && result.get("code").getAsInt() == 2) {
                    isLogining = false;
                    if (getView() != null) {
                        getView().loginFail(getPageControl().getContext().getString(R.string.user_not_exist));
                    }
                } else {
                    isLogining = false;
                    if (getView() != null) {
                        getView().loginFail(result != null && result.has("text") ? result.get("text").getAsString() : getPageControl().getContext().getString(R.string.login_fail));
                    }
                }
            }
        }, idNumber, "2");
    }

    /**
     * Code 1 in the response carries the token, which is stored and followed by loading the user
     * info and tab list. Code 2, whether in the failure data or in the response, means the Alipay
     * identity has no bound account. In that case the ids are kept for binding on the next
     * password login, but only when a view is attached.
     */
    private void alipayLogin(String idNumber, String userid) {
        model.alipayLogin(new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                isLogining = false;
                if (errorData != null && errorData.has("code") && errorData.get("code").getAsInt() == 2) {
                    isLogining = false;
                    if (getView() != null) {
                        IdNumber = idNumber;
                        UserId = userid;
                        getView().loginFail(getPageControl().getContext().getString(R.string.user_not_bind));
                    }
                } else {
                    isLogining = false;
                    if (getView() != null) {
                        getView().loginFail(errorData != null && errorData.has("text") ? errorData.get("text").getAsString() : getPageControl().getContext().getString(R.string.login_fail));
                    }
                }
            }

            @Override
            public void onResponse(JsonObject result) {
                if (result != null && result.has("code") && result.get("code").getAsInt() == 1) {
                    // 记录获取token的时间
                    try {
                        long userGetTokenTime = System.currentTimeMillis();
                        // The Gson result is converted to org.json by reparsing its text. A parse
                        // error is printed and nothing further in this branch runs.
                        ServiceLocator.getService(ICommonInfoProvider.class).setToken(new org.json.JSONObject(result.toString()));

                        ConfigStore.INSTANCE.putString("key_userToken", result.toString());

                        // The token time is stored as the decimal string of the epoch milliseconds
                        // taken just before the token was saved.
                        ConfigStore.INSTANCE.putString("key_userGetTokenTime", userGetTokenTime + "");
                        // Login type "2" marks an Alipay login, alongside "0" and "1" set in
                        // getToken.
                        ConfigStore.INSTANCE.putString(CusConstants.LOGIN_TYPE, "2");//支付宝登陆
                        requestUserInfoAndTabList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (result != null && result.has("code") && result.get("code").getAsInt() == 2) {
                    isLogining = false;
                    if (getView() != null) {
                        IdNumber = idNumber;
                        UserId = userid;
                        getView().loginFail(getPageControl().getContext().getString(R.string.user_not_bind));
                    }
                } else {
                    isLogining = false;
                    if (getView() != null) {
                        getView().loginFail(result != null && result.has("text") ? result.get("text").getAsString() : getPageControl().getContext().getString(R.string.login_fail));
                    }
                }
            }
        }, idNumber, userid);
    }

    /**
     * Asks the server to start face verification for userName, then opens Alipay's verification
     * service with the returned URL, certify id and biz code. On status 9000, the certifyId from
     * the result JSON is passed on as the code for alipayGetLoginParams. Other listed statuses
     * only show a toast, and unlisted ones do nothing. This route does not set isLogining.
     */
    public void clickVeriface(String userName) {
        model.alipayFaceLogin(new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (getView() != null) {
                    getView().loginFail(errorMsg);
                }
            }

            @Override
            public void onResponse(JsonObject result) {
                com.alibaba.fastjson.JSONObject configJSON = new com.alibaba.fastjson.JSONObject();
                configJSON.put("url", result.get("certifyUrl").getAsString());   //初始化返回的认证H5地址
                configJSON.put("certifyId", result.get("certifyId").getAsString());   //certifyId为初始化返回的认证号
                configJSON.put("bizcode", result.get("bizcode").getAsString());

                //调用方法开始刷脸认证
                ServiceFactory.build().startService(getPageControl().getActivity(), configJSON, new ICallback() {
                    @Override
                    public void onResponse(Map<String, String> result) {
                        String resultStatus = result.get("resultStatus");
                        if ("9001".equals(resultStatus)) {
                            ToastUtils2.show("等待支付宝端完成认证");
                        } else if ("9000".equals(resultStatus)) {
                            String resultResult = result.get("result");  //返回的H5json
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(resultResult);
                            String certifyId = jsonObject.getString("certifyId");
                            //用认证号获取登录参数
                            alipayGetLoginParams(certifyId);
                        } else if ("6002".equals(resultStatus)) {
                            ToastUtils2.show("网络异常");
                        } else if ("6001".equals(resultStatus)) {
                            ToastUtils2.show("您取消了业务流程");
                        } else if ("4000".equals(resultStatus)) {
                            ToastUtils2.show("系统异常");
                        }
                    }
                });
            }
        }, userName);
    }

    /**
     * Runs Alipay's OAuth app authorization with a fixed auth URL. Result code 9000 carries
     * auth_code in the bundle, which is passed to alipayGetLoginParams. Loading is shown here but
     * hidden only on the failure branch.
     */
    public void getAuthCode() {
        getPageControl().showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init");

        OpenAuthTask task = new OpenAuthTask(getPageControl().getActivity());
        task.execute("alipaylogin", OpenAuthTask.BizType.AccountAuth, params, new OpenAuthTask.Callback() {
            @Override
            public void onResult(int resultCode, String resultString, Bundle bundle) {
                if (resultCode == 9000) {
                    String authCode = bundle.getString("auth_code");
                    alipayGetLoginParams(authCode);
                } else {
                    getPageControl().hideLoading();
                    if (getView() != null) {
                        getView().loginFail(getPageControl().getContext().getString(R.string.login_fail));
                    }
                }
            }
        }, true);

    }

    @Override
    public void startLogin(String loginid, String pwd, Map<String, String> params) {
        if (isLogining) {
            return;
        }
        isLogining = true;
        //校验登陆账号
        String loginType = "2";
        if (params.containsKey("loginType")) {
            loginType = params.get("loginType");
        }
        if (getPageControl() != null) {
            model.checkUserExist(new ResponseCallback<JsonObject>() {
                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                    isLogining = false;
                    if (getView() != null) {
                        getView().loginFail(errorMsg);
                    }
                }

                @Override
                public void onResponse(JsonObject result) {

                    if (result != null && result.has("code") && result.get("code").getAsInt() == 1) {
                        getToken(loginid, pwd, params);
                    } else {
                        isLogining = false;
                        if (getView() != null) {
                            getView().loginFail(result != null && result.has("text") ? result.get("text").getAsString() : getPageControl().getContext().getString(R.string.login_fail));
                        }
                    }
                }
            }, loginid, loginType, pwd);
        }
    }

    @Override
    public void requestUserInfo() {
        model.requestUserInfo(new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                isLogining = false;
                if (getView() != null) {
                    getView().loginFail(errorMsg);
                }
            }

            @Override
            public void onResponse(JsonObject result) {
                isLogining = false;
                if (result != null) {
                    //保存登陆后用户信息
                    saveUserInfoDeal(result);
                    if(getView() != null){
                        getView().loginSuccess();
                    }
                }  else {
                    if(getView() != null){
                        getView().loginFail(null);
                    }
                }
            }
        });
    }

    @Override
    public void requestUserInfoAndTabList() {

        model.requestUserInfo(new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                isLogining = false;
                if (getView() != null) {
                    getView().loginFail(errorMsg);
                }
            }

            @Override
            public void onResponse(JsonObject result) {
                isLogining = false;
                if (result != null) {
                    //保存登陆后用户信息
                    saveUserInfoDeal(result);
                    getModel().requestTabList(new ResponseCallback<JsonObject>() {
                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                            isLogining = false;
                            if (getView() != null) {
                                getView().loginFail(errorMsg);
                            }
                        }

                        @Override
                        public void onResponse(JsonObject result) {
                            if(getView() != null){
                                getView().loginSuccess();
                            }
                        }
                    });
                } else {
                    if(getView() != null){
                        getView().loginFail(null);
                    }
                }
            }
        });
    }

}
