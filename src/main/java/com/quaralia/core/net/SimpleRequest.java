/*
 * Enqueues one Retrofit call and, when the reply arrives, reads the raw body, parses it with Gson
 * and sends the outcome to success or fail. Those two forward to the ResponseCallback only when
 * one was given. The setters return this for chaining. responseType is read only when the response
 * arrives.
 */
package com.quaralia.core.net;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import app.callback.ResponseCallback;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one retrofit call and hands its JSON to a ResponseCallback.
 * Response type 0 hands over the whole body; type 1 (the default) expects the platform form
 * {"status":{"code":1,"text":""},"custom":{...}} and hands over "custom", or fails with the status.
 */
public class SimpleRequest {
    private static final String TAG = "SimpleRequest";

    /**
     * This flag is static, so it switches debug logging of the URL, HTTP code and full body for
     * every request at once.
     */
    public static boolean NEED_LOG = false;

    private final Call<ResponseBody> call;
    private final ResponseCallback<JsonObject> callback;
    /**
     * Any value other than 0 takes the status-and-custom path.
     */
    private int responseType = 1;
    private boolean autoRefreshToken = true;

    public SimpleRequest(Call<ResponseBody> call, ResponseCallback<JsonObject> callback) {
        this.call = call;
        this.callback = callback;
    }

    public SimpleRequest setResponseType(int responseType) {
        this.responseType = responseType;
        return this;
    }

    public SimpleRequest setAutoRefreshToken(boolean autoRefreshToken) {
        this.autoRefreshToken = autoRefreshToken;
        return this;
    }

    public boolean isAutoRefreshToken() {
        return autoRefreshToken;
    }

    public void call() {
        if (NEED_LOG) {
            Log.d(TAG, "request " + call.request().url());
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                String body;
                try {
                    // On an HTTP error the error body is read, so the server's text is logged. A
                    // missing body becomes an empty string.
                    ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    fail(-1, e.getMessage(), null);
                    return;
                }
                if (NEED_LOG) {
                    Log.d(TAG, "response " + response.code() + " " + body);
                }
                // An HTTP failure, for example 404, ends as fail(404, reason phrase, null) before
                // any JSON parsing. An error envelope in that body is therefore never examined.
                if (!response.isSuccessful()) {
                    fail(response.code(), response.message(), null);
                    return;
                }
                JsonObject json;
                try {
                    // Malformed text throws and is caught. Valid JSON that is not an object, such
                    // as [1], also yields null. Both end in fail(-1, ...).
                    JsonElement element = JsonParser.parseString(body);
                    json = element.isJsonObject() ? element.getAsJsonObject() : null;
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json == null) {
                    fail(-1, "返回数据格式错误", null);
                    return;
                }
                if (responseType == 0) {
                    success(json);
                    return;
                }
                JsonObject status = json.has("status") && json.get("status").isJsonObject()
                        ? json.getAsJsonObject("status") : null;
                // A missing status object or code counts as -1, which goes down the failure
                // branch.
                int code = status != null && status.has("code") ? status.get("code").getAsInt() : -1;
                if (code == 1) {
                    JsonElement custom = json.get("custom");
                    // Only code 1 succeeds. A missing or non-object custom turns into an empty
                    // JsonObject, so onResponse never receives null on this path.
                    success(custom != null && custom.isJsonObject() ? custom.getAsJsonObject() : new JsonObject());
                } else {
                    String text = status != null && status.has("text") ? status.get("text").getAsString() : "";
                    // For example, {"status":{"code":0,"text":"x"}} gives fail(0, "x", json),
                    // passing the whole reply so the caller can inspect it.
                    fail(code, text, json);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                if (NEED_LOG) {
                    Log.d(TAG, "failure " + t);
                }
                // Transport errors such as timeouts have no HTTP code, so they are reported as -1
                // with the throwable's message.
                fail(-1, t.getMessage(), null);
            }
        });
    }

    private void success(JsonObject data) {
        if (callback != null) {
            callback.onResponse(data);
        }
    }

    /**
     * With no callback set, both outcomes are dropped silently.
     */
    private void fail(int code, String message, JsonObject data) {
        if (callback != null) {
            callback.onFailure(code, message, data);
        }
    }
}
