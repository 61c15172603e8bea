/*
 * Makes startup reconcile the platform REST URL and app key with the values packaged as string
 * resources, and clears cached site, business-URL and start-parameter data whenever either one
 * changes. Both requestAppConfig and start run that sync before their own work. requestAppConfig
 * then uses the presence of the start-params preference to decide whether navigation waits for the
 * app-config request or proceeds at once. goNextActivity restores the business REST URL from the
 * last stored site selection before handing off to the base class, and start registers two custom
 * router actions after base startup.
 */
package com.quaralia.workarea.project.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.impl.QSBCallbackOperation;
import com.quaralia.workarea.project.message.QSBRxServerOperationAction;
import com.google.gson.JsonObject;

import app.callback.ResponseCallback;
import app.startup.ConfigStore;
import app.core.base.startup.tools.LogUtils;
import app.route.ActionModule;
import app.router.ComponentRouter;
import app.core.frame.util.cache.PreferenceUtils;
import lib.frame.app.init.InitView;
import app.core.ui.page.control.PageControl;
import app.service.ServiceLocator;

import java.io.File;
import java.util.List;

public class InitPresenterV8 extends com.quaralia.app.v820.init.InitPresenterV8 {

    /**
     * Preference key for the start-app parameters: requestAppConfig checks whether it exists to
     * pick its path, and the resource sync overwrites it with an empty value when the platform
     * settings change.
     */
    public static final String PARAMS_START_APP_PARAMS = "params_startappparams";


    public InitPresenterV8(InitView init, PageControl pageControl) {
        super(init, pageControl);
    }

    /**
     * Disposes the inherited app-config subscription and then nulls it, so a repeated call does
     * nothing.
     */
    private void destroyAppConfigDisposable() {
        if (requestAppConfigDisposable != null) {
            requestAppConfigDisposable.dispose();
            requestAppConfigDisposable = null;
        }
    }

    /**
     * Returns "" for null or empty input and the trimmed text otherwise, so " x " and "x" compare
     * as equal in the sync below.
     */
    private String normalizeUrl(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value.trim();
    }

    /**
     * Returns early without a context because the packaged values are read from resources. The URL
     * is rewritten when the packaged value is non-empty and differs from either the provider's
     * current value or the stored copy. For example, if the provider holds "a", the store holds
     * "b" and the resource holds "b", the provider is out of step, so both are set to "b". The app
     * key is compared only with its stored copy, and it is also written as the OAuth client id.
     */
    private void syncEmpConfigFromResource() {
        if (getPageControl() == null || getPageControl().getContext() == null) {
            return;
        }
        String xmlPlatformUrl = normalizeUrl(getPageControl().getContext().getString(R.string.platform_url));
        String xmlAppKey = getPageControl().getContext().getString(R.string.app_key);
        ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        boolean changed = false;
        String currentPlatformUrl = normalizeUrl(commonInfoProvider.getPlatformRestUrl());
        String storedPlatformUrl = normalizeUrl(ConfigStore.INSTANCE.getString("key_PlatformURL"));
        if (!TextUtils.isEmpty(xmlPlatformUrl) && (!TextUtils.equals(currentPlatformUrl, xmlPlatformUrl) || !TextUtils.equals(storedPlatformUrl, xmlPlatformUrl))) {
            commonInfoProvider.setPlatformRestUrl(xmlPlatformUrl);
            ConfigStore.INSTANCE.putString("key_PlatformURL", xmlPlatformUrl);
            changed = true;
        }
        if (!TextUtils.isEmpty(xmlAppKey) && !TextUtils.equals(ConfigStore.INSTANCE.getString("key_AppKey"), xmlAppKey)) {
            commonInfoProvider.setAppKey(xmlAppKey);
            ConfigStore.INSTANCE.putString("key_AppKey", xmlAppKey);
            ConfigStore.INSTANCE.putString("oauth-client-id", xmlAppKey);
            changed = true;
        }
        // Any change invalidates data tied to the old platform: both business URLs, the site
        // selection, the area, site and category values, the cached start params and, when a login
        // id is known, that user's tab list.
        if (changed) {
            ConfigStore.INSTANCE.putString("business-rest-url", "");
            ConfigStore.INSTANCE.putString("ejs_business-rest-url", "");
            ConfigStore.INSTANCE.putString("ejs_current_site_select", "");
            ConfigStore.INSTANCE.putString("ejs_current_site_city", "");
            ConfigStore.INSTANCE.putString("ejs_WSSB_Area", "");
            ConfigStore.INSTANCE.putString("ejs_WSSB_SiteGuid", "");
            ConfigStore.INSTANCE.putString("ejs_WSSB_CateNum", "");
            PreferenceUtils.put(PARAMS_START_APP_PARAMS, "", false, true);
            String loginid = commonInfoProvider.getUserInfo().optString("loginid");
            if (!TextUtils.isEmpty(loginid)) {
                PreferenceUtils.put("tab_list_" + loginid, "", false, true);
            }
        }
    }

