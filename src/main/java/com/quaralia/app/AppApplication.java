/*
 * Application subclass that sets up process-wide services at startup and then reacts to app
 * visibility and session events. onCreate runs a fixed sequence: boot URLs, logging, tracking, the
 * RxJava error hook, EventBus registration, main-process-only records, plugins and receivers,
 * downloads, language, routing, theme, the JS bridge API and the session store. It then installs
 * quitAndReLogin as the re-login listener on EpointAppManager. The same instance is an EventBus
 * subscriber: onReceiveMsg turns event codes 257, 258 and 8199 into dialogs or toasts that call
 * EpointAppManager.reLogin(). onForeground and onBackground forward visibility to SessionManager,
 * and onTerminate undoes the registrations made in instantiateLogic and onCreate.
 */
package com.quaralia.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.app.jsapi.WplAuthApi;
import com.quaralia.app.receiver.AppReceiver;
import com.quaralia.app.view.ChangePwdActivity;
import com.quaralia.app.view.InitActivity;
import com.quaralia.app.view.LoginPasswordActivity;
import com.quaralia.appboot.AppBootHelper;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.receiver.PeripheralBroadcastReceiver;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.reflect.ReflectUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.dailyrecords.Records;
import com.quaralia.dailyrecords.RecordsConfig;
import com.quaralia.ejs.api.AuthApi;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.application.PluginApplication;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.ThemeBean;

import lib.frame.app.config.peripheral.PluginConfig;
import lib.frame.app.message.list.cache.MessageCache;
import lib.frame.app.router.RouterConfig;
import app.framework.base.common.session.SessionManager;
import lib.frame.app.session.SessionStore;
import lib.frame.app.theme.ThemeSetup;
import lib.frame.app.util.LoginState;
import app.network.MessageTypeHelper;
import lib.core.app.util.PrefKeys;
import com.base.app.helper.UserConfig;
import app.router.ComponentRouter;
import lib.frame.core.crash.CrashReporter;
import app.event.EventMessage;
import lib.frame.core.net.DefaultInterceptor;
import lib.frame.core.net.HttpConfig;
import lib.frame.core.net.OkHttpCallFactory;
import app.net.SslHelper;
import app.net.retrofit.DirectServiceCreator;
import app.startup.AppContext;
import app.startup.ConfigStore;
import app.device.DensityUtils;
import app.device.DeviceUtils;
import app.device.NotificationHelper;
import app.util.AndroidVersion;
import app.ui.toast.ToastUtils2;
import lib.frame.i18n.language.LanguageManager;
import lib.frame.page.stack.manager.ActivityStack;
import g.f.q.log.AppLog;
import app.service.ServiceLocator;
import lib.frame.plugin.PluginManager;
import lib.frame.ui.theme.bean.NbMarginBean;
import lib.frame.ui.base.control.ThemeManager;
import lib.frame.ui.widget.dialog.DialogHelper;
import lib.stats.sdk.core.init.TrackerConfig;
import lib.stats.sdk.core.init.TrackerInit;
import com.liulishuo.okdownload.OkDownload;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.OkHttpClient;

public class AppApplication extends PluginApplication {

    /**
     * Resolved through ServiceLocator when the instance is constructed, so it is already set
     * before onCreate and every later handler runs; all login-state checks and token clearing go
     * through it.
     */
    public final ICommonInfoProvider mCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    @Override
    public void instantiateLogic() {
        super.instantiateLogic();
        // Peripheral receivers are added and registered only when peripheralMode is positive;
        // onTerminate checks the same condition before unregistering, so the two stay paired.
        if (PluginConfig.peripheralMode > 0) {
            // The configured receiver is added to the shared static list before register, so that
            // registration call already includes it.
            PeripheralBroadcastReceiver.peripheralReceivers.add(PluginConfig.peripheralReceiver);
            PeripheralBroadcastReceiver.register(this);
        }
        AppReceiver.getInstance().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppContext is initialised first because later steps read AppContext.isDebug() and
        // AppContext.getApplication().
        AppContext.INSTANCE.init(this, false);
        initAppBoot();

        //日志配置
        AppLog.INSTANCE.setEnabled(AppContext.isDebug());

        //初始化统计
        TrackerInit.start();
        // The tracker calls run in this order, start then prepare then enable, before
        // TrackerConfig.apply.
        TrackerInit.prepare();
        TrackerInit.enable();
        TrackerConfig.apply();

        // 初始化rxjava2
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler((consumer) -> {
            // Errors that reach RxJava's global handler are only printed here, so an undelivered
            // error is logged instead of being passed to the default handler.
            consumer.printStackTrace();
        });
        // After lockdown, RxJava rejects further changes to its plugin hooks, so the error handler
        // above must be set before this line and cannot be replaced later.
        io.reactivex.plugins.RxJavaPlugins.lockdown();
        // Installs the service creator that HttpConfig uses for network services from here on.
        HttpConfig.serviceCreator = new DirectServiceCreator();

        // EventBus register
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard matters because EventBus throws if the same subscriber is
            // registered twice.
            EventBus.getDefault().register(this);
        }

