package core.frame.app.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import app.callback.ResponseCallback;
import app.core.frame.util.cache.PreferenceUtils;
import app.service.ServiceLocator;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Account requests to the platform REST server (ICommonInfoProvider.platformRestUrl): the login token (by password
 * or SMS code), SMS codes, the user's profile, the tab list, and the check of a login id that could not log in. Answers are JSON; a reply with a
 * "code" other than 1 or an HTTP error fails with that code and the reply's "text". Results arrive on the main
 * thread.
 */
public class FrmModel {

    private static final OkHttpClient client = new OkHttpClient();

    private ICommonInfoProvider provider() {
        return ServiceLocator.getService(ICommonInfoProvider.class);
    }

    /**
     * Password login: on success the token is kept by the common info provider.
     */
    public Disposable requestToken(Context context, String loginId, String password, Map<String, String> params,
                                   ResponseCallback<JsonObject> callback) {
        FormBody.Builder form = new FormBody.Builder()
                .add("grant_type", "password")
                .add("client_id", provider().getAppKey())
                .add("username", loginId)
                .add("password", password);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        return request(() -> new Request.Builder().url(url("rest/oauth2/token")).post(form.build()), callback,
                data -> provider().setToken(new JSONObject(data.toString())));
    }

    /**
     * Sends an SMS code to the phone number, or to the phone of the login id when no number is given.
     */
    public Disposable requestSmsCode(String loginId, String phone, ResponseCallback<JsonObject> callback) {
        FormBody form = new FormBody.Builder().add("loginid", loginId).add("phone", phone).build();
        return request(() -> new Request.Builder().url(url("rest/sms/sendcode")).post(form), callback, null);
    }

    /**
     * Logs in with an SMS code sent to the phone number (or the login id's phone); on success the token is kept by
     * the common info provider.
     */
    public Disposable smsLogin(String loginId, String phone, String code, ResponseCallback<JsonObject> callback) {
        FormBody form = new FormBody.Builder()
                .add("grant_type", "sms")
                .add("client_id", provider().getAppKey())
                .add("loginid", loginId)
                .add("phone", phone)
                .add("code", code)
                .build();
        return request(() -> new Request.Builder().url(url("rest/oauth2/token")).post(form), callback,
                data -> provider().setToken(new JSONObject(data.toString())));
    }

    /**
     * Checks an SMS code sent for the login id without logging in.
     */
    public Disposable verifySmsCode(String loginId, String code, ResponseCallback<JsonObject> callback) {
        FormBody form = new FormBody.Builder().add("loginid", loginId).add("code", code).build();
        return request(() -> new Request.Builder().url(url("rest/sms/checkcode")).post(form), callback, null);
    }

    /**
     * The user's profile.
     */
    public Disposable requestUserInfo(ResponseCallback<JsonObject> callback) {
        return request(() -> authorized("rest/user/getuserinfo"), callback, null);
    }

    /**
     * The main page's tabs, kept under {@link #tabListKey()}.
     */
    public Disposable requestTabList(ResponseCallback<JsonObject> callback) {
        return request(() -> authorized("rest/app/gettablist"), callback, data -> PreferenceUtils.put(
                tabListKey(), data.toString(), false, true));
    }

    /**
     * Where the tab list is kept: "tab_list_" + loginid for the user whose token the app holds, "tab_list_" (the
     * logged-out tabs) while it holds none; a logout keeps the user's profile and drops the token.
     */
    public static String tabListKey() {
        ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        return "tab_list_" + (TextUtils.isEmpty(provider.getToken().optString("access_token")) ? ""
                : provider.getUserInfo().optString("loginid"));
    }

    /**
     * How a login id that failed to log in may go on: whether this is a new device, and which checks (phone, face)
     * it offers.
     */
    public Disposable checkLoginId(String loginId, ResponseCallback<JsonObject> callback) {
        return request(() -> new Request.Builder().url(url("rest/user/checkloginid") + "?loginid=" + Uri.encode(loginId)), callback, null);
    }

