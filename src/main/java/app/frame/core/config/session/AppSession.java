/*
 * Holds the app's session: platform addresses, app key, token, user info, password and the login
 * and notice flags. These values live in ConfigStore under fixed keys, so they survive restarts.
 * The security parameters, the photo url cache and the main-activity flag are kept only in this
 * single instance's memory. Image urls are built from the stored platform address, and plugin
 * switches are read from app string resources by name.
 */
package app.frame.core.config.session;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.util.security.SecurityParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.startup.AppContext;
import app.startup.ConfigStore;

/**
 * 当前会话：平台配置、令牌与登录用户信息
 * 需要跨启动保留的值保存在 ConfigStore 中，其余只在内存中
 */
public class AppSession {

    /**
     * The ConfigStore keys the getters and setters below read and write; changing one of them
     * orphans any value already saved under the old name.
     */
    private static final String KEY_PLATFORM_REST_URL = "platform-rest-url";
    private static final String KEY_BUSINESS_REST_URL = "business-rest-url";
    private static final String KEY_PLATFORM_TYPE = "platform-type";
    private static final String KEY_PLATFORM_VERSION = "platform-version";
    private static final String KEY_SECURITY_TYPE = "security-type";
    private static final String KEY_APP_KEY = "app-key";
    private static final String KEY_TOKEN = "session-token";
    private static final String KEY_USER_INFO = "session-userinfo";
    private static final String KEY_USER_PWD = "session-userpwd";
    private static final String KEY_LOGIN = "session-login";
    private static final String KEY_LOCAL_NOTIFY = "local-notify-enable";

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile AppSession instance;

    /**
     * Memory-only, so each process starts with a fresh SecurityParam until setSecurityParam
     * replaces it.
     */
    private SecurityParam securityParam = new SecurityParam();

    /**
     * Memory-only map from a caller-chosen key to a photo url; it is emptied only when the process
     * ends.
     */
    private final Map<String, String> photoUrlCache = new HashMap<>();

    private boolean mainActivityAlive;

