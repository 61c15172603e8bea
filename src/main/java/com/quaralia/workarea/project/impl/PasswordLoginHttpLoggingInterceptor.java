/*
 * Records diagnostic copies of selected HTTP exchanges. intercept first builds a JSON record of
 * the URL, method, headers and request body, then lets the call proceed. It then adds the timing,
 * the request as actually sent, the status, the response headers and the response body, and hands
 * the record to PasswordLoginDiagnosticLog.rawHttp. Only requests whose path passes shouldRecord
 * are recorded; all others go straight through. An IOException or RuntimeException is recorded
 * with its type and message and then rethrown, so callers see the same outcome whether or not the
 * call is logged.
 */
package com.quaralia.workarea.project.impl;

import com.quaralia.workarea.project.utils.PasswordLoginDiagnosticLog;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 密码登录专用 OkHttp 拦截器：记录原始 HTTP 请求/响应报文。
 */
public final class PasswordLoginHttpLoggingInterceptor implements Interceptor {
    public static final Charset UTF8 = StandardCharsets.UTF_8;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!shouldRecord(request)) {
            return chain.proceed(request);
        }
        long startTime = System.currentTimeMillis();
        JsonObject record = new JsonObject();
        record.addProperty("url", request.url().toString());
        record.addProperty("method", request.method());
        record.addProperty("requestHeaders", request.headers().toString());
        record.addProperty("requestContentType", request.body() == null ? "" : String.valueOf(request.body().contentType()));
        // The body is read by writing it into a throwaway buffer before proceeding; a read failure
        // becomes a placeholder string instead of aborting the call.
        record.addProperty("requestBody", readRequestBody(request.body()));
        try {
            Response response = chain.proceed(request);
            // response.request() is the request OkHttp actually sent. It can differ from the
            // application's request after later interceptors add headers, or after a redirect or
            // authentication retry, which is why a second set of request fields is recorded.
            Request networkRequest = response.request();
            record.addProperty("durationMs", System.currentTimeMillis() - startTime);
            record.addProperty("networkRequestHeaders", networkRequest.headers().toString());
            record.addProperty("networkRequestContentType", networkRequest.body() == null ? "" : String.valueOf(networkRequest.body().contentType()));
            record.addProperty("networkRequestBody", readRequestBody(networkRequest.body()));
            record.addProperty("httpCode", response.code());
            record.addProperty("httpMessage", response.message());
            record.addProperty("responseHeaders", response.headers().toString());
            record.addProperty("responseBody", readResponseBody(response));
            PasswordLoginDiagnosticLog.rawHttp(record);
            return response;
        } catch (IOException | RuntimeException exception) {
            record.addProperty("durationMs", System.currentTimeMillis() - startTime);
            record.addProperty("exceptionType", exception.getClass().getName());
            record.addProperty("exceptionMessage", exception.getMessage());
            PasswordLoginDiagnosticLog.rawHttp(record);
            throw exception;
        }
    }

    public static boolean shouldRecord(Request request) {
        // The path is lower-cased with Locale.ROOT so matching ignores case. The applogin cases
        // use endsWith, so /x/applogin and /x/applogin/ are recorded but /x/applogin/extra is not.
        String path = request.url().encodedPath().toLowerCase(Locale.ROOT);
        return path.contains("/qhzwdtregister/checkuserexist")
                || path.contains("/zwdtqhapplogin/appisloginbyup")
                || path.contains("/qhzwdtuserseting/private/getaccountinfo")
                || path.endsWith("/applogin")
                || path.endsWith("/applogin/")
                || path.contains("/mobileappclient/mobilelogin")
                || path.contains("/system/tablist");
    }

    public static String readRequestBody(RequestBody requestBody) {
        if (requestBody == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            return buffer.readString(getCharset(requestBody.contentType()));
        } catch (Exception exception) {
            return "<request body read failed: " + exception + ">";
        }
    }

    public static String readResponseBody(Response response) {
        if (response.body() == null) {
            return "";
        }
        try {
            // peekBody copies the body without consuming it, so the caller can still read the
            // response. Long.MAX_VALUE means the whole body is buffered in memory, however large
            // it is.
            return response.peekBody(Long.MAX_VALUE).string();
        } catch (Exception exception) {
            return "<response body read failed: " + exception + ">";
        }
    }

    public static Charset getCharset(MediaType contentType) {
        if (contentType == null) {
            return UTF8;
        }
        // Falls back to UTF-8 when the content type names no charset, as with a bare
        // application/json.
        Charset charset = contentType.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }
}
