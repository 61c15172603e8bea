/*
 * Drives the login flows against CustomApiCall: password login after an account-existence check,
 * face login after an id-number lookup, authorization-code and full-parameter logins, binding, and
 * fetching the logged-in user's info. Each method subscribes to one request and reports through
 * the caller's ResponseCallback. Several chain a second request from the first one's success
 * handler, so the callback fires once, at the end of the chain. Most success handlers treat a
 * numeric "code" of 1 as success and otherwise fail with the reply's "text" or the login_fail
 * string. Each onError that reaches a callback reports status 0 in place of the request's error
 * code.
 */
package com.quaralia.workarea.project.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.api.CustomApiCall;
import com.quaralia.workarea.project.utils.QHAESUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.startup.AppContext;
import app.callback.ResponseCallback;
import sdk.frame.core.rx.scheduler.Schedulers;
import sdk.frame.core.rx.observer.RequestCallback;

import java.util.Map;
import java.util.Objects;

public class LoginAccountModel {

    /**
     * Username and password are both encrypted with QHAESUtil before the call. On success the
     * reply is forwarded as-is, without inspecting its code.
     */
    public void appisloginbyup(ResponseCallback<JsonObject> callback, String username, String pwd) {
        CustomApiCall.appisloginbyup(QHAESUtil.encrypt(username),QHAESUtil.encrypt(pwd))
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }

    /**
     * Sends the username unencrypted, unlike the four-argument overload, and forwards any reply
     * without checking its code.
     */
    public void checkUserExist(ResponseCallback<JsonObject> callback, String username, String type) {
        CustomApiCall.checkUserNameExist(username, type)
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }

