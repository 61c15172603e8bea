/*
 * Records password-login diagnostics as one-line JSON records. Each event carries the time, trace
 * id, stage, result, thread name and caller key-value pairs, and every value first passes through
 * safeText, which removes line breaks, masks e-mail addresses and runs of seven or more digits,
 * and caps the length. write sends each record two ways: it appends a line to records.log under
 * the app's external files directory, holding FILE_LOCK, and it hands the JSON to the
 * daily-records route with method "write". checkpoint and terminal then send "flush" on the same
 * route. environment sets currentTraceId so that later rawHttp summaries, which go only to the
 * external file, carry the same trace.
 */
package com.quaralia.workarea.project.utils;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.startup.AppContext;
import app.startup.ConfigStore;
import app.device.DeviceUtils;
import app.router.ComponentRouter;
import app.service.ServiceLocator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 登录诊断日志工具类
 * <p>
 * 用于在登录流程各阶段记录关键检查点，
 * 日志同时路由到 daily-records 模块写入本地文件，
 * 并写入应用外部文件目录下的 records.log。
 */
public final class PasswordLoginDiagnosticLog {

    /**
     * write and flush both target this route, and a "method" entry in the data map tells the two
     * calls apart.
     */
    public static final String ROUTE = "dailyrecords.provider.localOperation";
    public static final String TAG = "PasswordLoginLog";
    public static final String EXTERNAL_FILE_NAME = "records.log";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; once the file reaches this size, the next write
     * truncates it instead of appending.
     */
    public static final long MAX_EXTERNAL_FILE_SIZE = 10L * 1024L * 1024L;
    /**
     * safeText cuts longer text to this many characters and appends "...", so a stored value can
     * be up to 303 characters.
     */
    public static final int MAX_TEXT_LENGTH = 300;
    /**
     * TYPE and TYPE_NAME are sent with every routed write as "type" and "typeName".
     */
    public static final String TYPE = "9";
    public static final String TYPE_NAME = "password_login";

    /**
     * Serializes writeExternal so lines from different threads don't interleave and the size check
     * and the file open happen as one step.
     */
    public static final Object FILE_LOCK = new Object();
    /**
     * Process-wide counter: incrementAndGet makes the first id end in "-1" and keeps ids distinct
     * within the same millisecond.
     */
    public static final AtomicLong TRACE_SEQUENCE = new AtomicLong();
    /**
     * Volatile so rawHttp on any thread sees the id last set by environment; it stays empty until
     * environment is called.
     */
    public static volatile String currentTraceId = "";

    /**
     * 生成登录流程的traceId，由当前时间与自增序号（均为36进制）组成
     *
     * @return 生成的traceId，例如"1905ab-2"
     */
    public static String newTraceId() {
        // Both parts are base 36, so for example sequence 36 is written as "10".
        long sequence = TRACE_SEQUENCE.incrementAndGet();
        return Long.toString(System.currentTimeMillis(), 36) + "-" + Long.toString(sequence, 36);
    }

    /**
     * 记录一个登录阶段检查点并立即flush
     *
     * @param traceId 本次登录的traceId
     * @param stage 阶段标识
     * @param result 阶段结果标识，例如 "dispatch"
     * @param keyValues 可选的键值对，格式为 key1,val1,key2,val2, 用于补充上下文
     */
    public static void checkpoint(String traceId, String stage, String result, String... keyValues) {
        // event already sends the record to both sinks; flush then asks the routed module to
        // persist what it has buffered.
        event(traceId, stage, result, keyValues);
        flush();
    }

    /**
     * 记录一个终态并立即flush
     *
     * @param traceId 本次登录的traceId
     * @param stage 终态阶段标识
     * @param result 终态结果标识
     * @param keyValues 可选的补充键值对
     */
    public static void terminal(String traceId, String stage, String result, String... keyValues) {
        // Behaves exactly like checkpoint; only the stage and result values mark the record as a
        // final state.
        event(traceId, stage, result, keyValues);
        flush();
    }

