/*
 * Exposes device features to JavaScript pages through a bridge. callMethod maps a method name from
 * the page to one handler. Each handler reads its parameters from the JSON object with opt*
 * defaults, acts through the page's activity, the web view or the application context, and answers
 * through the Callback with applySuccess (sometimes with a result map) or applyFail.
 * provideMethodNames returns the same names that the switch handles, so a new handler needs an
 * entry in both. Some handlers hand their work to a new thread, a delayed post, a BackgroundTask
 * or an OkHttp async call, so their callback fires later and possibly off the main thread. The
 * beep SoundPool and the ShakeManager listener are shared by the whole process, not owned by one
 * page.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.startup.AppContext;
import app.device.DensityUtils;
import app.device.DeviceUtils;
import app.device.PermissionUtils;
import app.file.FileIntents;
import com.base.common.util.date.DateFormatter;
import app.util.StorageUtil;
import app.startup.ServiceHub;
import app.common.core.util.shake.ShakeListener;
import app.common.core.util.shake.ShakeManager;
import app.framework.base.startup.task.BackgroundTask;
import vendor.platform.web.page.PageHost;
import app.ejs.page.PageController;
import app.mobile.core.util.phone.PhoneUtils;
import app.core.ui.page.control.PageControl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceApi implements IBridgeImpl {

    public static String RegisterName = "device";

    /**
     * 设置手机屏幕方向 setOrientation(pageHost, webView, jsonData, callback);
     */
    public void setOrientation(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        // A missing key gives 1, which is portrait in Android's screen orientation constants. The
        // check accepts -1 (unspecified) through 14 (locked). For example, 0 selects landscape,
        // while 15 or -2 fails with the message below.
        int orientation = jsonData.optInt("orientation", 1);
        if (orientation >= -1 && orientation <= 14) {
            pageHost.getPageControl().getActivity().setRequestedOrientation(orientation);
            callback.applySuccess();
        } else callback.applyFail("orientation值超出范围，请设置-1到14");
    }

    /**
     * 设置是否显示缩放控件 setZoomControl(pageHost, webView, jsonData, callback);
     */
    public void setZoomControl(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        String isShow = jsonData.optString("isShow");
        // Only the exact string "1" shows the controls. A missing key reads as "", and values such
        // as "true" or "yes" also hide them.
        webView.getSettings().setDisplayZoomControls("1".equals(isShow));
        callback.applySuccess();
    }

    /**
     * Cached pool and the sample id returned by load, static and so shared by every page. Both are
     * set on the first successful beep and are not released anywhere in this class.
     */
    private static SoundPool beepPool;
    private static int beepSoundId;

    /**
     * On the first call the pool is built and the asset is loaded, and the sound plays from the
     * load-complete listener once decoding ends, because the sample cannot play before it is
     * loaded. Later calls replay the cached sample directly. The callback is never invoked, and
     * errors are only printed.
     */
    public void beep(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {

        try {
            if (beepPool == null) {
                // Allows up to 10 simultaneous streams on the system audio stream; the last
                // argument is the sample-rate conversion quality.
                SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
                soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
                    // Status 0 means the load succeeded. The arguments play at full left and right
                    // volume, priority 0, no loop and normal rate. Only one load is ever issued on
                    // this pool, so the listener plays the sound once.
                    if (status == 0) pool.play(sampleId, 1, 1, 0, 0, 1);
                });
                AssetFileDescriptor afd = null;
                try {
                    afd = webView.getContext().getAssets().openFd("audio/NewMsg.mp3");
                    beepSoundId = soundPool.load(afd, 1);
                } catch (Exception e) {
                    // The fresh pool is released and the exception rethrown, so beepPool stays
                    // null and the next beep tries again from scratch.
                    soundPool.release();
                    throw e;
                } finally {
                    // The descriptor is closed on both the success path and the failure path.
                    if (afd != null) afd.close();
                }
                // The pool is cached only after load returned without throwing, so a failed setup
                // is never reused.
                beepPool = soundPool;
            } else {
                beepPool.play(beepSoundId, 1, 1, 0, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getDeviceId(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        Map<String, Object> result = new HashMap<>();
        result.put("deviceId", DeviceUtils.getDeviceId(AppContext.getApplication()));
        callback.applySuccess(result);
    }

    public void isTablet(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        Map<String, Object> result = new HashMap<>();
        // The boolean is sent as the integer 1 or 0, the same convention as checkPermissions.
        result.put("isTablet", DeviceUtils.isTablet(AppContext.getApplication()) ? 1 : 0);
        callback.applySuccess(result);
    }

    /**
     * 获取手机网络信息 getNetWorkInfo(pageHost, webView, jsonData, callback);
     */
    public void getNetWorkInfo(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        Map<String, Object> result = new HashMap<>();
        // The network type comes from the page's activity here, while getVendorInfo asks the
        // application context for the same value.
        result.put("netWorkType", DeviceUtils.getActiveNetworkType(pageHost.getPageControl().getActivity()));
        result.put("ip", DeviceUtils.getIpAddress());
        callback.applySuccess(result);
    }

    /**
     * 获取手机屏幕大小 getScreenInfo(pageHost, webView, jsonData, callback);
     */
    public void getScreenInfo(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        Point screenSize = DeviceUtils.getScreenSize(AppContext.getApplication());
        Map<String, Object> result = new HashMap<>();
        // Formatted as width*height, for example "1080*2340".
        result.put("pixel", screenSize.x + "*" + screenSize.y);
        callback.applySuccess(result);
    }

    /**
     * 获取手机设备信息 getVendorInfo(pageHost, webView, jsonData, callback);
     */
    public void getVendorInfo(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        Map<String, Object> result = new HashMap<>();

        String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL;

        // A manufacturer "M" and model "X" give "android M X".
        result.put("uaInfo", "android " + deviceInfo);

        Point screenSize = DeviceUtils.getScreenSize(AppContext.getApplication());
        result.put("pixel", screenSize.x + "*" + screenSize.y);
        result.put("deviceId", DeviceUtils.getDeviceId(AppContext.getApplication()));
        result.put("netWorkType", DeviceUtils.getActiveNetworkType(AppContext.getApplication()));
        callback.applySuccess(result);
    }

    /**
     * 获取手机Mac地址 getMacAddress(pageHost, webView, jsonData, callback);
     */
    public void getMacAddress(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        Map<String, Object> result = new HashMap<>();
        result.put("macAddress", DeviceUtils.getWlanMacAddress());
        callback.applySuccess(result);
    }

    /**
     * 调起拨打电话 callPhone(pageHost, webView, jsonData, callback);
     */
    public void callPhone(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        String phoneNum = jsonData.optString("phoneNum");
        // An absent number is passed on as "". Success is reported as soon as the request is
        // handed off, not after any call is placed.
        PhoneUtils.callPhone(pageHost.getPageControl().getActivity(), phoneNum);
        callback.applySuccess();
    }

    /**
     * 调起发短信 sendMsg(pageHost, webView, jsonData, callback);
     */
    public void sendMsg(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        String phoneNum = jsonData.optString("phoneNum");
        String message = jsonData.optString("message");
        // Sending is delegated to the business API from ServiceHub, and success is reported right
        // after the hand-off whatever it does.
        ServiceHub.INSTANCE.getBusinessApi().sendSms(
                pageHost.getPageControl().getActivity(), phoneNum, message);
        callback.applySuccess();
    }

    /**
     * 关闭输入法键盘 closeInputKeyboard(pageHost, webView, jsonData, callback);
     */
    public void closeInputKeyboard(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        // The keyboard is hidden after a 200 ms delay posted on the web view. If the page control
        // is gone by then, the callback is never invoked.
        webView.postDelayed(() -> {
            PageControl pageControl = pageHost.getPageControl();
            if (pageControl != null) {
                DeviceUtils.hideKeyboard(pageControl.getActivity());
                callback.applySuccess();
            }
        }, 200);
    }

    /**
     * 分享 sendTo(pageHost, webView, jsonData, callback);
     */
    public void sendTo(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {

        String title = jsonData.optString("title");// 标题
        String url = jsonData.optString("url");// 地址
        String imgBase64 = jsonData.optString("imgBase64");// 图片
        String imgURL = jsonData.optString("imgURL");// 图片
        String sdPath = jsonData.optString("sdPath");// 文件路径

        // Runs on a new thread, so decoding the base64 image and writing the file stay off the
        // caller's thread. The callback fires from this thread.
        new Thread(() -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            // The title is always the text, even when empty. With a url it is replaced by title,
            // newline, url; for example, title "News" and url "u" give "News\nu".
            shareIntent.putExtra(Intent.EXTRA_TEXT, title);

            if (!TextUtils.isEmpty(url))
                shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);


            shareIntent.setType("text/plain");

            if (!TextUtils.isEmpty(imgBase64)) {
                try {
                    // The storage path and the timestamp pattern "yyyy-MM-ddHH:mm:ss" are joined
                    // with no separator, so the returned storage path is used as the prefix
                    // exactly as it is.
                    String filename = StorageUtil.getStoragePath() + DateFormatter.format(new Date(), "yyyy-MM-ddHH:mm:ss") + ".jpg";
                    FileIntents.saveBase64ToFile(imgBase64, filename);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileIntents.getUriForFile(new File(filename)));
                    shareIntent.setType("image/*");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(sdPath)) {
                File sdFile = new File(sdPath);
                if (!isShareableFile(pageHost.getPageControl().getContext(), sdFile)) {
                    // Returns before the chooser is started, so a rejected path shares nothing and
                    // gets only the failure callback.
                    callback.applyFail("sdPath不可分享");
                    return;
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileIntents.getUriForFile(sdFile));
            }
            // The chooser is titled with the app's send string and started from the page's
            // context.
            pageHost.getPageControl().getContext().startActivity(Intent.createChooser(shareIntent,
                    pageHost.getPageControl().getContext().getString(R.string.send)));
            callback.applySuccess();
        }).start();
    }


    /**
     * 文件位于应用存储目录，或不在应用私有数据目录内时可分享
     */
    private static boolean isShareableFile(Context context, File file) {
        // Canonical paths resolve "..", "." and symbolic links, so a path is judged by where it
        // really points. Any IOException makes the file count as not shareable. The storage check
        // runs first, so a storage directory that lies inside dataDir stays shareable.
        try {
            String path = file.getCanonicalPath();
            String storagePath = StorageUtil.getStoragePath();
            // An empty storage path skips this rule, and only the data-directory test decides.
            if (!TextUtils.isEmpty(storagePath) && isInsideDir(path, new File(storagePath).getCanonicalPath())) {
                return true;
            }
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            return !isInsideDir(path, dataDir);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Adding a trailing separator stops a sibling with a longer name from matching. With dir
     * "/d/a", the path "/d/a/x" and "/d/a" itself match, but "/d/ab" does not.
     */
    private static boolean isInsideDir(String path, String dir) {
        String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
        return path.equals(dir) || path.startsWith(prefix);
    }

    /**
     * 屏幕震动 vibrate(pageHost, webView, jsonData, callback);
     */
    public void vibrate(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        // A missing duration gives 200 ms. Success is reported even when no vibrator service is
        // returned.
        long duration = jsonData.optLong("duration", 200);
        Vibrator vibrator = (Vibrator) pageHost.getPageControl().getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(duration);
        }
        callback.applySuccess();
    }

    /**
     * 启用摇一摇功能 shakeEnable(pageHost, webView, jsonData, callback);
     */
    public void shakeEnable(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {

        // Each enable re-initialises the shared manager and replaces its listener, so only the
        // most recent caller's callback receives shakes. That callback is applied on every shake,
        // not just once.
        ShakeManager.getInstance().init(webView.getContext());
        ShakeManager.getInstance().setOnShakeListener(new ShakeListener() {
            @Override
            public void onShake() {
                callback.applySuccess();
            }
        });
        ShakeManager.getInstance().start();
    }

    /**
     * 停用摇一摇功能 shakeDisable(pageHost, webView, jsonData, callback);
     */
    public void shakeDisable(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        // The manager is shared, so this stops shake detection for every page, not just the
        // caller.
        ShakeManager.getInstance().stop();
        callback.applySuccess();
    }


    /**
     * 检测权限 checkPermissions(pageHost, webView, jsonData, callback);
     */
    public void checkPermissions(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        // A missing type reads as 0. An IllegalArgumentException from PermissionUtils is returned
        // as a failure carrying the exception text.
        int permissionsType = jsonData.optInt("permissionsType"); // 权限类型
        try {
            Map<String, Object> result = new HashMap<>();
            result.put("permissionGranted",
                    PermissionUtils.hasPermissionType(pageHost.getPageControl().getContext(), permissionsType) ? 1 : 0);
            callback.applySuccess(result);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.applyFail(e.toString());
        }
    }

    /**
     * 请求权限 requestPermissions(pageHost, webView, jsonData, callback);
     */
    public void requestPermissions(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        int permissionsType = jsonData.optInt("permissionsType"); // 权限类型

        new Thread(() -> {
            try {
                // The type is stored as the loader's request code, and the callback port is stored
                // under "OnRequestPermissions", both before the system request is made. The
                // request itself uses PageController.permissionRequestCode. Success is not
                // reported here.
                pageHost.getWebloaderControl().setRequestCode(permissionsType);
                pageHost.getWebloaderControl().putParam("OnRequestPermissions", callback.getPort());
                PermissionUtils.requestPermissionType(pageHost.getPageControl().getActivity(),
                        permissionsType, PageController.permissionRequestCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                callback.applyFail(e.toString());
            }
        }).start();
    }

    /**
     * 调起系统设置页 goAppSetting(pageHost, webView, jsonData, callback);
     */
    public void goAppSetting(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        // Success is reported once the settings screen is launched, not when the user comes back.
        PermissionUtils.openAppSettings(pageHost.getPageControl().getActivity());
        callback.applySuccess();
    }

    /**
     * 设置页面是否允许截屏 setEnableShot(pageHost, webView, jsonData, callback);
     */
    public void setEnableShot(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        String isEnableShot = jsonData.optString("isEnableShot");
        // Only "1" allows screenshots. A missing or any other value sets FLAG_SECURE, so blocking
        // capture is the default.
        if (!TextUtils.equals(isEnableShot, "1"))
            pageHost.getPageControl().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        else
            pageHost.getPageControl().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        callback.applySuccess();
    }

    /**
     * 获取手机设备信息 getDeviceInfo(pageHost, webView, jsonData, callback);
     */
    public void getDeviceInfo(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        Map<String, Object> result = new HashMap<>();
        result.put("deviceName", Build.DEVICE);
        result.put("osType", "android");
        // Build.VERSION.SDK is the API level as a string, for example "30", not the release name.
        result.put("osVersion", Build.VERSION.SDK);
        Activity activity = pageHost.getPageControl().getActivity();
        result.put("deviceID", DeviceUtils.getDeviceId(activity));
        // The status bar height is converted from pixels to dp, so a 72 px bar at density 3
        // reports about 24.
        result.put("statusBarHeight", DensityUtils.pxToDp(activity, DeviceUtils.getStatusBarHeight(activity)));
        callback.applySuccess(result);
    }

    /**
     * 获取virtual_positioning_apps.json内容 getVirtualPosApp(callback);
     */
    private void getVirtualPosApp(Callback callback) {
        // A result of 0 is taken to mean the string resource is absent. The installed package list
        // is turned into a single string, so the later matching is a substring search over that
        // text. Every branch here and in the helpers ends in exactly one applySuccess, with result
        // "1" whenever no data or no match is found.
        int virtualPosApp = ResManager.getStringInt("virtual_positioning_apps");
        String installApps = String.valueOf(DeviceUtils.getInstalledPackages(AppContext.getApplication().getPackageManager()));
        String data;
        /*
        1、字符串资源不存在时读取virtual_positioning_apps.json，没有内容直接返回默认值；
         */
        if (virtualPosApp == 0) {
            // Reads the bundled JSON file. If it or the package list is empty, the default answer
            // is sent.
            data = FileIntents.readFileText("virtual_positioning_apps.json");
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(installApps)) {
                isHasVirtualApp(callback, installApps, data);
            } else {
                Map<String, Object> result = new HashMap<>();
                result.put("result", "1");
                callback.applySuccess(result);
            }
        } else {
            /*
            2、字符串资源存在时按其中的地址获取json，资源为空直接返回默认值；
             */
            data = AppContext.getApplication().getString(virtualPosApp);
            if (!TextUtils.isEmpty(data)) {
                getVirtualPosJson(callback, data, installApps);
            } else {
                Map<String, Object> result = new HashMap<>();
                result.put("result", "1");
                callback.applySuccess(result);
            }
        }
    }

    /**
     * 依据url获取json内容 getVirtualPosJson(callback, jsonurl, installApps);
     */
    private void getVirtualPosJson(Callback callback, String jsonurl, String installApps) {
        // Builds a new OkHttpClient for each call and enqueues asynchronously. A network failure
        // still answers success with result "1" rather than applyFail.
        Request.Builder builder = new Request.Builder();
        builder.url(jsonurl);
        Request request = builder.build();
        Call call = new OkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Map<String, Object> result = new HashMap<>();
                result.put("result", "1");
                callback.applySuccess(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read completely as a string before the checks.
                String data = response.body().string();
                if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(installApps)) {
                    try {
                        // Gson parse errors are RuntimeExceptions, so malformed JSON falls back to
                        // result "1" instead of escaping the OkHttp callback.
                        isHasVirtualApp(callback, installApps, data);
                    } catch (RuntimeException e) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("result", "1");
                        callback.applySuccess(result);
                    }
                } else {
                    Map<String, Object> result = new HashMap<>();
                    result.put("result", "1");
                    callback.applySuccess(result);
                }
            }
        });
    }

    /**
     * 比较返回检测结果 isHasVirtualApp(callback, installApps, data);
     */
    private void isHasVirtualApp(Callback callback, String installApps, String data) {
        // The data is expected to be a JSON object that maps package names to display names. The
        // loop takes the first key that occurs anywhere in the installed list text, so map
        // iteration order decides between several matches.
        Gson gson = new Gson();
        Map<String, String> appListMap = gson.fromJson(data, new TypeToken<Map<String, Object>>() {
        }.getType());
        Set<String> keySet = appListMap.keySet();
        String appName = "";
        for (String packageName : keySet) {
            // This is a substring test, so a key also matches any installed package whose name
            // contains it.
            if (installApps.contains(packageName)) {
                // For example, {"p.fake":"Fake"} with p.fake installed gives "p.fake;Fake". That
                // yields result "0", packagename "p.fake" and appname "Fake".
                appName = packageName + ";" + appListMap.get(packageName);
                break;
            }
        }
        Map<String, Object> result = new HashMap<>();
        if (TextUtils.isEmpty(appName)) {
            result.put("result", "1");
        } else {
            if (appName.contains(";")) {
                // split drops trailing empty parts. An empty display name makes "pkg;" split into
                // one element, which ends in result "1". A name containing ";" keeps only its
                // first segment as appname.
                String[] list = appName.split(";");
                if (list.length >= 2) {
                    result.put("result", "0");
                    result.put("packagename", list[0]);
                    result.put("appname", list[1]);
                } else {
                    result.put("result", "1");
                }
            } else {
                result.put("result", "1");
            }
        }
        callback.applySuccess(result);
    }

    /**
     * 检测是否安装虚拟定位APP isHasVirtualPosApp(pageHost, webView, jsonData, callback);
     */
    public void isHasVirtualPosApp(PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        // Runs the lookup on a BackgroundTask, so the file read, package listing and response
        // handling stay off the bridge's calling thread. The callback is invoked from there or
        // from OkHttp's thread.
        new BackgroundTask().execute(new Callable() {
            @Override
            public Object call() throws Exception {
                getVirtualPosApp(callback);
                return null;
            }
        }, null);
    }

    @Override
    public void callMethod(String methodName, PageHost pageHost, EJSWebView webView, JSONObject jsonData, Callback callback) {
        switch (methodName) {
            case "setOrientation":
                setOrientation(pageHost, webView, jsonData, callback);
                break;
            case "setZoomControl":
                setZoomControl(pageHost, webView, jsonData, callback);
                break;
            case "getDeviceId":
                getDeviceId(pageHost, webView, jsonData, callback);
                break;
            case "getMacAddress":
                getMacAddress(pageHost, webView, jsonData, callback);
                break;
            case "getScreenInfo":
                getScreenInfo(pageHost, webView, jsonData, callback);
                break;
            case "getVendorInfo":
                getVendorInfo(pageHost, webView, jsonData, callback);
                break;
            case "callPhone":
                callPhone(pageHost, webView, jsonData, callback);
                break;
            case "sendMsg":
                sendMsg(pageHost, webView, jsonData, callback);
                break;
            case "closeInputKeyboard":
                closeInputKeyboard(pageHost, webView, jsonData, callback);
                break;
            case "isTablet":
                isTablet(pageHost, webView, jsonData, callback);
                break;
            case "sendTo":
                sendTo(pageHost, webView, jsonData, callback);
                break;
            case "getNetWorkInfo":
                getNetWorkInfo(pageHost, webView, jsonData, callback);
                break;
            case "beep":
                beep(pageHost, webView, jsonData, callback);
                break;
            case "vibrate":
                vibrate(pageHost, webView, jsonData, callback);
                break;
            case "shakeEnable":
                shakeEnable(pageHost, webView, jsonData, callback);
                break;
            case "shakeDisable":
                shakeDisable(pageHost, webView, jsonData, callback);
                break;
            case "checkPermissions":
                checkPermissions(pageHost, webView, jsonData, callback);
                break;
            case "requestPermissions":
                requestPermissions(pageHost, webView, jsonData, callback);
                break;
            case "goAppSetting":
                goAppSetting(pageHost, webView, jsonData, callback);
                break;
            case "setEnableShot":
                setEnableShot(pageHost, webView, jsonData, callback);
                break;
            case "getDeviceInfo":
                getDeviceInfo(pageHost, webView, jsonData, callback);
                break;
            case "isHasVirtualPosApp":
                isHasVirtualPosApp(pageHost, webView, jsonData, callback);
                break;
        }
    }

    // 在这里添加你方法的名称，对应callMethod中的String methodName
    @Override
    public ArrayList<String> provideMethodNames() {
        // Holds the same 22 names that the switch in callMethod handles, and a new list is built
        // on each call.
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("setOrientation");
        methodNames.add("setZoomControl");
        methodNames.add("getDeviceId");
        methodNames.add("getMacAddress");
        methodNames.add("getScreenInfo");
        methodNames.add("getVendorInfo");
        methodNames.add("callPhone");
        methodNames.add("sendMsg");
        methodNames.add("closeInputKeyboard");
        methodNames.add("isTablet");
        methodNames.add("sendTo");
        methodNames.add("getNetWorkInfo");
        methodNames.add("beep");
        methodNames.add("vibrate");
        methodNames.add("shakeEnable");
        methodNames.add("shakeDisable");
        methodNames.add("checkPermissions");
        methodNames.add("requestPermissions");
        methodNames.add("goAppSetting");
        methodNames.add("setEnableShot");
        methodNames.add("getDeviceInfo");
        methodNames.add("isHasVirtualPosApp");
        return methodNames;
    }

}
