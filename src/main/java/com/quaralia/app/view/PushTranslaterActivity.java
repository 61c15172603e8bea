/*
 * Entry point for push taps and links, which finishes itself immediately. onCreate and onNewIntent
 * both go through handleIntent. handleIntent takes url, androidEnter and urltype from the extras,
 * or from the data URI's query when those are incomplete. routeToLauncher either opens the page at
 * once or stores the three values and starts the launcher activity named in manifest meta-data. It
 * then marks the message read on the server when the URL asks for it, and finishes.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import lib.core.app.common.utils.UriQueryParser;
import lib.core.app.util.PrefKeys;
import app.mobile.core.util.text.UrlUtils;
import app.startup.AppContext;
import app.startup.ConfigStore;
import app.network.MessageTypeHelper;
import app.ui.toast.ToastUtils2;
import g.f.q.log.AppLog;
import app.service.ServiceLocator;
import app.router.ComponentRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息推送中转activity.
 */
public class PushTranslaterActivity extends Activity {

    /**
     * 根据透传 URL 上的 messageguid 更新该消息状态
     *
     * @param url 待解析的透传 URL，可能是 EPTH5 URI 或普通 URL
     */
    public final void markMessageStatusFromUrl(String url) {
        // An empty URL skips all parsing, so a launch without a URL changes no message status.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Map<String, Object> queryParams = null;
        Epth5UriBean epth5UriBean = Epth5UriBean.parse(url);
        if (epth5UriBean != null) {
            queryParams = UrlUtils.parseParams(epth5UriBean.getQuery());
        } else {
            queryParams = UriQueryParser.parseQuery(url);
        }
        // If neither parser returned an updatemode key, everything after the first '?' is parsed
        // again. With no '?', indexOf gives -1, so the whole string is parsed.
        if (queryParams == null || !queryParams.containsKey("updatemode")) {
            queryParams = UrlUtils.parseParams(url.substring(url.indexOf("?") + 1));
        }

        String messageguid = (queryParams.get("messageguid") == null) ? "" : queryParams.get("messageguid").toString();

        // updatemode 为 server 时，通过消息组件更新服务端的消息状态
        String updatemode = (queryParams.get("updatemode") == null) ? "" : queryParams.get("updatemode").toString();
        // Only updatemode "server" sends the update, with status "1" and the messageguid, or an
        // empty guid if it is missing.
        if (TextUtils.equals("server", updatemode)) {
            Map<String, String> map = new HashMap(3);
            map.put("method", "setStatusByMessageguid");
            map.put("messageguid", messageguid);
            map.put("status", "1");
            ComponentRouter.getInstance().routePathWithData(AppContext.getApplication(), "message.provider.serverOperation", map, null);
        }
    }

    /**
     * 处理 PushTranslaterActivity 实例需要处理的 Intent
     *
     * @param intent 待处理的 Intent，由系统跟随启动 Activity 时传入，也可手动调用传入
     */
    public void handleIntent(Intent intent) {
        // 获取启动当前 Activity 的 URI
        AppLog.logDebug(() -> "url：" + intent.getStringExtra("url"));
        // Read before the checks, because the URI is used even when push is off and the app is not
        // alive.
        Uri dataUri = intent.getData();

        String androidEnter = null;
        String urltype = null;
        String url = null;

        // 推送开启或APP存活
        if (MessageTypeHelper.isPushEnabled() || MessageTypeHelper.isAppAlive()) {
            // 判断intent的扩展中是否定义了key-value
            if (intent.getExtras() != null) {
                url = intent.getExtras().getString("url");
                androidEnter = intent.getExtras().getString("androidEnter");
                urltype = intent.getExtras().getString("urltype");
            }
        }

        // getQueryParameter throws on non-hierarchical URIs, so only hierarchical ones are read.
        if (dataUri != null && dataUri.isHierarchical()) {
            // If either url or androidEnter is missing from the extras, all three values are taken
            // from the URI, and any absent parameter becomes "". That also replaces a urltype that
            // came from the extras.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(androidEnter)) {
                if (dataUri.getQueryParameter(PrefKeys.KEY_URL_QUERY) != null) {
                    url = dataUri.getQueryParameter(PrefKeys.KEY_URL_QUERY);
                } else {
                    url = "";
                }
                if (dataUri.getQueryParameter(PrefKeys.KEY_ANDROID_ENTER) != null) {
                    androidEnter = dataUri.getQueryParameter(PrefKeys.KEY_ANDROID_ENTER);
                } else {
                    androidEnter = "";
                }
                if (dataUri.getQueryParameter(PrefKeys.KEY_URL_TYPE) != null) {
                    urltype = dataUri.getQueryParameter(PrefKeys.KEY_URL_TYPE);
                } else {
                    urltype = "";
                }
            }
        }


        routeToLauncher(url, androidEnter, urltype);
    }


    /**
     * 从 Launcher 跳转页面
     *
     * @param url          跳转 URL
     * @param androidEnter 跳转方式
     * @param urltype      跳转类型
     */
    public void routeToLauncher(String url, String androidEnter, String urltype) {
        ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        if (commonInfoProvider.isMainActivityAlive()) {
            // With the main activity running, the page opens directly and nothing is stored.
            UrlUtils.openPage(this, url, androidEnter, urltype);
        } else {
            // The values are stored so that they can be read after the launcher activity starts.
            ConfigStore.INSTANCE.putString(PrefKeys.KEY_URL, url);
            ConfigStore.INSTANCE.putString(PrefKeys.KEY_ANDROID_ENTER, androidEnter);
            ConfigStore.INSTANCE.putString(PrefKeys.KEY_URL_TYPE, urltype);
            Intent appIntent = new Intent(Intent.ACTION_MAIN);
            appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager packageManager = getPackageManager();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = applicationInfo.metaData;
                // A missing "launcer_act" or "packName" entry makes toString throw, and the catch
                // shows the failure toast.
                String launcherName = bundle.get("launcer_act").toString();
                String packageName = bundle.get("packName").toString();

                ComponentName componentName = new ComponentName(packageName, launcherName);
                appIntent.setComponent(componentName);
                startActivity(appIntent);
            } catch (Exception e) {
                ToastUtils2.showLongToast("页面跳转失败，请检查PACKAGE_NAME及launcer_act配置是否正确!");
            }
        }

        // 根据透传消息 URL 更新消息状态
        markMessageStatusFromUrl(url);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取触发启动当前 Activity 的 Intent，并对其进行处理
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
