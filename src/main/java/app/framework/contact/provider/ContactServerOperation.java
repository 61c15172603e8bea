package app.framework.contact.provider;

import com.base.common.util.date.DateFormatter;
import app.startup.ConfigStore;
import com.quaralia.app.presenter.ContactPresenter;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.Map;

import app.callback.ResponseCallback;
import app.framework.base.startup.task.BackgroundTask;
import app.framework.core.task.callback.TaskCallback;
import app.route.RouteAction;
import app.service.ServiceLocator;
import core.frame.app.model.FrmModel;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Answers "contact.provider.serverOperation": the route's data go as a form, as the logged-in user, to the platform
 * path "rest/contact/" + method, on a background task with the answer on the main thread. A reply with a "code"
 * other than 1 fails with its code and text. The org tree that "synOrganization" gives is kept on the phone.
 */
public class ContactServerOperation extends RouteAction {

    private static final OkHttpClient client = new OkHttpClient();

    public BackgroundTask backgroundTask;

    @Override
    public void invoke(Context context, Map<String, String> data, final ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(data, callback)) {
            return;
        }
        final String method = data.get("method");
        if (TextUtils.isEmpty(method)) {
            dataError(callback);
            return;
        }
        final ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        final FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : data.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        if (backgroundTask == null) {
            backgroundTask = new BackgroundTask();
        }
        backgroundTask.execute(() -> {
            String base = provider.getPlatformRestUrl();
            if (TextUtils.isEmpty(base)) {
                throw new FrmModel.RequestException(0, "no platform address");
            }
            Request request = new Request.Builder().url((base.endsWith("/") ? base : base + "/") + "rest/contact/" + method)
                    .header("Authorization", "Bearer " + provider.getToken().optString("access_token"))
                    .post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                return FrmModel.reply(response);
            }
        }, new TaskCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                if ("synOrganization".equals(method)) {
                    // the org tree kept on the phone, for the contact pages when the network fails
                    ConfigStore.INSTANCE.putString(ContactPresenter.OFFLINE_ORG, result.toString());
                    ConfigStore.INSTANCE.putString("key_lastSynTime", DateFormatter.format(new java.util.Date(), DateFormatter.PATTERN));
                }
                if (callback != null) {
                    callback.onResponse(result);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (callback != null) {
                    callback.onFailure(e instanceof FrmModel.RequestException ? ((FrmModel.RequestException) e).code : -1,
                            e.getMessage(), null);
                }
            }
        });
    }
}
