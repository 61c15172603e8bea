/*
 * Declares a service contract for shared login, security, platform and user state, which other
 * code reads and writes through an implementation rather than holding itself. Most values come as
 * getter and setter pairs; a few, such as the authorize domains, head URL and plugin flags, are
 * read-only here.
 */
package com.quaralia.ec.ecservice

import lib.base.ec.service.core.BaseService
import org.json.JSONObject

interface IECInternalCommonInfoProvider : BaseService {

    fun isLogin(): Boolean
    fun setLogin(login: Boolean)
    fun isMsgAccessControl(): Boolean
    fun getSecurityType(): String?
    fun setSecurityType(type: String?)
    /**
     * This has the same Pair<Int, Array<String>> shape as the param taken by the network and
     * security providers.
     */
    fun getSecurityParam(): Pair<Int, Array<String>>
    fun setSecurityParam(value: Pair<Int, Array<String>>)
    fun getPlatformType(): String?
    fun setPlatformType(type: String?)
    fun getBusinessRestUrl(): String?
    fun setBusinessRestUrl(url: String?)
    fun getEjsAuthorizeDomains(): Array<String>
    fun getAppKey(): String?
    fun setAppKey(appKey: String?)
    fun getUserPwd(): String?
    fun setUserPwd(pwd: String?)
    fun getTaskId(): Int
    fun setTaskId(taskId: Int)
    fun getToken(): JSONObject
    fun setToken(value: JSONObject)
    fun getPhotoUrlCache(): Map<String, String>
    fun setPhotoUrlCache(value: Map<String, String>)
    fun getMyHeadUrl(): String?
    fun getEMPImageUrl(path: String?): String?
    fun getV7EMPImageUrl(path: String?): String?
    fun convertHeadUrl(url: String?): String?
    fun initEMPParams()
    /**
     * Pairs with getToken and setToken; getToken is declared non-null, so after clearing it must
     * still return a JSONObject.
     */
    fun clearToken()
    /**
     * Both arguments are nullable, so each implementation decides what a null key or URL does to
     * the cache.
     */
    fun addPhotoUrlCache(key: String?, url: String?)
    fun getOauthMobileAuthorize(): String
    fun getOauthMobileAuthorizeUrl(): String?
    fun getUserInfo(): JSONObject
    fun setUserInfo(userInfo: String?)
    fun getAppStringValue(key: String?): String?
    fun setLoginState(loginState: Boolean)
    fun getPlatformRestUrl(): String?
    fun setPlatformRestUrl(url: String?)
    fun getPluginConfigValue(name: String?): String?
    fun getPlatformVersion(): String?
    fun setPlatformVersion(version: String?)
    fun pluginEnable(name: String?): Boolean
    fun isLocalNotifyEnable(): Boolean
    fun setLocalNotifyEnable(enable: Boolean)
    fun clearPlatformConfig()
    fun isMainActivityAlive(): Boolean
    fun setMainActivityAlive(alive: Boolean)
}