    /**
     * Checks the account with the encrypted username. A reply whose code is 1 goes on to
     * appisloginbyup with the plain username and password, which that method encrypts itself, so
     * the callback then receives the login result instead of this reply. Any other reply, such as
     * {"code":0} or one with no code, is returned to the callback through onResponse, not as a
     * failure.
     */
    public void checkUserExist(ResponseCallback<JsonObject> callback, String username, String type, String pwd) {
        CustomApiCall.checkUserNameExist(QHAESUtil.encrypt(username), type)
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        // With a null callback the reply is dropped and no login is attempted.
                        if (callback != null) {
                            if (response.has("code") && response.get("code").getAsInt() == 1) {
                            appisloginbyup(callback,username,pwd);
                        } else {
                            callback.onResponse(response);
                        }

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }


    //人脸登录
    public void alipayFaceLogin(final ResponseCallback<JsonObject> callback, String idnum) {
        // The encrypted id number is kept final so the success handler can pass the same
        // ciphertext on to faceLogin.
        final String finalIdnumber = QHAESUtil.encrypt(idnum);
        CustomApiCall.getrealname(finalIdnumber)
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject idNumResponse) {
                        // A reply with no code, or any code other than 1, fails without calling
                        // faceLogin.
                        if (idNumResponse.has("code") && idNumResponse.get("code").getAsInt() == 1) {
                            // On a code-1 lookup the biz code comes from the face-verification
                            // ServiceFactory for the application context. The reply must carry
                            // "username", because getAsString on an absent field throws
                            // NullPointerException.
                            String bizCode = ServiceFactory.build().getBizCode(AppContext.INSTANCE.getApplication());
                            String idNum = finalIdnumber;
                            String userName = idNumResponse.get("username").getAsString();
                            faceLogin(callback, bizCode, idNum, userName);
                        } else {
                            // Failure text prefers the reply's "text", so {"code":0,"text":"x"}
                            // fails with "x"; without "text" it falls back to the login_fail
                            // string.
                            String msg = idNumResponse.has("text") ? idNumResponse.get("text").getAsString() : AppContext.INSTANCE.getApplication().getString(R.string.login_fail);
                            callback.onFailure(0, msg, idNumResponse);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }

    /**
     * alipayFaceLogin passes an id number that is already encrypted; faceLogin itself encrypts
     * nothing.
     */
    public void faceLogin(final ResponseCallback<JsonObject> callback, String bizcode, String idNum, String username) {
        CustomApiCall.alipayFaceLogin(bizcode, username, idNum, "")
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        if (response.has("code") && response.get("code").getAsInt() == 1) {
                            // The biz code used for the request is added to the reply as
                            // "bizcode", so the caller gets it back with the login result.
                            response.addProperty("bizcode", bizcode);
                            callback.onResponse(response);
                        } else {
                            String msg = response.has("text") ? response.get("text").getAsString() : AppContext.INSTANCE.getApplication().getString(R.string.login_fail);
                            callback.onFailure(0, msg, response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }


    /**
     * 支付宝登录
     */
    public void alipayLogin(final ResponseCallback<JsonObject> callback, String appid, String authcode) {
        // Argument order differs: authcode is passed before appid, the reverse of this method's
        // parameters.
        CustomApiCall.qhalipaylogin(authcode, appid)
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        // Success returns the reply unchanged, with no extra fields, unlike
                        // faceLogin.
                        if (response.has("code") && response.get("code").getAsInt() == 1) {
                            callback.onResponse(response);
                        } else {
                            String msg = response.has("text") ? response.get("text").getAsString() : AppContext.INSTANCE.getApplication().getString(R.string.login_fail);
                            callback.onFailure(0, msg, response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }

    /**
     * 支付宝登录全量参数
     */
    public void alipayLoginParams(final ResponseCallback<JsonObject> callback, String params) {
        // params is sent as one unchanged value; success and failure follow the same code-1 rule
        // as alipayLogin.
        CustomApiCall.qhalipayloginparams(params)
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        if (response.has("code") && response.get("code").getAsInt() == 1) {
                            callback.onResponse(response);
                        } else {
                            String msg = response.has("text") ? response.get("text").getAsString() : AppContext.INSTANCE.getApplication().getString(R.string.login_fail);
                            callback.onFailure(0, msg, response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }

    public void alipayBind(String idnum, String username, ResponseCallback<JsonObject> callback) {
        // Sends username before idnum, the reverse of this method's parameter order. A reply with
        // any code other than 1 fails with the same login_fail fallback as the login calls.
        CustomApiCall.bindzfb(username, idnum)
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        if (response.has("code") && response.get("code").getAsInt() == 1) {
                            callback.onResponse(response);
                        } else {
                            String msg = response.has("text") ? response.get("text").getAsString() : AppContext.INSTANCE.getApplication().getString(R.string.login_fail);
                            callback.onFailure(0, msg, response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }

    /**
     * 登陆后，请求用户信息
     */
    public void requestUserInfo(final ResponseCallback<JsonObject> callback) {
        // First of two chained requests: a code-1 account reply is handed to requestUserDetails,
        // which fetches the user details and merges both.
        CustomApiCall.getAccountInfo()
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        // With a null callback a successful reply is dropped and the details
                        // request is never made.
                        if (callback != null) {
                            if (response.has("code") && response.get("code").getAsInt() == 1) {
                                requestUserDetails(callback, response);
                            } else {
                                String msg = response.has("text") ? response.get("text").getAsString() : AppContext.INSTANCE.getApplication().getString(R.string.login_fail);
                                if (callback != null) {
                                    callback.onFailure(0, msg, response);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }

    /**
     * The account reply must contain "idnum" and "type"; if either is absent, get returns null and
     * getAsString throws before any request is sent.
     */
    public void requestUserDetails(final ResponseCallback<JsonObject> callback, final JsonObject jsonObject) {
        //  获取用户：idnum、type
        String idnum = jsonObject.get("idnum").getAsString();
        String type = jsonObject.get("type").getAsString();
        CustomApiCall.getUserInfo(idnum, type)
                .compose(Schedulers.io())
                .subscribe(new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        // Each successful details reply also fires addAppTjnum with the account
                        // type, and its result is ignored.
                        addAppTjnum(type);
                        // Both replies are flattened to string maps with fastjson, and the details
                        // go in last, so a key present in both takes the details value. Example:
                        // account {"idnum":"A","type":"t"} and details
                        // {"type":"u","clinetname":"N","idcardpic":"P"} merge to idnum A, type u,
                        // clinetname N, idcardpic P.
                        Map<String, String> merged = JSON.parseObject(jsonObject.toString(), new TypeReference<Map<String, String>>() {
                        });
                        Map<String, String> detail = JSON.parseObject(response.toString(), new TypeReference<Map<String, String>>() {
                        });
                        merged.putAll(detail);
                        // requireNonNull makes idnum, clinetname and idcardpic mandatory after the
                        // merge. If any of them is absent or null, a NullPointerException is
                        // thrown here and the callback is not reached.
                        merged.put("loginid", Objects.requireNonNull(merged.get("idnum")));
                        merged.put("displayname", Objects.requireNonNull(merged.get("clinetname")));
                        merged.put("photourl", Objects.requireNonNull(merged.get("idcardpic")));
                        // The merged map is serialized with fastjson and parsed by Gson into a
                        // JsonObject, the type the callback takes.
                        JsonObject jsonObject = new Gson().fromJson(JSON.toJSONString(merged), JsonObject.class);
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }
                    }

                    // A failed details request reports only the details error, and the account
                    // reply already fetched is discarded.
                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject response) {
                        if (callback != null) {
                            callback.onFailure(0, errorMsg, response);
                        }
                    }
                });
    }

    /**
     * Maps the account type to "2" when it equals the usertype_person string and to "3" for
     * anything else, including null. The request is then sent without waiting, and both handlers
     * are empty, so neither outcome affects the login.
     */
    private void addAppTjnum(String type) {
        String tjType = "";
        if (TextUtils.equals(AppContext.INSTANCE.getApplication().getString(R.string.usertype_person), type)) {
            tjType = "2";// 2	个人
        } else {
            tjType = "3";// 3	企业
        }
        if (!TextUtils.isEmpty(tjType)) {
            CustomApiCall.addAppTjnum(tjType)
                    .compose(Schedulers.io())
                    .subscribe(new RequestCallback<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject response) {

                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, JsonObject response) {

                        }
                    });
        }

    }
}
