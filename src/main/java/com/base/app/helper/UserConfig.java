package com.base.app.helper;

import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.json.JSONObject;

import app.service.ServiceLocator;

/**
 * The logged-in user's chat (IM) and security plugin setup, read from the platform's plugin
 * switches and app settings. refresh() reads them again after a login.
 */
public class UserConfig {
    public static final String IM_CCIM = "ccim";
    public static final String IM_RONGY = "rongy";
    public static final String SECURITY_PLUGIN = "sm";

    private static final UserConfig instance = new UserConfig();

    private String imPluginName = "";
    private boolean loaded;

    public static UserConfig getInstance() {
        return instance;
    }

    private ICommonInfoProvider provider() {
        return ServiceLocator.getService(ICommonInfoProvider.class);
    }

    public synchronized void refresh() {
        ICommonInfoProvider provider = provider();
        if (provider.pluginEnable(IM_CCIM)) {
            imPluginName = IM_CCIM;
        } else if (provider.pluginEnable(IM_RONGY)) {
            imPluginName = IM_RONGY;
        } else {
            imPluginName = "";
        }
        loaded = true;
    }

    /**
     * Name of the chat plugin in use ("ccim", "rongy"), "" when chat is off.
     */
    public synchronized String getImPluginName() {
        if (!loaded) {
            refresh();
        }
        return imPluginName;
    }

    public String getIMPluginName() {
        return getImPluginName();
    }

    public String getImType() {
        return getImPluginName();
    }

    public String getImServiceName() {
        return getImPluginName();
    }

    public String getAlias() {
        return getImPluginName();
    }

    public String getComponentName() {
        return getImPluginName();
    }

    public boolean isImEnabled() {
        return !TextUtils.isEmpty(getImPluginName());
    }

    public boolean isIMAuth() {
        return isImEnabled();
    }

    public boolean isCcimEnabled() {
        return IM_CCIM.equals(getImPluginName());
    }

    public boolean isCCIMAuth() {
        return isCcimEnabled();
    }

    public boolean isRongyEnabled() {
        return IM_RONGY.equals(getImPluginName());
    }

    public boolean isRongYAuth() {
        return isRongyEnabled();
    }

    public boolean isChatEnabled() {
        return isImEnabled();
    }

    public boolean isGroupEnabled() {
        return isImEnabled();
    }

    /**
     * Multi-select of chat messages, switched on by the app setting "im_enable_multi" = "1".
     */
    public boolean enableMulti() {
        return isImEnabled() && "1".equals(provider().getAppStringValue("im_enable_multi"));
    }

    /**
     * Pinning chats to the top, switched on by the app setting "im_enable_pin" = "1".
     */
    public boolean enablePin() {
        return isImEnabled() && "1".equals(provider().getAppStringValue("im_enable_pin"));
    }

    /**
     * The user's current organisation (ouguid of the user info), "" when there is none.
     */
    public String getCurrentOrg() {
        JSONObject userInfo = provider().getUserInfo();
        return userInfo == null ? "" : userInfo.optString("ouguid");
    }

    public String getSecurityPluginName() {
        return SECURITY_PLUGIN;
    }

    public boolean isSecurityPluginAvailable() {
        return provider().pluginEnable(SECURITY_PLUGIN);
    }

    /**
     * The security settings page, switched on by the app setting "security_setting" = "1".
     */
    public boolean isSecuritySettingEnabled() {
        return "1".equals(provider().getAppStringValue("security_setting"));
    }
}