        // Records, plugins and instantiateLogic (with its receivers) are set up only in the main
        // process; other processes skip them but still run the steps after this block.
        if (MessageTypeHelper.isMainProcess(this)) {
            Records.init(new RecordsConfig.Builder()
                    .setUploadUrl(mCommonInfoProvider.getPlatformRestUrl())
                    .setMaxFile(15L)
                    .build());

            PluginManager.getInstance().init(this);
            initPlugins();
            instantiateLogic();
        }

        // Runs in every process, so each process gets its own OkDownload singleton.
        initApplicationTask();

        LanguageManager.INSTANCE.initLanguage();
        initPageRouter();
        ThemeSetup.apply();

        // 注册
        JSBridge.registerApi(AuthApi.RegisterName, new WplAuthApi());
        // Started here and stopped in onTerminate.
        SessionStore.getInstance().start();
        SimpleRequest.NEED_LOG = AppContext.isDebug();

        initNbBackAndSearch();

        // Any re-login request on EpointAppManager, including the ones raised from the dialogs in
        // onReceiveMsg, ends in quitAndReLogin with the application context.
        EpointAppManager.getInstance().setReLoginListener(() -> {
            quitAndReLogin(AppContext.getApplication());
        });

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only the resumed callback does work: each resumed activity is handed to
                // SessionManager. The other callbacks are left empty.
                SessionManager.getInstance().trackActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * A null context falls back to the application context, so the route can be opened from places
     * with no activity at hand.
     */
    public static void goLoginPasswordActivity(Context context) {
        Context ctx = context == null ? AppContext.getApplication() : context;
        PageRouter.getsInstance().build("/activity/loginpassword").navigation(ctx);
    }

