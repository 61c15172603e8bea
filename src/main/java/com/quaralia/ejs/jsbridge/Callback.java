/*
 * Carries one page call's callback id and a weak reference to its web view, and sends the answer
 * back as a JavaScript call. The applySuccess and applyFail variants build the response body
 * through JsResponseFactory, and toJson converts arbitrary results. apply wraps the body with the
 * port in an ECJsResponse and runs it on the view's thread.
 */
package com.quaralia.ejs.jsbridge;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.quaralia.ec.core.bridge.domain.ECJsResponse;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.jsbridge.message.JsResponseFactory;

/**
 * Answer to one bridge call. The port is the callback id the page sent; the answer goes back to
 * the page as JSBridge._handleMessageFromNative({responseId, responseData: {code, msg, result}}).
 */
public class Callback {

    public static final String JS_HANDLER = "JSBridge._handleMessageFromNative";

    public final String port;
    /**
     * Held weakly so a pending answer does not keep a closed page's web view alive; once the
     * reference is cleared, answers are dropped.
     */
    public final WeakReference<WebView> webViewRef;

    public Callback(String port, WebView webView) {
        this.port = port;
        this.webViewRef = new WeakReference<>(webView);
    }

    public String getPort() {
        return port;
    }

    public void applySuccess() {
        apply(JsResponseFactory.INSTANCE.createSuccess(null));
    }

    public void applySuccess(Map<String, Object> result) {
        // The casts send Map and JSONObject results through toJson instead of back into these
        // overloads.
        applySuccess((Object) result);
    }

    public void applySuccess(JSONObject result) {
        applySuccess((Object) result);
    }

    public void applySuccess(JsonObject result) {
        apply(JsResponseFactory.INSTANCE.createSuccess(result));
    }

    public void applySuccess(Object result) {
        apply(JsResponseFactory.INSTANCE.createSuccess(toJson(result)));
    }

    public void applyFail(String msg) {
        apply(JsResponseFactory.INSTANCE.createError(msg));
    }

    /**
     * Reports a page load error; the port is the error code.
     */
    public void applyNativeError(String url, String description) {
        JsonObject data = JsResponseFactory.INSTANCE.createError(description);
        JsonObject result = new JsonObject();
        result.addProperty("url", url);
        data.add("result", result);
        apply(data);
    }

    public static JsonElement toJson(Object result) {
        if (result == null) {
            return null;
        }
        if (result instanceof JsonElement) {
            return (JsonElement) result;
        }
        if (result instanceof Map) {
            // Maps go through org.json text and back into Gson, so a map with a = 1 becomes the
            // JsonObject {"a":1}.
            return JsonParser.parseString(new JSONObject((Map) result).toString());
        }
        if (result instanceof Collection) {
            return JsonParser.parseString(new JSONArray((Collection) result).toString());
        }
        if (result instanceof JSONObject || result instanceof JSONArray) {
            return JsonParser.parseString(result.toString());
        }
        if (result instanceof String) {
            return new JsonPrimitive((String) result);
        }
        if (result instanceof Number) {
            return new JsonPrimitive((Number) result);
        }
        if (result instanceof Boolean) {
            return new JsonPrimitive((Boolean) result);
        }
        // Any other object is turned into a tree by Gson reflection over its fields.
        return new Gson().toJsonTree(result);
    }

    public void apply(JsonObject responseData) {
        final WebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        String data = new Gson().toJson(new ECJsResponse(port, responseData, null));
        final String script = "javascript:" + JS_HANDLER + "(" + data + ")";
        // WebView methods must run on the view's thread, so loading the script is posted there.
        // The script calls the handler with the serialized response as its argument.
        webView.post(() -> webView.loadUrl(script));
    }
}
