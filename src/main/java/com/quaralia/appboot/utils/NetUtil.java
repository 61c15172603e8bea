/*
 * Fetches two JSON descriptors over HTTP GET and downloads a plugin APK for the boot screen. Each
 * JSON request builds its URL from a configured base (the AppBootHelper value if non-empty, else a
 * string resource) plus the app_key resource. It then reads the whole body line by line and
 * returns it as text, returns the HTTP status code as text on a non-200 response, or returns null
 * when the URL is rejected. Parsing is a separate step: Gson for the check JSON and org.json for
 * the update JSON. init must be called on the singleton before the URL-building methods run,
 * because they resolve resources through application.
 */
package com.quaralia.appboot.utils;

import android.app.Application;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quaralia.appboot.AppBootHelper;
import com.quaralia.appboot.R;
import com.quaralia.appboot.bean.AppBootCheckBean;
import com.quaralia.appboot.bean.AppBootUpdateJsonBean;
import com.google.gson.Gson;

import g.f.q.log.AppLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 网络连接的工具类
 *
 */
public class NetUtil {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built instance to other threads.
     */
    public volatile static NetUtil instance;
    public Application application;

    public static NetUtil getInstance() {
        if (instance == null) {
            synchronized (NetUtil.class) {
                if (instance == null) {
                    instance = new NetUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the Application used for every string-resource lookup; the URL-building methods
     * dereference it outside any try, so they throw NullPointerException if init was not called
     * first.
     */
    public void init(Application application) {
        this.application = application;
    }

    /**
     * @return 返回AppBoot.json字符串
     * @throws Exception 网络连接异常
     */
    public String getAppBootCheckJson() throws Exception {
        String baseUrl = null;
        if (TextUtils.isEmpty(AppBootHelper.INSTANCE.getCheckJsonUrl())) {
            // 使用R.string.xxx设置的地址
            baseUrl = application.getString(R.string.appboot_check_json_url);
        } else {
            // 使用AppBootHelper设置的地址
            baseUrl = AppBootHelper.INSTANCE.getCheckJsonUrl();
        }

        // Rejects an empty base, or one that URLUtil.isNetworkUrl does not accept as http/https,
        // with null before any connection is attempted.
        if (TextUtils.isEmpty(baseUrl) || !URLUtil.isNetworkUrl(baseUrl)) {
            return null;
        }

        // The check URL is base + "_" + app_key + ".json"; e.g. base "…/cfg" with key "k" gives
        // "…/cfg_k.json".
        String checkUrl = concatAppBootCheckUrl(baseUrl);
        if (TextUtils.isEmpty(checkUrl) || !URLUtil.isNetworkUrl(checkUrl)) {
            return null;
        }

        URL url = new URL(checkUrl);
        AppLog.logDebug(() -> url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // One-second connect and read timeouts; a slow or unreachable server surfaces as an
        // exception thrown to the caller, since this method does not catch.
        connection.setConnectTimeout(1000);
        connection.setReadTimeout(1000);
        connection.setRequestMethod("GET");
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream is = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            String result = "";
            String jsonLine;
            while ((jsonLine = reader.readLine()) != null) {
                // Each line gets a trailing "\n", so the result ends with a newline even if the
                // body did not.
                result += jsonLine + "\n";
            }
            reader.close();
            connection.disconnect();
            return result;
        }

        // A non-200 response returns the status code as a string, e.g. "404", so the caller has to
        // tell a code apart from a JSON body itself.
        String code = String.valueOf(connection.getResponseCode());
        connection.disconnect();
        return code;
    }

    /**
     * @param jsonContent AppBoot.json中的json字符串
     * @return 返回AppBootCheckBean对象
     */
    public AppBootCheckBean parseCheckBean(String jsonContent) {
        // Gson returns null for null input; malformed JSON throws to the caller instead of
        // returning null.
        Gson gson = new Gson();
        return gson.fromJson(jsonContent, AppBootCheckBean.class);
    }

    /**
     * @return 返回Update.json字符串
     */
    public String getAppUpdateJson() {
        String baseUrl = getBaseUrl();
        if (TextUtils.isEmpty(baseUrl) || !URLUtil.isNetworkUrl(baseUrl)) {
            return null;
        }

        // Appends app_key + "_" + platform + ".json" directly, relying on getBaseUrl's trailing
        // slash: "x/" with key k and platform p gives "x/k_p.json".
        baseUrl = concatAppBootUpdateUrl(baseUrl);
        try {
            URL url = new URL(baseUrl);
            AppLog.logDebug(() -> url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Unlike the check request, no timeouts are set here, and every exception is caught
            // below, so bad URLs and network failures both come back as null.
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                String result = "";
                String jsonLine;
                while ((jsonLine = reader.readLine()) != null) {
                    result += jsonLine + "\n";
                }
                reader.close();
                connection.disconnect();
                return result;
            }

            String code = String.valueOf(connection.getResponseCode());
            connection.disconnect();
            return code;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @param jsonContent Update.json中的json字符串
     * @return 返回AppBootUpdateJsonBean对象
     */
    public AppBootUpdateJsonBean parseUpdateJson(String jsonContent) {

        try {
            // Each missing key becomes "" instead of throwing; invalid JSON or a non-numeric
            // is_auto_update lands in the catch and yields null.
            JSONObject resultJson = new JSONObject(jsonContent);
            AppBootUpdateJsonBean bean = new AppBootUpdateJsonBean();
            bean.setPluginApkDownloadUrl(resultJson.has("plugin_apk_download_url") ? resultJson.getString("plugin_apk_download_url") : "");
            bean.setPluginApkVersion(resultJson.has("plugin_apk_version") ? resultJson.getString("plugin_apk_version") : "");
            // is_auto_update is read as an int and stored as text: 1 becomes "1", and an absent
            // key becomes "".
            bean.setIsAutoUpdate((resultJson.has("is_auto_update") ? resultJson.getInt("is_auto_update") : "") + "");
            bean.setMainApkDownloadUrl(resultJson.has("main_apk_download_url") ? resultJson.getString("main_apk_download_url") : "");

            return bean;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 下载插件安装包
     *
     * @param appKey         程序唯一标识
     * @param pluginApkUrl   插件安装包下载路径
     * @return 返回插件安装包下载完成状态 -1：appKey或pluginApkUrl为null或空字符串，  插件安装包下载参数有问题
     *                                  0：连接失败或者下载过程出现异常，  后台连接不上
     *                                  1：插件安装包已存在或成功下载插件安装包
     *                                  其他的返回值：连接成功，但是无法下载文件，  后台连接不上
     */
    public int downPluginApk(String appKey, String pluginApkUrl) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pluginApkUrl)) {
            //应用标识或插件安装包下载地址为空
            return -1;
        }

        // The target is <plugin APK dir>/<appKey>.apk; an existing file counts as success without
        // checking its version or contents.
        File pluginApkFile = new File(CommonUtil.getInstance().getPluginApkPath() + File.separator + appKey + ".apk");
        if (pluginApkFile.exists()) {
            //插件安装包已存在，直接跳过下载
            return 1;
        }

        try {
            URL url = new URL(pluginApkUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream inputStream = connection.getInputStream()) {
                    // The whole body is buffered in memory before the file is opened, so a failed
                    // read leaves no file; a failed write deletes the partial file and rethrows,
                    // and the outer catch turns that into 0.
                    byte[] data = readInputStream(inputStream);

                    try (FileOutputStream outputStream = new FileOutputStream(pluginApkFile)) {
                        outputStream.write(data);
                    } catch (IOException e) {
                        pluginApkFile.delete();
                        throw e;
                    }
                } finally {
                    connection.disconnect();
                }

                return 1;
            }
            // A non-200 response returns the raw status, e.g. 404, which stays distinct from the
            // -1, 0 and 1 results.
            int code = connection.getResponseCode();
            connection.disconnect();
            return code;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //连接失败
        return 0;
    }

    /**
     * Reads to end of stream in 1024-byte chunks and returns all bytes; it does not close
     * inputStream, so the caller owns that.
     */
    public static byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    private String concatAppBootCheckUrl(String baseUrl) {
        return baseUrl + "_" + application.getString(R.string.app_key) + ".json";
    }

    private String concatAppBootUpdateUrl(String baseUrl) {
        return baseUrl + application.getString(R.string.app_key) + "_" + application.getString(R.string.platform) + ".json";
    }

    private String getBaseUrl() {
        String baseUrl = null;
        if (TextUtils.isEmpty(AppBootHelper.INSTANCE.getUpdateJsonUrl())) {
            // 使用R.string.xxx设置的地址
            baseUrl = application.getString(R.string.appboot_update_json_url);
        } else {
            // 使用AppBootHelper设置的地址
            baseUrl = AppBootHelper.INSTANCE.getUpdateJsonUrl();
        }
        // Returns null for an empty base; otherwise the base is made to end with "/" before the
        // segment below is removed.
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }

        // 屏蔽xxx/rest/mobileappclient地址
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        // Removes "/rest/mobileappclient" wherever it occurs; adding the slash first means
        // "x/rest/mobileappclient" becomes "x/rest/mobileappclient/" and then "x/".
        baseUrl = baseUrl.replace("/rest/mobileappclient", "");
        return baseUrl;
    }

}
