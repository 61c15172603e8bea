package app.module.sso.provider;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import app.callback.ResponseCallback;
import app.framework.base.startup.task.BackgroundTask;
import app.framework.core.task.callback.TaskCallback;
import app.route.RouteAction;
import app.service.ServiceLocator;
import app.startup.ConfigStore;
import core.frame.app.model.FrmModel;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Answers "sso.provider.serverOperation" against the OAuth server ("oauth-rest-url", else the platform
 * address), on a background task with the answer on the main thread.
 * refreshToken: trades the refresh_token for a new token, which the common info provider then keeps; unless
 * isforce is "1", a token this plugin refreshed that is still within its lifetime is answered as it is. When
 * the refresh fails and isautologout is "1", the user is sent back to the login.
 * cancelToken: revokes the current token at the server.
 */
public class SsoServerOperation extends RouteAction {

    private static final OkHttpClient client = new OkHttpClient();

    public BackgroundTask backgroundTask;

    private ICommonInfoProvider provider() {
        return ServiceLocator.getService(ICommonInfoProvider.class);
    }

    @Override
    public void invoke(Context context, Map<String, String> data, ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(data, callback)) {
            return;
        }
        String method = data.get("method");
        if ("refreshToken".equalsIgnoreCase(method)) {
            refreshToken("1".equals(data.get("isforce")), "1".equals(data.get("isautologout")), callback);
        } else if ("cancelToken".equalsIgnoreCase(method)) {
            cancelToken(callback);
        } else {
            dataError(callback);
        }
    }

    public void refreshToken(boolean isForce, final boolean isAutoLogout, final ResponseCallback<JsonObject> callback) {
        final JSONObject token = provider().getToken();
        if (!isForce && SsoModel.isTokenValid()) {
            if (callback != null) {
                callback.onResponse(JsonParser.parseString(token.toString()).getAsJsonObject());
            }
            return;
        }
        final String refreshToken = token.optString("refresh_token");
        final String clientId = provider().getAppKey();
        execute(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                if (TextUtils.isEmpty(refreshToken)) {
                    throw new IOException("no refresh_token");
                }
                FormBody form = new FormBody.Builder()
                        .add("grant_type", "refresh_token")
                        .add("client_id", clientId == null ? "" : clientId)
                        .add("refresh_token", refreshToken)
                        .build();
                JsonObject answer = post("oauth2/token", form, null);
                if (!answer.has("access_token") || TextUtils.isEmpty(answer.get("access_token").getAsString())) {
                    throw new IOException("no access_token");
                }
                // Fields the answer leaves out (e.g. jsessionid) stay as they were.
                JSONObject fresh = new JSONObject(answer.toString());
                Iterator<String> keys = fresh.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    token.put(key, fresh.get(key));
                }
                provider().setToken(token);
                SsoModel.tokenRefreshed(token.optLong("expires_in"));
                return JsonParser.parseString(token.toString()).getAsJsonObject();
            }
        }, callback, isAutoLogout);
    }

    public void cancelToken(ResponseCallback<JsonObject> callback) {
        // Read now: callers clear the token right after routing here.
        final String accessToken = provider().getToken().optString("access_token");
        final String clientId = provider().getAppKey();
        execute(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                if (TextUtils.isEmpty(accessToken)) {
                    return new JsonObject();
                }
                FormBody form = new FormBody.Builder()
                        .add("client_id", clientId == null ? "" : clientId)
                        .add("token", accessToken)
                        .build();
                JsonObject answer = post("oauth2/revoke", form, accessToken);
                SsoModel.destroy();
                return answer;
            }
        }, callback, false);
    }

    private void execute(Callable<JsonObject> call, final ResponseCallback<JsonObject> callback, final boolean isAutoLogout) {
        if (backgroundTask == null) {
            backgroundTask = new BackgroundTask();
        }
        backgroundTask.execute(call, new TaskCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                if (callback != null) {
                    callback.onResponse(result);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (callback != null) {
                    callback.onFailure(-1, e.getMessage(), null);
                }
                if (isAutoLogout) {
                    EpointAppManager.getInstance().reLogin();
                }
            }
        });
    }

    /**
     * The OAuth server's REST root: "oauth-rest-url" (with or without its trailing "rest"), else the platform
     * address, always ending in "rest/".
     */
    private String restUrl() throws IOException {
        String url = ConfigStore.INSTANCE.getString("oauth-rest-url");
        if (TextUtils.isEmpty(url)) {
            url = provider().getPlatformRestUrl();
        }
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no oauth address");
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        if (!url.endsWith("/rest")) {
            url = url + "/rest";
        }
        return url + "/";
    }

    /**
     * A reply with a "code" other than 1, or an HTTP error, fails with the reply's text.
     */
    private JsonObject post(String path, FormBody form, String accessToken) throws IOException {
        Request.Builder builder = new Request.Builder().url(restUrl() + path).post(form);
        if (accessToken != null) {
            builder.header("Authorization", "Bearer " + accessToken);
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            return FrmModel.reply(response);
        }
    }
}