    /**
     * 设置当前traceId并记录登录环境基础信息
     * 把设备、网络、应用版本、服务地址、SSO开关等上下文一次性记录下来。
     *
     * @param traceId 本次登录的traceId
     * @param loginType 本次登录类型
     * @param hasAccount account是否非空
     * @param hasPassword password是否非空
     */
    public static void environment(String traceId, String loginType, boolean hasAccount, boolean hasPassword) {
        // Set before the try so rawHttp records get this id even if gathering the environment
        // fails.
        currentTraceId = traceId;
        try {
            ICommonInfoProvider tsgService = ServiceLocator.getService(ICommonInfoProvider.class);
            // Arguments alternate name and value, and each URL is reduced by endpointSummary to
            // scheme, host, port and path.
            checkpoint(traceId, "login_start", "dispatch", "loginType", loginType, "hasAccount",
                    String.valueOf(hasAccount), "hasPassword", String.valueOf(hasPassword), "manufacturer",
                    Build.MANUFACTURER, "model", Build.MODEL, "device", Build.DEVICE, "sdk",
                    String.valueOf(Build.VERSION.SDK_INT), "osRelease", Build.VERSION.RELEASE, "appVersion",
                    getAppVersion(), "networkType", getNetworkType(), "ssoEnabled",
                    String.valueOf(tsgService.pluginEnable("sso")), "siteRest",
                    endpointSummary(ConfigStore.INSTANCE.getString("site-rest-url")), "otherAppLogin",
                    endpointSummary(ConfigStore.INSTANCE.getString("otherapp-login-url")), "businessRest",
                    endpointSummary(tsgService.getBusinessRestUrl()));
        } catch (Exception e) {
            // Calls event rather than checkpoint, so no flush is sent on this path; only the
            // exception's class name is kept.
            event(traceId, "login_start", "environment_unavailable", "errorType", e.getClass().getSimpleName());
        }
    }

    /**
     * 记录HTTP日志，补充时间、日志类型与当前traceId后只将脱敏后的摘要写入外部文件。
     *
     * @param record 需要写入的HTTP日志记录
     */
    public static void rawHttp(JsonObject record) {
        // A null record produces no output at all.
        if (record == null) {
            return;
        }
        // Only this summary reaches the file, never the full response, and nothing is routed to
        // the daily-records module.
        JsonObject summary = new JsonObject();
        summary.addProperty("time", System.currentTimeMillis());
        summary.addProperty("logType", "http_raw");
        summary.addProperty("traceId", currentTraceId);
        summary.addProperty("summary", responseSummary(record));
        writeExternal(summary);
    }

    /**
     * 通过路由通知日志模块将暂存的日志写入本地文件
     */
    public static void flush() {
        try {
            Map<String, String> data = new HashMap<>();
            data.put("method", "flush");
            // The route's return value is not used and any routing exception is ignored.
            ComponentRouter.getInstance().routePathWithData(AppContext.getApplication(), ROUTE, data, null);
        } catch (Exception ignored) {
        }
    }

    public static void write(JsonObject record) {
        // writeExternal catches its own errors, so the routed write still happens when the file
        // write fails.
        writeExternal(record);
        try {
            Map<String, String> data = new HashMap<>();
            data.put("method", "write");
            // The whole record is serialized into one string under "log".
            data.put("log", record.toString());
            data.put("type", TYPE);
            data.put("typeName", TYPE_NAME);
            ComponentRouter.getInstance().routePathWithData(AppContext.getApplication(), ROUTE, data, null);
        } catch (Exception ignored) {
        }
    }

