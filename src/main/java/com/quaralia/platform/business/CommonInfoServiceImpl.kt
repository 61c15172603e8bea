/*
 * Serves app settings and session state through ICommonInfoProvider, mostly by forwarding each
 * getter and setter to the AppSession singleton. The task id is the exception: it is held only in
 * this instance. The authorized JS domains and the OAuth mobile authorize mode and URL are read
 * from ConfigStore keys instead. The photo URL cache is written through a local copy into the
 * session's cache and read straight from the session.
 */
package com.quaralia.platform.business

import android.text.TextUtils

import app.startup.ConfigStore
import app.frame.core.config.session.AppSession
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.ICommonInfoProvider

import org.json.JSONObject

open class CommonInfoServiceImpl : ICommonInfoProvider{
    /**
     * Kept per instance rather than in AppSession, so separate instances hold separate values. It
     * starts at 0.
     */
    private var taskId: Int = 0

    override fun getTaskId(): Int = taskId

    override fun setTaskId(value: Int) {
        taskId = value
    }
    private var photoUrlCache: MutableMap<String, String?> = HashMap<String, String?>()

    /**
     * Reads the cache held by AppSession rather than a map kept in this class.
     */
    override fun getPhotoUrlCache(): MutableMap<String, String?> = AppSession.getInstance().photoUrlCache

    override fun setPhotoUrlCache(value: MutableMap<String, String>?) {
        // A null argument is treated as an empty map, so setPhotoUrlCache(null) empties the
        // session cache.
        photoUrlCache = HashMap<String, String?>(value ?: emptyMap())
        val sessionCache = AppSession.getInstance().photoUrlCache
        // Clearing before putAll replaces the contents instead of merging. For example, a session
        // holding keys a and b, given a map with only b, ends with just b.
        sessionCache.clear()
        sessionCache.putAll(photoUrlCache)
    }

    /**
     * Unless noted otherwise, the members from here on forward directly to the AppSession property
     * or method of the same name.
     */
    override fun setSecurityParam(securityParam: SecurityParam) {
        AppSession.getInstance().setSecurityParam(securityParam)
    }

    override fun addPhotoUrlCache(key: String?, url: String?) {
        AppSession.getInstance().addPhotoUrlCache(key, url)
    }

    override fun clearPlatformConfig() {
        AppSession.getInstance().clearPlatformConfig()
    }

    override fun clearToken() {
        AppSession.getInstance().clearToken()
    }

    override fun convertHeadUrl(headurl: String?): String? {
        return AppSession.getInstance().convertHeadUrl(headurl)
    }

    override fun getAppKey(): String? {
        return AppSession.getInstance().appKey
    }

    override fun setAppKey(value: String?) {
        AppSession.getInstance().appKey = value
    }

    override fun getAppStringValue(name: String?): String? {
        return AppSession.getInstance().getAppStringValue(name)
    }

    override fun getBusinessRestUrl(): String? {
        return AppSession.getInstance().businessRestUrl
    }

    override fun setBusinessRestUrl(value: String?) {
        AppSession.getInstance().businessRestUrl = value
    }

    override fun getEMPImageUrl(iconID: String?): String? {
        return AppSession.getInstance().getEMPImageUrl(iconID)
    }

    override fun getEjsAuthorizeDomains(): Array<String> {
        val str = ConfigStore.getString("ejs-authorize-domains")
        // The value is a semicolon-separated list, and an empty value gives an empty array. For
        // example, "a.com;b.com" gives two entries, while "a.com;" gives "a.com" and an empty
        // string, because Kotlin's split keeps trailing empties.
        return if (TextUtils.isEmpty(str)) {
            arrayOf()
        } else {
            str.split(";".toRegex()).toTypedArray()
        }
    }

    override fun getMyHeadUrl(): String? {
        return AppSession.getInstance().myHeadUrl
    }

    override fun getOauthMobileAuthorize(): String {
            val authorize = ConfigStore.getString("oauth-mobile-authorize")
            // An empty config value falls back to "cookie".
            return if (authorize.isEmpty()) {
                "cookie"
            } else authorize
        }

    /**
     * Returned exactly as stored, with no default applied.
     */
    override fun getOauthMobileAuthorizeUrl(): String? = ConfigStore.getString("oauth-mobile-authorize-url")

    override fun getPlatformRestUrl(): String? {
        return AppSession.getInstance().platformRestUrl
    }

    override fun setPlatformRestUrl(value: String?) {
        AppSession.getInstance().platformRestUrl = value
    }

    override fun getPlatformType(): String? {
        return AppSession.getInstance().platformType
    }

    override fun setPlatformType(value: String?) {
        AppSession.getInstance().platformType = value
    }

    override fun getPlatformVersion(): String? {
        return AppSession.getInstance().platformVersion
    }

    override fun setPlatformVersion(value: String?) {
        AppSession.getInstance().platformVersion = value
    }

    override fun getPluginConfigValue(value: String?): String? {
        return AppSession.getInstance().getPluginConfigValue(value)
    }

    override fun getSecurityParam(): SecurityParam {
        return AppSession.getInstance().securityParam
    }

    override fun getSecurityType(): String? {
        return AppSession.getInstance().securityType
    }

    override fun setSecurityType(value: String?) {
        AppSession.getInstance().securityType = value
    }

    override fun getToken(): JSONObject {
        return AppSession.getInstance().token
    }

    override fun setToken(token: JSONObject) {
        AppSession.getInstance().token = token
    }

    override fun getUserInfo(): JSONObject {
        return AppSession.getInstance().userInfo
    }

    override fun getUserPwd(): String? {
        return AppSession.getInstance().userPwd
    }

    override fun setUserPwd(value: String?) {
        AppSession.getInstance().userPwd = value
    }

    override fun getV7EMPImageUrl(iconID: String?): String? {
        return AppSession.getInstance().getV7EMPImageUrl(iconID)
    }

    override fun initEMPParams() {
        AppSession.getInstance().initEMPParams()
    }

    override fun isLocalNotifyEnable(): Boolean {
        return AppSession.getInstance().isLocalNotifyEnable
    }

    override fun setLocalNotifyEnable(notifyEnable: Boolean) {
        AppSession.getInstance().isLocalNotifyEnable = notifyEnable
    }

    override  fun isLogin(): Boolean {
        return AppSession.getInstance().isLogin
    }

    override fun setLogin(login: Boolean) {
        AppSession.getInstance().isLogin = login
    }

    override fun isMainActivityAlive(): Boolean {
        return AppSession.getInstance().isMainActivityAlive
    }

    override fun setMainActivityAlive(value: Boolean) {
        AppSession.getInstance().isMainActivityAlive = value
    }

    override fun isMsgAccessControl(): Boolean {
        return AppSession.getInstance().isMsgAccessControl
    }

    override fun pluginEnable(configName: String?): Boolean {
        return AppSession.getInstance().pluginEnable(configName)
    }

    override fun setLoginState(state: Boolean) {
        // Calls AppSession.setLogin directly, whereas setLogin above assigns the isLogin property.
        AppSession.getInstance().setLogin(state)
    }

    override fun setUserInfo(userInfo: String?) {
        // Takes a String, while getUserInfo returns a JSONObject from the same session.
        AppSession.getInstance().setUserInfo(userInfo)
    }
}
