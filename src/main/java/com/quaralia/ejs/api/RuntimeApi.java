/*
 * Exposes native device and app operations to web pages running in an EJSWebView, through the
 * IBridgeImpl contract. provideMethodNames returns the names callMethod handles, and callMethod
 * switches on the name and passes the page host, web view, JSON arguments and callback to the
 * matching public method. Each method reports its outcome with applySuccess or applyFail on the
 * callback, either at once or later from a router, network or worker-thread callback. Location
 * lookup first asks a routed location component and falls back to the system LocationManager in
 * gpsLocation. startLocationUpdate and stopLocationUpdate turn continuous tracking on and off for
 * a user and app key pair through LocationManager2, and mark it in the page UI. App key, platform
 * URL, platform type, security type, plugin state and user info all come from one
 * ICommonInfoProvider obtained from ServiceLocator.
 */
package com.quaralia.ejs.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.gis.MyLatLngPoint;
import com.quaralia.core.util.reflect.ReflectUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.jsbridge.JSApiEnable;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.network.MessageTypeHelper;
import app.callback.ResponseCallback;
import app.startup.AppContext;
import app.startup.ConfigStore;
import app.util.AndroidVersion;
import framework.core.base.util.json.JsonUtil;
import app.lib.core.util.gis.CoordinateTransform;
import app.lib.core.util.gis.PointConverter;
import app.file.FileIntents;
import app.device.PermissionUtils;
import app.lib.h5.api.GeocoderApi;
import app.mobile.ejs.applet.view.AppletPage;
import vendor.platform.web.page.PageHost;
import framework.modules.app.log.LogMessage;
import app.ejs.page.LocationManager2;
import g.f.q.log.AppLog;
import app.service.ServiceLocator;
import app.router.ComponentRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Holds no per-call state besides the provider field, so every handler works only from its
 * arguments. Most handlers read data with optString or optInt, which return an empty string or the
 * given default for a missing key instead of throwing.
 */
public class RuntimeApi implements IBridgeImpl {

    /**
     * Resolved once when the instance is built and shared by getAppKey, getPlatformUrl, platform,
     * securityType, pluginIsEnable and both location-update methods.
     */
    public final ICommonInfoProvider sCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    public static String RegisterName = "runtime";