    public static void writeExternal(JsonObject record) {
        synchronized (FILE_LOCK) {
            try {
                // getExternalFilesDir(null) is null when external storage is unavailable, and the
                // record is then dropped.
                File directory = AppContext.getApplication().getExternalFilesDir(null);
                if (directory == null) {
                    return;
                }
                File file = new File(directory, EXTERNAL_FILE_NAME);
                // 超过上限时覆盖重写，否则追加
                boolean append = !file.exists() || file.length() < MAX_EXTERNAL_FILE_SIZE;
                // try-with-resources flushes and closes the writer after every record, so each
                // call writes exactly one line.
                try (BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8))) {
                    writer.write(record.toString());
                    writer.newLine();
                }
            } catch (Exception ignored) {
                // 写日志失败时忽略，不影响正常登录流程
            }
        }
    }

    public static void event(String traceId, String stage, String result, String... keyValues) {
        JsonObject record = new JsonObject();
        record.addProperty("time", System.currentTimeMillis());
        // safeText turns a null argument into the text "null".
        record.addProperty("traceId", safeText(traceId));
        record.addProperty("stage", safeText(stage));
        record.addProperty("result", safeText(result));
        record.addProperty("thread", Thread.currentThread().getName());
        if (keyValues != null) {
            // The i + 1 bound drops a trailing unpaired key: ("a","1","b") stores only a=1. Null
            // or empty keys are skipped together with their value, and a repeated key keeps the
            // later value.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (!TextUtils.isEmpty(keyValues[i])) {
                    record.addProperty(keyValues[i], safeText(keyValues[i + 1]));
                }
            }
        }
        write(record);
    }

    public static String getAppVersion() {
        try {
            // versionName can be null; it then reaches the record as "null" through safeText in
            // event.
            return AppContext.getApplication().getPackageManager()
                    .getPackageInfo(AppContext.getApplication().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static String getNetworkType() {
        try {
            // Whatever DeviceUtils returns is stored as text; any exception gives "unknown".
            return String.valueOf(DeviceUtils.getActiveNetworkType(AppContext.getApplication()));
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * 脱敏地记录服务端地址，只保留scheme://host[:port]+path部分，去掉query等其余部分。
     *
     * @param value 需要提取端点信息的完整URL 字符串
     * @return 返回脱敏后的端点信息，如"https://api.example.com/login"
     */
    public static String endpointSummary(String value) {
        // Null or empty input gives "empty".
        if (TextUtils.isEmpty(value)) {
            return "empty";
        }
        try {
            Uri uri = Uri.parse(value);
            // Input without a scheme or host, e.g. "api/login", gives "invalid(length=9)", so only
            // the length is recorded.
            if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
                return "invalid(length=" + value.length() + ")";
            }
            StringBuilder builder = new StringBuilder();
            builder.append(uri.getScheme()).append("://").append(uri.getHost());
            if (uri.getPort() > -1) {
                builder.append(':').append(uri.getPort());
            }
            if (!TextUtils.isEmpty(uri.getPath())) {
                builder.append(uri.getPath());
            }
            return builder.toString();
        } catch (Exception e) {
            return "invalid(length=" + value.length() + ")";
        }
    }

    /**
     * 将异常摘要按safeText规则脱敏、替换换行符并裁短。
     *
     * @param value 需要格式化的异常摘要字符串
     * @return 返回脱敏后的异常摘要字符串
     */
    public static String errorSummary(String value) {
        // Delegates entirely to safeText; no other processing is done here.
        return safeText(value);
    }

    public static String jsonValue(JsonElement value) {
        // A Java null and a JSON null both give "null".
        if (value == null || value.isJsonNull()) {
            return "null";
        }
        try {
            if (value.isJsonPrimitive()) {
                // 返回JSON基础类型的内容，截断由responseSummary统一执行
                return value.getAsString();
            }
            // Objects and arrays yield only their class name, such as "JsonObject", so nested
            // content never reaches the log.
            return value.getClass().getSimpleName();
        } catch (Exception e) {
            return "unreadable";
        }
    }

    /**
     * 生成HTTP响应的摘要，仅包含keys、code、text，脱敏并截断。
     *
     * @param response 需要生成摘要的响应体JsonObject
     * @return 返回摘要字符串
     */
    public static String responseSummary(JsonObject response) {
        if (response == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        // The key set prints as a list, giving e.g. "keys=[code, data, text],code=0,text=ok".
        builder.append("keys=").append(response.keySet());
        if (response.has("code")) {
            builder.append(",code=").append(jsonValue(response.get("code")));
        }
        if (response.has("text")) {
            builder.append(",text=").append(jsonValue(response.get("text")));
        }
        // Masking and the length cap apply to the combined string, not to each part.
        return safeText(builder.toString());
    }

    /**
     * 对文本做安全化处理：去换行、替换邮箱与7位以上的长数字、限制长度。
     * 所有checkpoint/terminal记录的key-value都会经过此方法。
     *
     * @param value 需要安全化处理的原始文本
     * @return 返回安全化处理后的文本
     */
    public static String safeText(String value) {
        if (value == null) {
            return "null";
        }
        // Replacing CR and LF keeps each record on a single line of records.log.
        String result = value.replace('\r', ' ').replace('\n', ' ');
        result = result.replaceAll("(?i)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}", "***@***");
        // The lookarounds match only whole digit runs: "id 12345678" becomes "id ***", "123456"
        // stays, and "abc1234567" becomes "abc***".
        result = result.replaceAll("(?<!\\d)\\d{7,}(?!\\d)", "***");
        // Truncation runs after masking, so a 350-character result becomes its first 300
        // characters plus "...".
        if (result.length() > MAX_TEXT_LENGTH) {
            return result.substring(0, MAX_TEXT_LENGTH) + "...";
        }
        return result;
    }
}