    public static AppSession getInstance() {
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {
                    instance = new AppSession();
                }
            }
        }
        return instance;
    }

    public String getPlatformRestUrl() {
        return ConfigStore.INSTANCE.getString(KEY_PLATFORM_REST_URL);
    }

    public void setPlatformRestUrl(String value) {
        ConfigStore.INSTANCE.putString(KEY_PLATFORM_REST_URL, value);
    }

    public String getBusinessRestUrl() {
        return ConfigStore.INSTANCE.getString(KEY_BUSINESS_REST_URL);
    }

    public void setBusinessRestUrl(String value) {
        ConfigStore.INSTANCE.putString(KEY_BUSINESS_REST_URL, value);
    }

    public String getPlatformType() {
        return ConfigStore.INSTANCE.getString(KEY_PLATFORM_TYPE);
    }

    public void setPlatformType(String value) {
        ConfigStore.INSTANCE.putString(KEY_PLATFORM_TYPE, value);
    }

    public String getPlatformVersion() {
        return ConfigStore.INSTANCE.getString(KEY_PLATFORM_VERSION);
    }

    public void setPlatformVersion(String value) {
        ConfigStore.INSTANCE.putString(KEY_PLATFORM_VERSION, value);
    }

    public String getSecurityType() {
        return ConfigStore.INSTANCE.getString(KEY_SECURITY_TYPE);
    }

    public void setSecurityType(String value) {
        ConfigStore.INSTANCE.putString(KEY_SECURITY_TYPE, value);
    }

    public SecurityParam getSecurityParam() {
        return securityParam;
    }

    public void setSecurityParam(SecurityParam securityParam) {
        this.securityParam = securityParam;
    }

    public String getAppKey() {
        return ConfigStore.INSTANCE.getString(KEY_APP_KEY);
    }

    public void setAppKey(String value) {
        ConfigStore.INSTANCE.putString(KEY_APP_KEY, value);
    }

    /**
     * parse turns stored text that is empty or not valid JSON into an empty object, so callers get
     * an object, not null.
     */
    public JSONObject getToken() {
        return parse(ConfigStore.INSTANCE.getString(KEY_TOKEN));
    }

    public void setToken(JSONObject token) {
        // A null token is stored as empty text, which getToken reads back as an empty JSONObject.
        ConfigStore.INSTANCE.putString(KEY_TOKEN, token == null ? "" : token.toString());
    }

    public void clearToken() {
        ConfigStore.INSTANCE.remove(KEY_TOKEN);
    }

    public JSONObject getUserInfo() {
        return parse(ConfigStore.INSTANCE.getString(KEY_USER_INFO));
    }

    public void setUserInfo(String userInfo) {
        ConfigStore.INSTANCE.putString(KEY_USER_INFO, userInfo);
    }

    public String getUserPwd() {
        return ConfigStore.INSTANCE.getString(KEY_USER_PWD);
    }

    public void setUserPwd(String value) {
        ConfigStore.INSTANCE.putString(KEY_USER_PWD, value);
    }

    public boolean isLogin() {
        // Only the exact text "1" counts as logged in, so an unset key or "0" reads as logged out.
        return "1".equals(ConfigStore.INSTANCE.getString(KEY_LOGIN));
    }

    public void setLogin(boolean login) {
        ConfigStore.INSTANCE.putString(KEY_LOGIN, login ? "1" : "0");
    }

    public boolean isLocalNotifyEnable() {
        // Notices default to on: any stored value except "0", including an unset key, reads as
        // enabled.
        return !"0".equals(ConfigStore.INSTANCE.getString(KEY_LOCAL_NOTIFY));
    }

    public void setLocalNotifyEnable(boolean enable) {
        ConfigStore.INSTANCE.putString(KEY_LOCAL_NOTIFY, enable ? "1" : "0");
    }

    public boolean isMainActivityAlive() {
        return mainActivityAlive;
    }

    public void setMainActivityAlive(boolean alive) {
        this.mainActivityAlive = alive;
    }

    /**
     * 消息是否受访问控制（插件配置 msg_access_control 为 1）
     */
    public boolean isMsgAccessControl() {
        return pluginEnable("msg_access_control");
    }

    public Map<String, String> getPhotoUrlCache() {
        return photoUrlCache;
    }

    public void addPhotoUrlCache(String key, String url) {
        photoUrlCache.put(key, url);
    }

    /**
     * 按名称读取应用的字符串资源，不存在时返回空串
     */
    public String getAppStringValue(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        Context context = AppContext.INSTANCE.getApplication();
        // getIdentifier returns 0 when no string resource has that name, and that case yields an
        // empty string.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public String getPluginConfigValue(String name) {
        return getAppStringValue(name);
    }

    public boolean pluginEnable(String configName) {
        // A plugin is on only when its string resource is exactly "1"; a missing resource gives ""
        // and so reads as off.
        return "1".equals(getPluginConfigValue(configName));
    }

    /**
     * 图片地址：完整地址原样返回，相对地址拼在平台地址之后
     */
    public String getEMPImageUrl(String iconID) {
        if (TextUtils.isEmpty(iconID)) {
            return "";
        }
        // Absolute http or https addresses are returned unchanged.
        if (iconID.startsWith("http://") || iconID.startsWith("https://")) {
            return iconID;
        }
        // No separator is inserted, so a relative id is joined directly to whatever platform
        // address is stored.
        return getPlatformRestUrl() + iconID;
    }

    public String getV7EMPImageUrl(String iconID) {
        return getEMPImageUrl(iconID);
    }

    public String convertHeadUrl(String headUrl) {
        return getEMPImageUrl(headUrl);
    }

    public String getMyHeadUrl() {
        // getUserInfo never returns null and optString gives "" when there is no "photourl", so a
        // user without a photo gets "".
        return convertHeadUrl(getUserInfo().optString("photourl"));
    }

    /**
     * 未配置平台地址和应用标识时，取启动时保存的配置
     */
    public void initEMPParams() {
        // Only empty values are filled from the keys saved at startup; a platform address or app
        // key that is already set is never overwritten.
        if (TextUtils.isEmpty(getPlatformRestUrl())) {
            setPlatformRestUrl(ConfigStore.INSTANCE.getString("key_PlatformURL"));
        }
        if (TextUtils.isEmpty(getAppKey())) {
            setAppKey(ConfigStore.INSTANCE.getString("key_AppKey"));
        }
    }

    /**
     * Only the four platform entries are removed. The security type, app key, token, user info,
     * password and the login and notice flags are left as they are.
     */
    public void clearPlatformConfig() {
        ConfigStore.INSTANCE.remove(KEY_PLATFORM_REST_URL);
        ConfigStore.INSTANCE.remove(KEY_BUSINESS_REST_URL);
        ConfigStore.INSTANCE.remove(KEY_PLATFORM_TYPE);
        ConfigStore.INSTANCE.remove(KEY_PLATFORM_VERSION);
    }

    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