    /**
     * The user's profile, kept by the common info provider, then the tab list; the callback hears the tab list or
     * the first failure.
     */
    public Disposable requestUserInfoAndTabList(ResponseCallback<JsonObject> callback) {
        CompositeDisposable disposables = new CompositeDisposable();
        disposables.add(requestUserInfo(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                provider().setUserInfo(data.toString());
                disposables.add(requestTabList(callback));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        }));
        return disposables;
    }

    /**
     * Logs in with the code shown on a device the login id is already logged in on, which makes this device a
     * trusted one; on success the token is kept by the common info provider.
     */
    public Disposable addReliableDevice(String loginId, String code, ResponseCallback<JsonObject> callback) {
        FormBody form = new FormBody.Builder()
                .add("grant_type", "devicecode")
                .add("client_id", provider().getAppKey())
                .add("loginid", loginId)
                .add("code", code)
                .build();
        return request(() -> new Request.Builder().url(url("rest/oauth2/token")).post(form), callback,
                data -> provider().setToken(new JSONObject(data.toString())));
    }

    /**
     * Sets a new password for the login id with the SMS code sent for it (checked again by the platform).
     */
    public Disposable resetPassword(String loginId, String code, String newPassword,
                                    ResponseCallback<JsonObject> callback) {
        FormBody form = new FormBody.Builder()
                .add("loginid", loginId)
                .add("code", code)
                .add("newpwd", newPassword)
                .build();
        return request(() -> new Request.Builder().url(url("rest/user/resetpassword")).post(form), callback, null);
    }

    /**
     * Asks the platform at another address (before the app switches to it) whether it knows the app key.
     */
    public Disposable checkPlatform(String platformUrl, String appKey, ResponseCallback<JsonObject> callback) {
        String base = platformUrl.endsWith("/") ? platformUrl : platformUrl + "/";
        return request(() -> new Request.Builder().url(base + "rest/app/checkappkey?appkey=" + appKey), callback,
                null);
    }

    /**
     * A request of the logged-in user to the platform path (e.g. "rest/user/checkuser").
     */
    public Disposable requestAuthorized(String path, ResponseCallback<JsonObject> callback) {
        return request(() -> authorized(path), callback, null);
    }

    private Request.Builder authorized(String path) throws RequestException {
        return new Request.Builder().url(url(path))
                .header("Authorization", "Bearer " + provider().getToken().optString("access_token"));
    }

    private String url(String path) throws RequestException {
        String base = provider().getPlatformRestUrl();
        if (TextUtils.isEmpty(base)) {
            throw new RequestException(0, "no platform address");
        }
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    private interface OnData {
        void onData(JsonObject data) throws Exception;
    }

    /** A failed platform request, with the reply's code (0 when there was no reply). */
    public static class RequestException extends IOException {
        public final int code;

        public RequestException(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    /**
     * The platform's JSON reply; one with a "code" other than 1, or an HTTP error without one, fails with the reply's
     * text (a RequestException carrying that code).
     */
    public static JsonObject reply(Response response) throws IOException {
        String body = response.body() == null ? "" : response.body().string();
        JsonObject data;
        try {
            data = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            if (response.isSuccessful()) {
                throw e;
            }
            data = new JsonObject();
        }
        int code = data.has("code") ? data.get("code").getAsInt() : (response.isSuccessful() ? 1 : response.code());
        if (code != 1) {
            throw new RequestException(code, data.has("text") ? data.get("text").getAsString() : response.message());
        }
        return data;
    }

    private Disposable request(Callable<Request.Builder> builder, ResponseCallback<JsonObject> callback, OnData onData) {
        return Observable.fromCallable(() -> {
                    try (Response response = client.newCall(builder.call().build()).execute()) {
                        JsonObject data = reply(response);
                        if (onData != null) {
                            onData.onData(data);
                        }
                        return data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onResponse(data);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onFailure(error instanceof RequestException ? ((RequestException) error).code : 0,
                                error.getMessage(), null);
                    }
                });
    }
}
