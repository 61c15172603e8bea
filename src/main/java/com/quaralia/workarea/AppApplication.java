/*
 * Application subclass that sets up app-wide services at startup and handles session teardown.
 * onCreate initializes utilities, a native library and EsscSDK, registers project JS bridge APIs
 * and the network builder factory, and routes logout requests from EpointAppManager to logout. It
 * also registers lifecycle callbacks for tablet orientation, gray mode and lock checks.
 * initNbBackAndSearch and initPageRouter supply the single navigation-bar theme and the route
 * packages. The static logout and clearLoginStateForEmpChanged share a reset of stored login
 * fields; only logout also unregisters plugins, finishes every activity and navigates to the main
 * page.
 */
package com.quaralia.workarea;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.app.view.ChangePwdActivity;
import com.quaralia.app.view.LoginPasswordActivity;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.dailyrecords.Records;
import com.quaralia.ejs.api.DeviceApi;
import com.quaralia.ejs.api.IOApi;
import com.quaralia.ejs.api.PageApi;
import com.quaralia.ejs.api.UIApi;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.enx.core.NEManager;
import com.quaralia.enx_ejs_plugin.NEUIEJSPluginManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.pagerouter.core.template.IRouteRoot;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.workarea.project.impl.QHIOApi;
import com.quaralia.workarea.project.impl.QhDeviceApi;
import com.quaralia.workarea.project.impl.QhOkhttpBuilder;
import com.quaralia.workarea.project.impl.QhPageApi;
import com.quaralia.workarea.project.impl.QhUIApi;
import com.quaralia.workarea.project.utils.CusConstants;
import com.quaralia.workarea.project.utils.WplGrayModeHelper;
import com.quaralia.workarea.project.view.QH_MainActivity;
import com.quaralia.wssb.utils.WSSBCustomBridgeImpl;

import com.blankj.utilcode.util.Utils;
import lib.frame.app.config.AppStateUtil;
import com.base.app.helper.UserConfig;
import lib.frame.app.record.AppUsageTracker;
import lib.frame.app.router.AppRouteRoot;
import lib.frame.app.view.main.login.SessionCache;
import app.applet.AppHelper;
import app.ejs.page.PageController;
import app.event.EventMessage;
import app.net.retrofit.NetworkManager;
import app.startup.AppContext;
import app.startup.ConfigStore;
import app.device.DensityUtils;
import app.device.DeviceUtils;
import app.device.NotificationHelper;
import lib.frame.core.util.notify.NotifyUtils;
import lib.frame.page.stack.manager.ActivityStack;
import lib.frame.platform.main.activity.LoginStateManager;
import app.router.ComponentRouter;
import app.service.ServiceLocator;
import lib.frame.ui.theme.bean.NbMarginBean;
import app.core.ui.page.control.PageControl;
import lib.frame.ui.base.control.ThemeManager;