    /**
     * Logout sequence: the session is cleared, and the SSO token is cancelled first. Push is
     * unregistered through only one provider, chosen by which plugin is enabled. Then all
     * activities are closed, the token is cleared, and the login page is opened. Message counts,
     * the IM service and MQTT push follow. The SSO model is destroyed last, after its token-cancel
     * call at the start.
     */
    private void quitAndReLogin(Context activity) {

        //会话管理销毁,切换用户导致的时候调用
        SessionManager.getInstance().clearSession();

        // 注销sso账号
        if (mCommonInfoProvider.pluginEnable("sso")) {
            // Each plugin step runs only when its plugin is enabled, so a build without SSO, push,
            // message or IM skips those routes.
            Map<String, String> param = new HashMap<>();
            param.put("method", "cancelToken");
            ComponentRouter.getInstance().routePathWithData(activity, "sso.provider.serverOperation", param, null);
        }

        //取消消息推送
        if (mCommonInfoProvider.pluginEnable("push")) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "unRegisterXG");
            params.put("issqueezed", "1");
            ComponentRouter.getInstance().routePathWithData(this.getApplicationContext(), "push.provider.operation", params, null);
        } else if (mCommonInfoProvider.pluginEnable("epointpush")) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "unRegisterPush");
            params.put("issqueezed", "1");
            ComponentRouter.getInstance().routePathWithData(this.getApplicationContext(), "epointpush.provider.operation", params, null);
        }

        //关闭所有activity
        ActivityStack.clearAll();

        //清除用户数据
        mCommonInfoProvider.clearToken();

        //跳转登录界面
        AndroidVersion.updateCurrentActivity(activity);
        // Goes through goLoginPasswordActivity, so a null context still reaches the login route
        // through the application context.
        goLoginPasswordActivity(activity);

        // 清理消息计数器
        MessageCache.clear();

        // 登出IM服务
        String impackage = UserConfig.getInstance().getImServiceName();
        if (!TextUtils.isEmpty(impackage)) {
            // Removes the stored entry keyed "IM_" plus the user's loginid before the IM logout
            // call, which is routed to the package name from UserConfig.
            ConfigStore.INSTANCE.remove("IM_" + ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
            Map<String, String> params = new HashMap<>(1);
            params.put("method", "logout");

            // 执行登出指令
            ComponentRouter.getInstance().routeWithData(activity, impackage, "provider", "serverOperation", params, null);
        }

        // 取消注册MqttPush
        if (mCommonInfoProvider.pluginEnable("message")) {
            Map<String, String> params = new HashMap<>(1);
            params.put("method", "unRegisterMqttPush");
            // 执行取消注册
            ComponentRouter.getInstance().routePathWithData(activity, "message.provider.serverOperation", params, null);
        }

        // 清除sso账号
        if (mCommonInfoProvider.pluginEnable("sso")) {
            Map<String, String> param = new HashMap<>(1);
            param.put("method", "destroySsoModel");
            ComponentRouter.getInstance().routePathWithData(activity, "sso.provider.localOperation", param, null);
        }
    }

    /**
     * Prints the throwable, renders its full stack trace into a string and reports it through
     * CrashReporter, cutting it down first when it is too long.
     */
    public void dealCrash(Throwable ex) {
        ex.printStackTrace();

        //异常信息转String
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        String errorContent = writer.toString();
        //过长的堆栈信息截断后再上报
        if (errorContent.length() > 131071) {
            // 131047 kept characters plus the 24-character suffix " [stack trace too large]" gives
            // exactly 131071, so the reported text never exceeds the length that triggers the cut.
            errorContent = errorContent.substring(0, 131047) + " [stack trace too large]";
        }

        CrashReporter.report(errorContent);
    }

    @Override
    public void onForeground(Activity activity, boolean byJumpActivity) {
        super.onForeground(activity, byJumpActivity);


        // When byJumpActivity is false, the login state is recorded as "1" and event 3270 is
        // posted. Otherwise event 3280 is posted sticky, so subscribers that register later still
        // receive it.
        if (!byJumpActivity) {
            LoginState.record("1");
            EventBus.getDefault().post(new EventMessage(3270));
        } else {
            EventBus.getDefault().postSticky(new EventMessage(3280));
        }

        //会话管理恢复
        SessionManager.getInstance().onAppForeground();
        //更新
        AndroidVersion.updateCurrentActivity(activity);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // Records are flushed each time the app goes to the background.
        Records.flush();

        SessionManager.getInstance().onAppBackground();

        // Below API 21 only: if the foreground activity is the login or change-password screen, a
        // notification with the warn_background text is shown, and tapping it opens the app's
        // launch intent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Activity curAct = getForeActivity();
            if (curAct instanceof LoginPasswordActivity || curAct instanceof ChangePwdActivity) {
                NotificationHelper helper = new NotificationHelper(this);
                helper.setTicker(getString(R.string.warn_background));
                helper.setContent(getString(R.string.warn_background));
                helper.setIntent(AndroidVersion.getLaunchIntent(this));
                helper.showWithImportance(0, "2");
            }
        }
    }

    @Override
    public void onTerminate() {
        // Mirrors instantiateLogic and onCreate: the peripheral receiver is removed under the same
        // peripheralMode check, then the app receiver, the EventBus subscription and the session
        // store.
        if (PluginConfig.peripheralMode > 0) {
            PeripheralBroadcastReceiver.unregister(this);
        }
        AppReceiver.getInstance().unregister(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SessionStore.getInstance().stop();
        super.onTerminate();
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context is passed through LanguageManager.wrapContext before the superclass
        // stores it, so resource lookups in this class go through the wrapped context.
        super.attachBaseContext(LanguageManager.INSTANCE.wrapContext(base));
    }

    public void initApplicationTask() {
        initImageLoader();
        // Builds a new OkHttp client for each download URL, with timeouts in seconds from PrefKeys
        // and the socket factory, trust manager and hostname verifier from SslHelper. If creating
        // OkHttpCallFactory throws, the URL falls back to OkDownload's own URLConnection-based
        // factory.
        com.liulishuo.okdownload.core.connection.DownloadConnection.Factory httpClientFactory = url -> {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.connectTimeout(PrefKeys.connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout(PrefKeys.readTimeout, TimeUnit.SECONDS);
            builder.sslSocketFactory(SslHelper.getSocketFactory(), SslHelper.getTrustManager());
            builder.hostnameVerifier(SslHelper.getHostnameVerifier());
            try {
                return new OkHttpCallFactory(builder.build(), url);
            } catch (Exception e) {
                return new com.liulishuo.okdownload.core.connection.DownloadUrlConnection.Factory().create(url);
            }
        };
        OkDownload.Builder builder = new OkDownload.Builder(this);
        builder.connectionFactory(httpClientFactory);
        builder.monitor(new DefaultInterceptor());
        // OkDownload only accepts a custom singleton before its first use, so this must run before
        // any download code calls OkDownload.with().
        OkDownload.setSingletonInstance(builder.build());
    }

    /**
     * 初始化AppBoot
     */
    public void initAppBoot() {
        // The JSON URLs are overridden only when enable_default_appboot_path is exactly "1";
        // otherwise AppBootHelper keeps whatever init set.
        AppBootHelper.init(this);

        // 平台JSON方式地址配置
        if (TextUtils.equals(getString(R.string.enable_default_appboot_path), "1")) {
            // Example: a platform_url of the form "X/rest/mobile" becomes "X", then "X/", giving a
            // check URL "X/pluginjson/appboot" and an update URL "X/pluginjson". The endsWith
            // check stops a double slash when the remainder already ends in "/".
            String boot_url = getString(R.string.platform_url).replace("/rest/mobile", "");
            if (!boot_url.endsWith("/")) {
                boot_url += "/";
            }

            String check_url = boot_url + "pluginjson/appboot";
            String update_url = boot_url + "pluginjson";

            AppBootHelper.INSTANCE.setCheckJsonUrl(check_url);
            AppBootHelper.INSTANCE.setUpdateJsonUrl(update_url);
        }
    }

    // 初始化路由
    public void initPageRouter() {
        PageRouter.init(this, new RouterConfig());
    }

    public void initNbBackAndSearch() {
        // Registers a single theme, "theme_default_black": a white top bar with black title and
        // button text and the nav_btn_back icon. Its back and search sizes are given in dp and
        // converted to pixels once, at startup, with the density of that moment.
        List<ThemeBean> themeBeans = new ArrayList<>();
        ThemeBean everWhiteTheme = new ThemeBean();
        everWhiteTheme.themeId = "theme_default_black";
        everWhiteTheme.topbarBackground = R.color.white;
        everWhiteTheme.topbarBackImage = R.mipmap.nav_btn_back;
        everWhiteTheme.topbarButtonTextColor = R.color.black;
        everWhiteTheme.topbarTitleTextColor = R.color.black;

        NbMarginBean nbMarginBean = new NbMarginBean();
        nbMarginBean.backMarginRight = DensityUtils.dpToPx(8.0F);
        nbMarginBean.backMarginLeft = DensityUtils.dpToPx(2.0F);
        nbMarginBean.backHeight = DensityUtils.dpToPx(24.0F);
        nbMarginBean.backWidth = DensityUtils.dpToPx(24.0F);
        nbMarginBean.searchMarginRight = DensityUtils.dpToPx(9.0F);
        nbMarginBean.searchMarginLeft = DensityUtils.dpToPx(14.0F);
        nbMarginBean.searchHeight = DensityUtils.dpToPx(30.0F);
        nbMarginBean.searchIconSize = DensityUtils.dpToPx(16.0F);
        // The search text size also goes through dpToPx, so it is stored in pixels rather than sp.
        nbMarginBean.searchTextSize = DensityUtils.dpToPx(15.0F);
        everWhiteTheme.nbMarginBean = nbMarginBean;

        themeBeans.add(everWhiteTheme);
        ThemeManager.getInstance().setThemes(themeBeans);
    }

    /**
     * 初始化融云
     */
    public void initrongy() {
        if (UserConfig.getInstance().isRongyEnabled()) {
            // Runs only when UserConfig enables it. The class and method are looked up by name at
            // runtime, so renaming them on the other side breaks this call without a compile
            // error.
            ReflectUtil.invokeMethod("com.quaralia.rongy.plugin.ApplicationLogic", "initRongySSL");
        }
    }

    public void initCCIMPush() {
        if (UserConfig.getInstance().isCcimEnabled()) {
            // Unlike most setup in onCreate, this reflective call runs only outside the main
            // process and passes this Application as its single argument.
            if (!MessageTypeHelper.isMainProcess(this)) {
                ReflectUtil.invokeMethod("com.quaralia.ccim.plugin.ApplicationLogic", "initNoticePushManage",
                        new Class<?>[]{Application.class}, new Object[]{AppApplication.this});
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage event) {
        // Runs on the main thread because the handler shows dialogs and toasts. For code 257, an
        // init screen only gets a toast. Otherwise the "Token401-showRelogin" extra on the top
        // activity's intent stops a second dialog from opening. The confirm button clears the
        // login state, resets the flag and asks EpointAppManager to re-login.
        if (257 == event.code) {
            // 登录失效，提示重新登录
            final Activity activity = ActivityStack.getTopActivity();
            if (activity != null) {
                if (activity instanceof InitActivity) {
                    ToastUtils2.showToast(getString(R.string.login_expired));
                    return;
                }
                Intent intent = activity.getIntent();
                if (intent.getBooleanExtra("Token401-showRelogin", false)) {
                    return;
                }
                if (activity instanceof FrmBaseActivity) {
                    ((FrmBaseActivity) activity).hideLoading();
                }
                // Loading is hidden before this check, so a logged-out user still loses the
                // spinner but sees no dialog.
                if (!mCommonInfoProvider.isLogin()) {
                    return;
                }
                intent.putExtra("Token401-showRelogin", true);
                DialogHelper.showConfirm(activity, getString(R.string.prompt), getString(R.string.login_expired),
                        false, (dialog, which) -> {
                            mCommonInfoProvider.setLoginState(false);
                            activity.getIntent().putExtra("Token401-showRelogin", false);
                            EpointAppManager.getInstance().reLogin();
                        });
            }
        } else if (258 == event.code) {
            // 账号被踢下线
            if (!mCommonInfoProvider.isLogin()) {
                return;
            }
            int titleRid = ResManager.getStringInt("ui_417_title");
            int messageRid = ResManager.getStringInt("ui_417_message");
            // A resource id of 0 means ResManager found no string, and the title or message falls
            // back to "".
            String title = titleRid != 0 ? getString(titleRid) : "";
            String message = messageRid != 0 ? getString(messageRid) : "";
            final Activity activity = ActivityStack.getTopActivity();
            if (activity != null) {
                if (activity instanceof InitActivity) {
                    ToastUtils2.showToast(message);
                    return;
                }
                Intent intent = activity.getIntent();
                // The top activity's intent may be null here. A new empty Intent is set on the
                // activity so the "kickedTokendDialog" flag has somewhere to live and blocks
                // repeat dialogs.
                if (intent == null) {
                    intent = new Intent();
                }
                activity.setIntent(intent);
                if (intent.getBooleanExtra("kickedTokendDialog", false)) {
                    return;
                }
                intent.putExtra("kickedTokendDialog", true);
                if (activity instanceof FrmBaseActivity) {
                    ((FrmBaseActivity) activity).hideLoading();
                }
                // The lambda needs an effectively final reference, and intent may have been
                // reassigned above.
                Intent finalIntent = intent;
                DialogHelper.showConfirm(activity, title, message, false, (dialog, which) -> {
                    mCommonInfoProvider.setLogin(false);
                    finalIntent.putExtra("kickedTokendDialog", false);
                    EpointAppManager.getInstance().reLogin();
                });
            }
        } else if (8199 == event.code) {
            if (!mCommonInfoProvider.isLogin()) {
                return;
            }
            // Login is turned off before any UI work, so a later exception or a null top activity
            // still leaves the user logged out.
            mCommonInfoProvider.setLogin(false);
            try {
                Activity activity = ActivityStack.getTopActivity();
                AndroidVersion.updateCurrentActivity(activity);
                if (activity == null) {
                    return;
                }
                String message = getString(R.string.login_expired);
                // A String under "msg" in event.data replaces the default login_expired text. A
                // missing map or a non-String value keeps the default.
                if (event.data != null) {
                    Object messageObj = event.data.get("msg");
                    if (messageObj instanceof String) {
                        message = (String) messageObj;
                    }
                }
                // If AndroidVersion reports this activity as the current one, only a message is
                // shown. Otherwise a confirm dialog offers re-login.
                if (TextUtils.equals(AndroidVersion.getCurrentActivityName(activity), activity.getClass().getName())) {
                    ToastUtils2.showMessage(message);
                } else {
                    DialogHelper.showConfirm(activity, activity.getString(R.string.prompt), message, false, (dialog, which) -> {
                        EpointAppManager.getInstance().reLogin();
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (8449 == event.code) {
            // For code 8449, the handler only calls DeviceUtils.getActiveNetworkType with the
            // application.
            DeviceUtils.getActiveNetworkType(this);
        }
    }
}