    /**
     * 获取GPS定位信息
     */
    @SuppressLint("MissingPermission")
    private void gpsLocation(final PageHost pageHost, final EJSWebView webView, final Callback callback, boolean isShowDetail, final int coordinate) {
        // 获取位置管理服务
        LocationManager locationManager = (LocationManager) pageHost.getPageControl().getActivity().getSystemService(Context.LOCATION_SERVICE);
        // getSystemService can return null when the service is unavailable; the page then gets the
        // generic location-failure text.
        if (locationManager == null) {
            callback.applyFail(pageHost.getPageControl().getContext().getString(R.string.toast_location_fail));
            return;
        }
        // Asks for a coarse, low-power provider that needs no altitude or bearing, and passing
        // true to getBestProvider limits the choice to providers that are currently enabled.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 低精度
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
        String provider = locationManager.getBestProvider(criteria, true); // 获取可用的定位方式
        // A null or empty provider name means no enabled provider matched, and this is reported as
        // location being switched off.
        if (TextUtils.isEmpty(provider)) {
            callback.applyFail(pageHost.getPageControl().getContext().getString(R.string.toast_gps_not_open));
            return;
        }
        // Either fine or coarse permission is enough, and the call fails only when both are
        // missing. The check also guards the getLastKnownLocation calls below, which throw
        // SecurityException without a location permission.
        if (ContextCompat.checkSelfPermission(AppContext.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(AppContext.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.applyFail(pageHost.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }
        // Only cached fixes are read here and no new location request is made, so a device with no
        // recent fix gets null from both lookups.
        Location location = locationManager.getLastKnownLocation(provider); // 获取最近一次位置
        if (location == null) {
            location = locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER); // 通过网络获取位置
        }
        if (location == null) {
            callback.applyFail(pageHost.getPageControl().getContext().getString(R.string.toast_location_fail));
            return;
        }
        // Fixes from LocationManager are in WGS84, so a conversion is needed only when gcj02 was
        // requested.
        MyLatLngPoint point = new MyLatLngPoint(location.getLatitude(), location.getLongitude()); // 得到gps坐标
        final Map<String, Object> result = new HashMap<>();
        // coordinate comes from getGeolocation, where 1 is the default; any other value, such as 0
        // or 2, leaves the point in WGS84.
        if (coordinate == 1) {
            //如果是要gcj02坐标则转换坐标系
            point = PointConverter.wgs84ToGcj02(point);
            result.put("coordinate", "gcj02");
        } else {
            result.put("coordinate", "wgs84");
        }
        // Built as "lat,lng" for the geocoder request, so 31.23 and 121.47 give "31.23,121.47".
        // After a gcj02 request this string holds the converted point, not the raw fix.
        final String real_point = point.getLat() + "," + point.getLng(); // 拼接
        result.put("longitude", point.getLng()); // 经度
        result.put("latitude", point.getLat()); // 纬度
        // Without detail the map holds only coordinate, longitude and latitude, and it returns
        // with no network call.
        if (!isShowDetail) {
            callback.applySuccess(result);
            return;
        }
        // The point is put into a format string resource to build the full reverse-geocode URL.
        // That URL is used both to create the service and as the target of the call.
        String geocoder_url = webView.getContext().getString(R.string.baidumap_url, real_point);
        GeocoderApi geocoderService = (GeocoderApi) MessageTypeHelper.createService(geocoder_url, GeocoderApi.class, new SecurityParam(0));
        if (geocoderService == null) {
            callback.applyFail("位置信息获取失败");
            return;
        }
        Call<ResponseBody> call = geocoderService.reverseGeocode(geocoder_url); // 通过接口获取位置信息
        // The request runs asynchronously. result and callback are captured by this anonymous
        // callback, so the page is answered later, from inside onResponse or onFailure.
        new SimpleRequest(call, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // status starts at -1, so if the body cannot be parsed the finally block still
                // calls applyFail. If status reads 0 but result or addressComponent is missing,
                // the JSONException leaves status at 0 and success is sent with coordinates only.
                int status = -1;
                try {
                    JSONObject response = JsonUtil.toJSONObject(data);
                    status = response.getInt("status");
                    if (status == 0) {
                        JSONObject address = response.getJSONObject("result").getJSONObject("addressComponent");
                        // The address is stored as a nested JSONObject next to the coordinate
                        // fields already in the map.
                        result.put("addressComponent", address);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (status == 0) {
                        callback.applySuccess(result);
                    } else {
                        callback.applyFail("位置信息获取失败");
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String message, JsonObject result) {
                // Transport or HTTP failures pass on the service message when there is one, and
                // otherwise send the fixed failure text.
                callback.applyFail(TextUtils.isEmpty(message) ? "位置信息获取失败" : message);
            }
        }).setResponseType(0).setAutoRefreshToken(false).call();
    }

    @Override
    public void callMethod(String method, PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        // Names are matched exactly and case-sensitively. An unknown name matches no case and the
        // callback is never called, so the page gets no reply. Every name here also appears in
        // provideMethodNames, so a new method needs an entry in both places.
        switch (method) {
            case "getAppKey":
                getAppKey(pageHost, webView, data, callback);
                break;
            case "getPlatformUrl":
                getPlatformUrl(pageHost, webView, data, callback);
                break;
            case "launchApp":
                launchApp(pageHost, webView, data, callback);
                break;
            case "getAppVersion":
                getAppVersion(pageHost, webView, data, callback);
                break;
            case "getEjsVersion":
                getEjsVersion(pageHost, webView, data, callback);
                break;
            case "getPluginVersion":
                getPluginVersion(pageHost, webView, data, callback);
                break;
            case "checkUpdate":
                checkUpdate(pageHost, webView, data, callback);
                break;
            case "getGeolocation":
                getGeolocation(pageHost, webView, data, callback);
                break;
            case "clearCache":
                clearCache(pageHost, webView, data, callback);
                break;
            case "clipboard":
                clipboard(pageHost, webView, data, callback);
                break;
            case "openUrl":
                openUrl(pageHost, webView, data, callback);
                break;
            case "log":
                log(pageHost, webView, data, callback);
                break;
            case "logPanel":
                logPanel(pageHost, webView, data, callback);
                break;
            case "isApplicationExist":
                isApplicationExist(pageHost, webView, data, callback);
                break;
            case "openSetting":
                openSetting(pageHost, webView, data, callback);
                break;
            case "securityType":
                securityType(pageHost, webView, data, callback);
                break;
            case "platform":
                platform(pageHost, webView, data, callback);
                break;
            case "pluginIsEnable":
                pluginIsEnable(pageHost, webView, data, callback);
                break;
            case "canIUse":
                canIUse(pageHost, webView, data, callback);
                break;
            case "startLocationUpdate":
                startLocationUpdate(pageHost, webView, data, callback);
                break;
            case "stopLocationUpdate":
                stopLocationUpdate(pageHost, webView, data, callback);
                break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // Builds a new list on each call, with the same 21 names as the switch in callMethod and
        // in the same order.
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("getAppKey");
        methodNames.add("getPlatformUrl");
        methodNames.add("launchApp");
        methodNames.add("getAppVersion");
        methodNames.add("getEjsVersion");
        methodNames.add("getPluginVersion");
        methodNames.add("checkUpdate");
        methodNames.add("getGeolocation");
        methodNames.add("clearCache");
        methodNames.add("clipboard");
        methodNames.add("openUrl");
        methodNames.add("log");
        methodNames.add("logPanel");
        methodNames.add("isApplicationExist");
        methodNames.add("openSetting");
        methodNames.add("securityType");
        methodNames.add("platform");
        methodNames.add("pluginIsEnable");
        methodNames.add("canIUse");
        methodNames.add("startLocationUpdate");
        methodNames.add("stopLocationUpdate");
        return methodNames;
    }

    /**
     * 是否可以使用 API 接口
     * api 格式为 模块.接口 如 dialog.alert
     * apis 为String类型api
     */
    public void canIUse(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        JSONArray array;
        // optString turns a JSON array value into its text, so both a real array and a string
        // holding JSON array text arrive here as a string. The optJSONArray branch is reached only
        // when apis is missing or empty, and then it returns null.
        String apis = data.optString("apis");
        if (!TextUtils.isEmpty(apis)) {
            try {
                // A plain name such as "dialog.alert" is not valid JSON array text, so the catch
                // wraps it as a one-element array. Text such as ["dialog.alert","x"] parses into
                // two entries.
                array = new JSONArray(apis);
            } catch (JSONException e) {
                e.printStackTrace();
                array = new JSONArray();
                array.put(apis);
            }
        } else {
            array = data.optJSONArray("apis");
        }

        // A null array gives an empty map and a success, not a failure.
        int len = array == null ? 0 : array.length();
        for (int i = 0; i < len; i++) {
            try {
                Object nameObj = array.get(i);
                if (nameObj == null) {
                    continue;
                }
                String name = nameObj.toString();
                // Only names with exactly two parts after the split are looked up. "dialog.alert"
                // becomes module "dialog" and API "alert", while "alert" or "a.b.c" map to false
                // with no lookup.
                String[] arr = name.split("\\.");
                if (arr.length == 2) {
                    // JSApiEnable.canIUse returns a number. Any positive value counts as usable,
                    // and zero or a negative value as not usable.
                    boolean can = JSApiEnable.canIUse(pageHost, arr[0], arr[1]) > 0;
                    map.put(name, can);
                } else {
                    map.put(name, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Keys are the names exactly as the page sent them, so a repeated name gives one entry.
        callback.applySuccess(map);
    }

    /**
     * 检查新更新
     */
    @Deprecated
    public void checkUpdate(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        callback.applyFail("V3.1.7开始不再提供");
    }

    /**
     * 清除缓存
     *
     * @param pageHost    控制层组件
     */
    public void clearCache(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        // The WebView calls are made here, before the worker thread starts, because WebView
        // methods must run on the thread that owns the view. The file and database deletion then
        // runs off this thread.
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFormData();
        // applySuccess is called from the worker thread once deletion is done, so the reply comes
        // from that thread and not from the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The target is the app's whole cache directory from getCacheDir, not a folder
                // used only by the web view.
                File file = new File(pageHost.getPageControl().getContext().getCacheDir().getAbsolutePath());
                FileIntents.deleteFile(file);
                // deleteDatabase returns false when a database does not exist, so a missing file
                // does not stop the remaining steps.
                pageHost.getPageControl().getContext().deleteDatabase("webview.db");
                pageHost.getPageControl().getContext().deleteDatabase("webviewCache.db");
                callback.applySuccess();
            }
        }).start();
    }

    /**
     * 添加文字到粘贴板
     */
    public void clipboard(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        // A missing text key gives an empty string, which is still copied and reported as success.
        String text = data.optString("text");
        AndroidVersion.copyToClipboard(pageHost.getPageControl().getContext(), text);
        callback.applySuccess();
    }

    /**
     * 获取平台的AppKey
     */
    public void getAppKey(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        Map<String, Object> result = new HashMap<>();
        result.put("appKey", sCommonInfoProvider.getAppKey());
        callback.applySuccess(result);
    }

    /**
     * 获取APP版本信息
     *
     * @param pageHost 宿主组件
     */
    public void getAppVersion(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        Map<String, Object> result = new HashMap<>();
        // Reads the host app's version name through the activity; a plugin's own version comes
        // from getPluginVersion instead.
        result.put("version", AndroidVersion.getVersionName(pageHost.getPageControl().getActivity()));
        callback.applySuccess(result);
    }

    /**
     * 获取前端框架版本信息
     *
     * @param pageHost 宿主组件
     */
    public void getEjsVersion(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        // The version is a literal in this class, so it changes only when this method does.
        Map<String, Object> version = new HashMap<>(1);
        version.put("version", "4.2.2.233-sp1");
        callback.applySuccess(version);
    }

    /**
     * 获取设备的地理位置
     *
     * @param pageHost 控制层组件
     */
    public void getGeolocation(final PageHost pageHost, final EJSWebView webView, final JSONObject data, final Callback callback) {
        // Detail is on only for the exact string "1", and optString turns a numeric 1 into "1", so
        // both forms work. The flag is used only by gpsLocation; a result from the routed
        // component is returned as it came.
        final boolean isShowDetail = "1".equals(data.optString("isShowDetail", "0")); // 是否要详细地址
        // optInt also parses numeric strings, so "1" and 1 both select gcj02, and a missing or
        // unparsable value falls back to 1.
        final int coordinate = data.optInt("coordinate", 1); // 返回的坐标类型，1 为gcj02，其他为wgs84，默认gcj02
        // Without permission, the system request is started and the call fails at once. Nothing
        // here retries after the grant, so the page has to call again.
        if (!PermissionUtils.hasPermissions(pageHost.getPageControl().getContext(), PermissionUtils.LOCATION_PERMISSIONS)) {
            PermissionUtils.requestPermissions2(pageHost.getPageControl().getActivity(), PermissionUtils.LOCATION_PERMISSIONS, PermissionUtils.REQUEST_CODE_LOCATION);
            callback.applyFail(pageHost.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "location");
        // The routed reply leads to one of three cases: a null result, a Double.MIN_VALUE
        // coordinate, or a usable fix. The first two, and onFailure, fall back to gpsLocation with
        // the same flags.
        ComponentRouter.getInstance().routePathWithData(pageHost.getPageControl().getContext(), "baidumap.provider.location", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                if (result == null) {
                    gpsLocation(pageHost, webView, callback, isShowDetail, coordinate);
                    return;
                }
                // The routed result must carry numeric longitude and latitude fields for these
                // reads.
                double longitude = result.get("longitude").getAsDouble();
                double latitude = result.get("latitude").getAsDouble();
                // Double.MIN_VALUE in either field counts as no fix, so one such value is enough
                // to fall back to the system lookup.
                if (longitude == Double.MIN_VALUE || latitude == Double.MIN_VALUE) {
                    gpsLocation(pageHost, webView, callback, isShowDetail, coordinate);
                } else {
                    // With coordinate 1 the routed values pass through unchanged, in whatever
                    // system the component sent them. Only other values are converted.
                    if (coordinate != 1) { // 未要求gcj02坐标时，统一转换为wgs84坐标
                        double[] lonlat;
                        // A result tagged "gcj02" is converted from GCJ-02. Anything else,
                        // including a missing tag, is converted as BD-09. Index 0 of the returned
                        // array is read as longitude and index 1 as latitude.
                        if (result.has("coordinate") && TextUtils.equals("gcj02", result.get("coordinate").getAsString())) {
                            lonlat = CoordinateTransform.gcj02ToWgs84(longitude, latitude);
                            result.addProperty("longitude", lonlat[0]);
                            result.addProperty("latitude", lonlat[1]);
                        } else {
                            lonlat = CoordinateTransform.bd09ToWgs84(longitude, latitude);
                            result.addProperty("longitude", lonlat[0]);
                            result.addProperty("latitude", lonlat[1]);
                        }
                        // The tag is overwritten so the page can see that the returned numbers are
                        // now in WGS84.
                        result.addProperty("coordinate", "wgs84");
                    }
                    // The routed JsonObject, with any extra fields it carries, is sent as the
                    // success payload.
                    callback.applySuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                gpsLocation(pageHost, webView, callback, isShowDetail, coordinate);
            }
        });
    }

    /**
     * 获取平台地址
     *
     * @param pageHost 宿主组件
     */
    public void getPlatformUrl(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        Map<String, Object> result = new HashMap<>();
        result.put("platformUrl", sCommonInfoProvider.getPlatformRestUrl());
        callback.applySuccess(result);
    }

    /**
     * 获取插件版本
     */
    public void getPluginVersion(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        String version = null;
        String pluginName = data.optString("pluginName");
        if (!TextUtils.isEmpty(pluginName)) {
            // The class name is built from the plugin name, so pluginName "demo" reads
            // VERSION_NAME from com.quaralia.demo.BuildConfig. The cast expects that field to hold
            // a String.
            version = (String) ReflectUtil.getField("com.quaralia." + pluginName + ".BuildConfig", "VERSION_NAME");
        }
        Map<String, Object> result = new HashMap<>();
        // An empty plugin name or a null lookup result both give an empty version string, not a
        // failure.
        result.put("version", version != null ? version : "");
        callback.applySuccess(result);
    }

    /**
     * 是否安装了指定包名的应用
     *
     * @param pageHost 宿主组件
     */
    public void isApplicationExist(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        Map<String, Object> result = new HashMap<>();
        String packageName = data.optString("packageName");
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data, so such an app still reports 1. isExist is the number 1 or 0, not a boolean.
            webView.getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            result.put("isExist", 1);
        } catch (PackageManager.NameNotFoundException e) {
            result.put("isExist", 0);
        }
        callback.applySuccess(result);
    }

    /**
     * 启动另一个应用
     *
     * @param pageHost 宿主组件
     */
    public void launchApp(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        String packageName = data.optString("packageName");
        String className = data.optString("className");
        // The JSON key is actionName, and its value is used as an intent action, not as a class
        // name.
        String activityName = data.optString("actionName");
        String scheme = data.optString("scheme");
        String dataResult = data.optString("data");
        try {
            Intent launchIntent = null;
            if (!TextUtils.isEmpty(packageName)) {
                launchIntent = AndroidVersion.getLaunchIntent(pageHost.getPageControl().getActivity(), packageName, className);
            } else if (!TextUtils.isEmpty(activityName)) {
                launchIntent = new Intent(activityName);
            } else if (!TextUtils.isEmpty(scheme)) {
                // The scheme value is parsed as a whole URI, so it must already include any host,
                // path or query the target app expects.
                launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            }
            if (launchIntent != null) {
                if (!TextUtils.isEmpty(dataResult)) {
                    // The optional data string is added as the "data" extra, however the intent
                    // was built.
                    launchIntent.putExtra("data", dataResult);
                }
                pageHost.getPageControl().getActivity().startActivity(launchIntent);
                callback.applySuccess();
            } else {
                callback.applyFail(pageHost.getPageControl().getContext().getString(R.string.status_request_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail(e.getMessage());
        }
    }

    /**
     * 记录日志
     */
    @Deprecated
    public void log(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        callback.applyFail("日志功能已废弃！");
    }

    /**
     * 输出到设备上的控制台
     */
    public void logPanel(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        String text = data.optString("text");
        // The text is logged at debug level under the tag H5Log, and a missing text logs an empty
        // message.
        AppLog.logDebugTagged("H5Log", new LogMessage(text));
        callback.applySuccess();
    }

    /**
     * 打开系统设置
     */
    public void openSetting(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        // Success is reported as soon as startActivity returns, which only means the system
        // accepted the request.
        webView.getContext().startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        callback.applySuccess();
    }

    /**
     * 打开 URL 链接
     */
    public void openUrl(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        String url = data.optString("url");
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Uri.parse accepts any scheme, so http, tel or custom schemes all go to whichever app
            // handles ACTION_VIEW for them.
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                pageHost.getPageControl().getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                callback.applyFail(pageHost.getPageControl().getContext().getString(R.string.status_request_error));
                return;
            }
            callback.applySuccess();
        } else {
            callback.applyFail(pageHost.getPageControl().getContext().getString(R.string.status_data_error));
        }
    }

    /**
     * 获取手机平台类型
     */
    public void platform(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        Map<String, Object> platformMap = new HashMap<>();
        try {
            // Both keys get the same value. If the provider throws, the fallback looks up a string
            // resource named platform by name, and uses "0" when ResManager gives id 0, meaning no
            // such resource.
            platformMap.put("platform", sCommonInfoProvider.getPlatformType());
            platformMap.put("type", sCommonInfoProvider.getPlatformType());
        } catch (Exception e) {
            e.printStackTrace();
            int platformRid = ResManager.getStringInt("platform");
            String platform = (platformRid != 0) ? AppContext.getApplication().getString(platformRid) : "0";
            platformMap.put("platform", platform);
            platformMap.put("type", platform);
        }
        callback.applySuccess(platformMap);
    }

    /**
     * 判断插件是否加载
     * 返回 enable：0表示加载失败，1表示已加载
     *
     * @param pageHost 宿主组件
     */
    public void pluginIsEnable(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        Map<String, Object> result = new HashMap<>();
        // The key here is lowercase pluginname, unlike pluginName in getPluginVersion.
        String pluginname = data.optString("pluginname");
        if (TextUtils.isEmpty(pluginname)) {
            result.put("enable", 0);
        }
        // The provider is asked even when the name is empty, and its answer sets enable to 1 or 0.
        if (sCommonInfoProvider.pluginEnable(pluginname)) {
            result.put("enable", 1);
        } else {
            result.put("enable", 0);
        }
        callback.applySuccess(result);
    }

    /**
     * 获取手机安全类型
     */
    public void securityType(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        Map<String, Object> result = new HashMap<>();
        try {
            // Uses the same fallback as platform, with the security_type string resource and "0"
            // when that resource is missing.
            result.put("type", sCommonInfoProvider.getSecurityType());
        } catch (Exception e) {
            e.printStackTrace();
            int securityRid = ResManager.getStringInt("security_type");
            String securityType = (securityRid != 0) ? AppContext.getApplication().getString(securityRid) : "0";
            result.put("type", securityType);
        }
        callback.applySuccess(result);
    }

    /**
     * 打开实时定位
     */
    public void startLocationUpdate(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        // Applet pages are keyed by their applet id, and other pages by the web view's ejsUrl. If
        // ejsUrl is empty, the failure message tells the page to call ejs.config with an appkey
        // first.
        boolean isEpth5 = pageHost instanceof AppletPage;
        String appKey;
        if (isEpth5) {
            appKey = (((AppletPage) pageHost).getAppletParam()).appInfo.getAppid();
        } else if (!TextUtils.isEmpty(webView.ejsUrl)) {
            appKey = webView.ejsUrl;
        } else {
            callback.applyFail("请先调用 ejs.config 并传递 appkey");
            return;
        }
        // Unlike getGeolocation, this passes the context rather than the activity to the
        // permission request. The call fails at once and is not retried after a grant.
        if (!PermissionUtils.hasPermissions(pageHost.getPageControl().getContext(), PermissionUtils.LOCATION_PERMISSIONS)) {
            PermissionUtils.requestPermissions2(pageHost.getPageControl().getContext(), PermissionUtils.LOCATION_PERMISSIONS, PermissionUtils.REQUEST_CODE_LOCATION);
            callback.applyFail(pageHost.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }
        // userId is the loginid field of the provider's user info, or empty when it is missing.
        // stopLocationUpdate builds the same userId and appKey pair to close this tracking.
        String userId = sCommonInfoProvider.getUserInfo().optString("loginid");
        // The key is per user and per app: user u1 in app a2 uses "u1_a2_dialog_show". Storing "1"
        // under it hides the battery warning on later starts.
        final String key = userId + "_" + appKey + "_dialog_show";
        String isShowTips = ConfigStore.INSTANCE.getString(key);
        // isShowTips is compared without a null check, so ConfigStore must return a non-null value
        // for a key that was never set.
        if (!isShowTips.equals("1")) {
            // 首次开启时提示耗电，勾选后不再提示
            final g.s.a.i.e.a_2.CheckBoxDialogBuilder builder = new g.s.a.i.e.a_2.CheckBoxDialogBuilder(pageHost.getPageControl().getActivity());
            builder.setCheckBoxText("不再提示");
            builder.setMessage("开启实时定位功能，将会持续造成APP耗电问题，请谨慎使用。");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", (dialogInterface, which) -> {
                // The checkbox is read only when the button is pressed, and the flag is saved only
                // if it is ticked.
                if (builder.isChecked()) {
                    ConfigStore.INSTANCE.putString(key, "1");
                }
                dialogInterface.dismiss();
            });
            builder.show();
        }
        // Applet pages show that tracking is on by swapping the nav bar more icon for a location
        // icon with an alpha animation. Other pages show the web view's loading view.
        // stopLocationUpdate undoes each of these.
        if (isEpth5) {
            ImageView imageView = (((AppletPage) pageHost).getEpth5NavRightView()).getMoreIv();
            imageView.setImageResource(R.mipmap.img_location);
            Animation alphaAnimation = AnimationUtils.loadAnimation(pageHost.getPageControl().getActivity(), R.anim.epth5_nav_right_view_alpha);
            imageView.startAnimation(alphaAnimation);
        } else {
            webView.showLoadingView();
        }
        // data is passed on whole, so any tracking options the page sent go to LocationManager2
        // unchanged. Success means tracking was requested, not that a fix has arrived.
        LocationManager2.getInstance().openLocation(userId, appKey, data);
        callback.applySuccess();
    }

    /**
     * 停止实时定位
     */
    public void stopLocationUpdate(PageHost pageHost, EJSWebView webView, JSONObject data, Callback callback) {
        // appKey is worked out exactly as in startLocationUpdate, so the same page produces the
        // same key that opened tracking.
        boolean isEpth5 = pageHost instanceof AppletPage;
        String appKey;
        if (isEpth5) {
            appKey = (((AppletPage) pageHost).getAppletParam()).appInfo.getAppid();
        } else if (!TextUtils.isEmpty(webView.ejsUrl)) {
            appKey = webView.ejsUrl;
        } else {
            callback.applyFail("请先调用 ejs.config 并传递 appkey");
            return;
        }
        // The UI is reset before tracking is closed: the animation is cleared and the all_btn_more
        // icon is restored, or the loading view is removed.
        if (isEpth5) {
            ImageView imageView = (((AppletPage) pageHost).getEpth5NavRightView()).getMoreIv();
            imageView.clearAnimation();
            imageView.setImageResource(R.mipmap.all_btn_more);
        } else {
            webView.removeLoadingView();
        }
        // Success is reported right after closeLocation returns, without checking whether tracking
        // was running for this pair.
        String userId = sCommonInfoProvider.getUserInfo().optString("loginid");
        LocationManager2.getInstance().closeLocation(userId, appKey);
        callback.applySuccess();
    }
}
