/*
 * Declares the app-wide settings and session state shared through the service layer: config
 * lookups, image URL builders, login token and security settings, platform endpoints, feature
 * flags and two clearing calls. It holds no behaviour; implementations decide where values are
 * stored and when they change.
 */
package com.quaralia.platform.service.providers

import com.quaralia.core.util.security.SecurityParam
import app.service.api.ProjectService
import org.json.JSONObject

interface ICommonInfoProvider : ProjectService {

    // 基础设施
    fun getAppStringValue(key: String): String
    fun getPluginConfigValue(key: String): String
    fun pluginEnable(plugin: String): Boolean
    val ejsAuthorizeDomains: Array<String>
    fun getEMPImageUrl(uid: String): String
    fun getV7EMPImageUrl(uid: String): String
    fun initEMPParams()

    // 用户认证与会话
    var token: JSONObject
    var securityType: String
    var securityParam: SecurityParam
    var isLogin: Boolean
    /**
     * Sits beside the mutable isLogin, so the login flag has two write paths that an
     * implementation must keep consistent.
     */
    fun setLoginState(value: Boolean)
    val myHeadUrl: String
    var photoUrlCache: Map<String, String>
    fun addPhotoUrlCache(key: String, url: String)
    var userPwd: String
    var taskId: Int

    // 平台与环境配置
    var platformVersion: String
    var platformType: String

    var isMainActivityAlive: Boolean

    var platformRestUrl: String
    fun setUserInfo(userInfo: String)
    val oauthMobileAuthorize: String
    var businessRestUrl: String
    var appKey: String
    val oauthMobileAuthorizeUrl: String

    // 功能开关
    var isLocalNotifyEnable: Boolean
    val isMsgAccessControl: Boolean

    // 工具与数据转换
    fun convertHeadUrl(oldUrl: String): String
    fun getUserInfo(): JSONObject

    // 清理
    fun clearToken()
    fun clearPlatformConfig()
}