    @Override
    public File getLanuchPicFile() {
        // Stores the launch picture's source URL under the picture's file name, so the URL can be
        // looked up from the file later; nothing is written when there is no file or no bean.
        DefaultLanuchBean bean = initModel.getDefaultLanuchBean();
        File lanuchPicFile = super.getLanuchPicFile();
        if (lanuchPicFile != null && bean != null) {
            ConfigStore.INSTANCE.putString(lanuchPicFile.getName(), bean.url);//以文件名为key记录启动图对应的url
        }
        return lanuchPicFile;
    }

    @Override
    public void goNextActivity() {
        // The site selection is stored as a JSON array, and the last entry is taken as the current
        // site. Only a non-empty url on that entry replaces the business URL. Whatever the
        // provider reports after the set is then written under both business-URL keys. Navigation
        // continues in every case.
        String siteInfoString = ConfigStore.INSTANCE.getString("ejs_current_site_select");
        if (!TextUtils.isEmpty(siteInfoString)) {
            // Entries are read back as fastjson JSONObjects, so getString works on each one.
            List<JSONObject> jsonObjects = JSON.parseObject(siteInfoString, List.class);
            if (jsonObjects != null && !jsonObjects.isEmpty()) {
                JSONObject object = jsonObjects.get(jsonObjects.size() - 1);
                if (!TextUtils.isEmpty(object.getString("url"))) {
                    ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
                    commonInfoProvider.setBusinessRestUrl(object.getString("url"));
                    ConfigStore.INSTANCE.putString("business-rest-url", commonInfoProvider.getBusinessRestUrl());
                    ConfigStore.INSTANCE.putString("ejs_business-rest-url", commonInfoProvider.getBusinessRestUrl());
                }
            }
        }
        super.goNextActivity();
    }

    @Override
    public void requestAppConfig() {
        syncEmpConfigFromResource();
        // With stored start params, navigation waits for the config request. Without them, both
        // the launch-info and config requests are fired with no callback and navigation happens
        // immediately.
        if (PreferenceUtils.contains(PARAMS_START_APP_PARAMS)) {
            initModel.requestAppConfigData(new ResponseCallback() {
                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                    LogUtils.d(errorMsg);
                    // Checked again when the failure arrives. If the params are still present,
                    // startup stops on a warning and the subscription is disposed; otherwise
                    // startup navigates on as it does on the no-params path.
                    if (PreferenceUtils.contains(PARAMS_START_APP_PARAMS)) {
                        if (getInitView() != null) {
                            getInitView().showWarningStatus();
                            destroyAppConfigDisposable();
                        }
                    } else {
                        goNextActivity();
                    }
                }

                @Override
                public void onResponse(Object result) {
                    // Launch info is requested only after the config succeeds, and no callback is
                    // passed for it.
                    initModel.requestLanuchInfo(null);
                    goNextActivity();
                }
            });
        } else {
            initModel.requestLanuchInfo(null);
            initModel.requestAppConfigData(null);
            goNextActivity();
        }
    }

    @Override
    public void start() {
        // The sync runs before super.start, so base startup already sees the packaged URL and key.
        syncEmpConfigFromResource();
        super.start();
        //注册自定义的callbackOperation与serverOperation动作
        ActionModule actionModuleImpl = (ActionModule) ComponentRouter.getInstance().getActions().get("workplatform.provider");
        actionModuleImpl.registerAction("callbackOperation", new QSBCallbackOperation());

        // Each provider looked up from the router is cast to ActionModule, and the handler is
        // registered under the given action name.
        ActionModule actionModule = (ActionModule) ComponentRouter.getInstance().getActions().get("message.provider");
        actionModule.registerAction("serverOperation", new QSBRxServerOperationAction());

    }

}