import hc.mhis.paic.com.essclibrary.EsscSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AppApplication extends com.quaralia.app.AppApplication {

    @Override
    public void onForeground(Activity activity, boolean backToFront) {
        // A return to the foreground is posted as a sticky event, so subscribers that register
        // later still receive it. Otherwise "1" is saved through AppStateUtil and a plain event is
        // posted. Notifications are cleared in both cases.
        if(backToFront){
            EventBus.getDefault().postSticky(new EventMessage(3280));
        }else {
            AppStateUtil.save("1");
            EventBus.getDefault().post(new EventMessage(3270));
        }
        NotifyUtils.clear(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SimpleRequest.NEED_LOG = true;
        Utils.init(this);

        // A missing library makes this throw UnsatisfiedLinkError, which stops onCreate before the
        // SDK and bridge setup below.
        System.loadLibrary("nllvm1624117532");

        EsscSDK.init(this, "https://ssc.mohrss.gov.cn");
        // Runs after super.onCreate, so the project APIs are registered after the base
        // application's startup.
        overrideEjsMethod();
        NetworkManager.INSTANCE.setBaseBuilderFactory(new QhOkhttpBuilder());

        // Any logout requested through EpointAppManager runs the full static logout with the
        // application context.
        EpointAppManager.getInstance().setLogoutListener(() -> {
            logout(AppContext.getApplication());
        });

        NEManager.singleToken().initSDK(AppContext.getApplication());

        NEUIEJSPluginManager.singleToken().initial();

        AppHelper.INSTANCE.init(this,"");

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Tablet activities get an "orientation" extra of -1 in their intent.
                if (DeviceUtils.isTablet(activity)) {
                    activity.getIntent().putExtra("orientation", -1);
                }
                WplGrayModeHelper.INSTANCE.initGrayMode(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Turns off the lock check each time a FrmBaseActivity with a pageControl starts.
                if (activity instanceof FrmBaseActivity) {
                    PageControl pageControl = ((FrmBaseActivity) activity).pageControl;
                    if (pageControl != null) {
                        pageControl.setCheckLock(false);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // Saves records and usage tracking each time the app goes to the background.
        Records.save();
        AppUsageTracker.getInstance().onAppBackground();


        // Below Lollipop, shows a warning notification only when the login or change-password
        // screen is the one sent to the background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            if(getForeActivity() instanceof LoginPasswordActivity ||
                    getForeActivity() instanceof ChangePwdActivity) {
                NotificationHelper notificationHelper = new NotificationHelper(this);
                notificationHelper.setTicker(getString(R.string.warn_background));
                notificationHelper.setContent(getString(R.string.warn_background));
                notificationHelper.setIntent(NotifyUtils.getLaunchIntent(this));
                notificationHelper.showWithImportance(0, "2");
            }
        }
    }


    @Override
    public void initNbBackAndSearch() {
        List<ThemeBean> themeBeans = new ArrayList<>();
        ThemeBean bean = new ThemeBean();
        bean.themeId = "theme_default_blue";
        bean.topbarBackground = R.color.blue_3661A1;
        bean.topbarBackImage = R.mipmap.nav_btn_back;
        bean.topbarTitleTextColor = R.color.white;
        bean.topbarButtonTextColor = R.color.white;

        NbMarginBean nbMarganBean = new NbMarginBean();
        // Margins are converted from dp to pixels once, here; for example, 24dp on a density-3
        // screen gives an icon of 72px.
        nbMarganBean.backPaddingStart = DensityUtils.dip2px(this, 8);
        nbMarganBean.backMarginStart = DensityUtils.dip2px(this, 2);
        nbMarganBean.iconHeight = DensityUtils.dip2px(this, 24);
        nbMarganBean.iconWidth = DensityUtils.dip2px(this, 24);
        nbMarganBean.buttonSpacing = DensityUtils.dip2px(this, 9);
        nbMarganBean.buttonMarginEnd = DensityUtils.dip2px(this, 14);
        nbMarganBean.searchHeight = DensityUtils.dip2px(this, 30);
        nbMarganBean.searchMarginStart = DensityUtils.dip2px(this, 16);
        nbMarganBean.searchMarginEnd = DensityUtils.dip2px(this, 15);
        bean.nbMarginBean = nbMarganBean;

        themeBeans.add(bean);

        ThemeManager.getInstance().setThemes(themeBeans);
    }

    @Override
    public void initPageRouter() {
        // Initializes routing with the app's route root and three module name strings.
        PageRouter.init(this, new IRouteRoot[]{new AppRouteRoot()}, new String[]{"ui", "workplatform", "qinghai"});
    }

    public void overrideEjsMethod() {
        try {
            // The default page APIs are registered first, and then the project implementations are
            // registered under each API's RegisterName. Any exception is only printed, so startup
            // continues even if some registrations did not complete.
            PageController.registerApis();
            JSBridge.registerApi(PageApi.RegisterName, new QhPageApi());
            JSBridge.registerApi(DeviceApi.RegisterName, new QhDeviceApi());
            JSBridge.registerApi(UIApi.RegisterName, new QhUIApi());
            JSBridge.registerApi(IOApi.RegisterName, new QHIOApi());
            JSBridge.registerApi(WSSBCustomBridgeImpl.RegisterName, new WSSBCustomBridgeImpl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A lighter reset than logout: it blanks the same stored fields, clears the token,
     * notifications and session cache, but keeps activities open and leaves plugins registered.
     */
    public static void clearLoginStateForEmpChanged(Context context) {
        ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        FingerLoginActivity.fingerShowing = false;
        GestureLoginActivity.gestureShowing = false;

        // Stores the current login id under LOGIN_ID, while every WSSB key below is overwritten
        // with an empty string.
        ConfigStore.INSTANCE.putString(CusConstants.LOGIN_ID, provider.getUserInfo().optString("loginid"));
        ConfigStore.INSTANCE.putString("ejs_WSSB_IsLogin", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserName", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserCard", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_IdCard", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserMobile", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserPower", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserPhoto", "");
        ConfigStore.INSTANCE.putString("ejs_wssb_legal_idname", "");
        ConfigStore.INSTANCE.putString("ejs_wssb_legal_idcard", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_SiteGuid", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_CateNum", "");

        // Clears the token after the stored fields have been reset.
        provider.clearToken();

        NotifyUtils.clear(context);

        SessionCache.clear();
    }

    public static void logout(Context context) {
        ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        FingerLoginActivity.fingerShowing = false;
        GestureLoginActivity.gestureShowing = false;

        ConfigStore.INSTANCE.putString(CusConstants.LOGIN_ID, provider.getUserInfo().optString("loginid"));
        ConfigStore.INSTANCE.putString("ejs_WSSB_IsLogin", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserName", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserCard", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_IdCard", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserMobile", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserPower", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_UserPhoto", "");
        ConfigStore.INSTANCE.putString("ejs_wssb_legal_idname", "");
        ConfigStore.INSTANCE.putString("ejs_wssb_legal_idcard", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_SiteGuid", "");
        ConfigStore.INSTANCE.putString("ejs_WSSB_CateNum", "");
        //清空gatetoken
        if (provider.pluginEnable("sso")) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "cancelToken");
            ComponentRouter.getInstance().routePathWithData(context, "sso.provider.serverOperation", params, null);
        }
        //注销精准推送
        if (provider.pluginEnable("push")) {
            // Only one push service is unregistered: "epointpush" is used only when "push" is not
            // enabled. Both requests carry issqueezed = "1".
            Map<String, String> params = new HashMap<>();
            params.put("method", "unRegisterXG");
            params.put("issqueezed", "1");
            ComponentRouter.getInstance().routePathWithData(context, "push.provider.operation", params, null);

        } else if (provider.pluginEnable("epointpush")) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "unRegisterPush");
            params.put("issqueezed", "1");
            ComponentRouter.getInstance().routePathWithData(context, "epointpush.provider.operation", params, null);

        }

        // Closes every open activity, resets login state and clears the token, then opens the main
        // activity with needCheckUpdate set to false.
        finishAll();
        LoginStateManager.reset();
        provider.clearToken();
        NotifyUtils.clear(context);
        PageRouter.getsInstance().build("/activity/mainActivity").withBoolean("needCheckUpdate", false).navigation();

        SessionCache.clear();
        String imType = UserConfig.getInstance().getImType();
        // Runs only when an IM type is configured. It removes the key "IM_" plus the login id (for
        // a login id "abc", the key "IM_abc") and sends a logout to the component named by imType.
        if (!TextUtils.isEmpty(imType)) {
            ConfigStore.INSTANCE.remove("IM_" + ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
            Map<String, String> param = new HashMap<>(1);
            param.put("method", "logout");
            ComponentRouter.getInstance().routeWithData(context, imType, "provider", "serverOperation", param, null);
        }
        if (provider.pluginEnable("message")) {
            Map<String, String> params = new HashMap<>(1);
            params.put("method", "unRegisterMqttPush");
            ComponentRouter.getInstance().routePathWithData(context, "message.provider.serverOperation", params, null);
        }
        // The SSO model is destroyed last, after the earlier cancelToken request to the same
        // plugin.
        if (provider.pluginEnable("sso")) {
            Map<String, String> param = new HashMap<>(1);
            param.put("method", "destroySsoModel");
            ComponentRouter.getInstance().routePathWithData(context, "sso.provider.localOperation", param, null);
        }
    }

    /**
     * Walks ActivityStack.activities and skips null or already-finishing entries. EJSWebLoader
     * pages are closed with forceFinish, and all others with finish().
     */
    public static void finishAll() {
        for (Activity activity : ActivityStack.activities) {
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof EJSWebLoader) {
                    ((EJSWebLoader) activity).forceFinish();
                    continue;
                }
                if (activity instanceof QH_MainActivity) {
                    activity.finish();
                    continue;
                }
                activity.finish();
            }
        }
    }

}
