/*
 * Adapts the internal common-info interface onto the platform's ICommonInfoProvider, which is
 * looked up once when the object is created. Every getter and setter forwards to that one
 * provider, so the state lives there and is shared with anything else holding it. When the lookup
 * gives null, setters do nothing and getters fall back to null, false, -1 or empty objects instead
 * of throwing.
 */
package com.quaralia.ec.business.service.ecimpl

import com.quaralia.core.util.security.SecurityParam
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.platform.service.providers.ICommonInfoProvider
import app.service.ServiceLocator
import org.json.JSONObject

class ECInternalCommonInfoImpl : IECInternalCommonInfoProvider {

    /**
     * Resolved in the initializer and never reassigned, so a provider registered after
     * construction is not picked up.
     */
    @JvmField
    val commonInfoProvider: ICommonInfoProvider? = ServiceLocator.getService(ICommonInfoProvider::class.java)

    override fun setAppKey(appKey: String?) {
        commonInfoProvider?.appKey = appKey
    }

    override fun getAppKey(): String? {
        return commonInfoProvider?.appKey
    }

    /**
     * Yields -1 when the provider is absent.
     */
    override fun getTaskId(): Int {
        return commonInfoProvider?.taskId ?: -1
    }

    override fun setTaskId(taskId: Int) {
        commonInfoProvider?.taskId = taskId
    }

    override fun isLogin(): Boolean {
        return commonInfoProvider?.isLogin ?: false
    }

    override fun setLogin(login: Boolean) {
        commonInfoProvider?.isLogin = login
    }

    /**
     * A fresh empty JSONObject is returned when there is no provider, so edits to it are not
     * stored anywhere.
     */
    override fun getUserInfo(): JSONObject {
        return commonInfoProvider?.userInfo ?: JSONObject()
    }

    /**
     * Takes a string rather than a JSONObject; any conversion happens inside the provider.
     */
    override fun setUserInfo(userInfo: String?) {
        commonInfoProvider?.setUserInfo(userInfo)
    }

    /**
     * Calls the provider's setLoginState method, which is a separate call from the isLogin
     * assignment in setLogin.
     */
    override fun setLoginState(loginState: Boolean) {
        commonInfoProvider?.setLoginState(loginState)
    }

    override fun getEMPImageUrl(path: String?): String? {
        return commonInfoProvider?.getEMPImageUrl(path)
    }

    override fun getMyHeadUrl(): String? {
        return commonInfoProvider?.myHeadUrl
    }

    override fun convertHeadUrl(url: String?): String? {
        return commonInfoProvider?.convertHeadUrl(url)
    }

    override fun getAppStringValue(key: String?): String? {
        return commonInfoProvider?.getAppStringValue(key)
    }

    override fun getPlatformVersion(): String? {
        return commonInfoProvider?.platformVersion
    }

    override fun setPlatformVersion(version: String?) {
        commonInfoProvider?.platformVersion = version
    }

    override fun getPlatformRestUrl(): String? {
        return commonInfoProvider?.platformRestUrl
    }

    override fun setPlatformRestUrl(url: String?) {
        commonInfoProvider?.platformRestUrl = url
    }

    override fun getPlatformType(): String? {
        return commonInfoProvider?.platformType
    }

    override fun setPlatformType(type: String?) {
        commonInfoProvider?.platformType = type
    }

    override fun getSecurityType(): String? {
        return commonInfoProvider?.securityType
    }

    override fun setSecurityType(type: String?) {
        commonInfoProvider?.securityType = type
    }

    /**
     * Flattens the provider's SecurityParam into a pair. Each part is null-checked on its own, so
     * a missing provider or param gives (0, empty array).
     */
    override fun getSecurityParam(): Pair<Int, Array<String>> {
        val securityType = commonInfoProvider?.securityParam?.securityType ?: 0
        val securityParams = commonInfoProvider?.securityParam?.securityParams ?: arrayOf()
        return securityType to securityParams
    }

    /**
     * Builds a new SecurityParam from the pair every time, replacing the provider's object rather
     * than editing it.
     */
    override fun setSecurityParam(value: Pair<Int, Array<String>>) {
        commonInfoProvider?.securityParam = SecurityParam(value.first, value.second)
    }

    /**
     * The fallback is a new empty HashMap, so entries put into it are lost, whereas
     * addPhotoUrlCache adds through the provider.
     */
    override fun getPhotoUrlCache(): Map<String, String> {
        return commonInfoProvider?.photoUrlCache ?: hashMapOf()
    }

    /**
     * Assigns the whole map, replacing the provider's cache reference.
     */
    override fun setPhotoUrlCache(value: Map<String, String>) {
        commonInfoProvider?.photoUrlCache = value
    }

    override fun addPhotoUrlCache(key: String?, url: String?) {
        commonInfoProvider?.addPhotoUrlCache(key, url)
    }

    override fun isMsgAccessControl(): Boolean {
        return commonInfoProvider?.isMsgAccessControl ?: false
    }

    /**
     * With no provider, every plugin reports as disabled.
     */
    override fun pluginEnable(name: String?): Boolean {
        return commonInfoProvider?.pluginEnable(name) ?: false
    }

    override fun getPluginConfigValue(name: String?): String? {
        return commonInfoProvider?.getPluginConfigValue(name)
    }

    override fun setToken(value: JSONObject) {
        commonInfoProvider?.token = value
    }

    /**
     * Uses the same fresh empty-object fallback as getUserInfo.
     */
    override fun getToken(): JSONObject {
        return commonInfoProvider?.token ?: JSONObject()
    }

    override fun getUserPwd(): String? {
        return commonInfoProvider?.userPwd
    }

    override fun setUserPwd(pwd: String?) {
        commonInfoProvider?.userPwd = pwd
    }

    override fun getBusinessRestUrl(): String? {
        return commonInfoProvider?.businessRestUrl
    }

    override fun setBusinessRestUrl(url: String?) {
        commonInfoProvider?.businessRestUrl = url
    }

    override fun getOauthMobileAuthorizeUrl(): String? {
        return commonInfoProvider?.oauthMobileAuthorizeUrl
    }

    override fun isLocalNotifyEnable(): Boolean {
        return commonInfoProvider?.isLocalNotifyEnable ?: false
    }

    override fun setLocalNotifyEnable(enable: Boolean) {
        commonInfoProvider?.isLocalNotifyEnable = enable
    }

    override fun isMainActivityAlive(): Boolean {
        return commonInfoProvider?.isMainActivityAlive ?: false
    }

    override fun setMainActivityAlive(alive: Boolean) {
        commonInfoProvider?.isMainActivityAlive = alive
    }

    override fun clearToken() {
        commonInfoProvider?.clearToken()
    }

    /**
     * Unlike most getters here, this returns an empty string rather than null when the provider is
     * absent.
     */
    override fun getOauthMobileAuthorize(): String {
        return commonInfoProvider?.oauthMobileAuthorize ?: ""
    }

    /**
     * Falls back to an empty array, so callers can iterate without a null check.
     */
    override fun getEjsAuthorizeDomains(): Array<String> {
        return commonInfoProvider?.ejsAuthorizeDomains ?: arrayOf()
    }

    override fun getV7EMPImageUrl(path: String?): String? {
        return commonInfoProvider?.getV7EMPImageUrl(path)
    }

    /**
     * Initialisation and clearing both run entirely in the provider; without one, these calls have
     * no effect.
     */
    override fun initEMPParams() {
        commonInfoProvider?.initEMPParams()
    }

    override fun clearPlatformConfig() {
        commonInfoProvider?.clearPlatformConfig()
    }
}
