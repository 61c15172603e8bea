package com.quaralia.platform.service.providers;

import com.quaralia.core.util.security.SecurityParam;

import org.json.JSONObject;

import java.util.Map;

import app.service.api.ProjectService;

/**
 * The common-info contract as its implementation (CommonInfoServiceImpl, written in getter/setter form) and its
 * callers (Java, and Kotlin in both property and getter form) use it; ICommonInfoProvider.kt states the same
 * members as Kotlin properties, which neither form fits, and stays out of the build.
 */
public interface ICommonInfoProvider extends ProjectService {

    // 基础设施
    String getAppStringValue(String key);

    String getPluginConfigValue(String key);

    boolean pluginEnable(String plugin);

    String[] getEjsAuthorizeDomains();

    String getEMPImageUrl(String uid);

    String getV7EMPImageUrl(String uid);

    void initEMPParams();

    // 用户认证与会话
    JSONObject getToken();

    void setToken(JSONObject token);

    /**
     * This is a String, while SecurityServiceImpl compares SecurityParam.securityType against the
     * numbers 1 and 2.
     */
    String getSecurityType();

    void setSecurityType(String securityType);

    SecurityParam getSecurityParam();

    void setSecurityParam(SecurityParam securityParam);

    boolean isLogin();

    void setLogin(boolean login);

    void setLoginState(boolean value);

    String getMyHeadUrl();

    /**
     * The map type is read-only; new entries go through addPhotoUrlCache.
     */
    Map<String, String> getPhotoUrlCache();

    void setPhotoUrlCache(Map<String, String> photoUrlCache);

    void addPhotoUrlCache(String key, String url);

    String getUserPwd();

    void setUserPwd(String userPwd);

    int getTaskId();

    void setTaskId(int taskId);

    // 平台与环境配置
    String getPlatformVersion();

    void setPlatformVersion(String platformVersion);

    String getPlatformType();

    void setPlatformType(String platformType);

    boolean isMainActivityAlive();

    void setMainActivityAlive(boolean alive);

    String getPlatformRestUrl();

    void setPlatformRestUrl(String platformRestUrl);

    /**
     * Takes user info as a string, while getUserInfo returns it as a JSONObject.
     */
    void setUserInfo(String userInfo);

    String getOauthMobileAuthorize();

    String getBusinessRestUrl();

    void setBusinessRestUrl(String businessRestUrl);

    String getAppKey();

    void setAppKey(String appKey);

    String getOauthMobileAuthorizeUrl();

    // 功能开关
    boolean isLocalNotifyEnable();

    void setLocalNotifyEnable(boolean enable);

    boolean isMsgAccessControl();

    // 工具与数据转换
    String convertHeadUrl(String oldUrl);

    JSONObject getUserInfo();

    // 清理
    void clearToken();

    void clearPlatformConfig();
}
