package com.quaralia.ec.ecservice

import lib.base.ec.service.core.BaseService
import org.json.JSONObject

/**
 * securityParam has the same Pair<Int, Array<String>> shape that the security and network
 * providers take as their param.
 */
interface IECInternalCommonInfoProvider : BaseService {

    /**
     * 是否登录
     */
    var isLogin: Boolean

    val isMsgAccessControl: Boolean

    /**
     * 加密类型
     */
    var securityType: String

    /**
     * 加密参数
     */
    var securityParam: Pair<Int, Array<String>>

    var platformType: String

    var businessRestUrl: String

    val ejsAuthorizeDomains: Array<String>

    var appKey: String

    var userPwd: String

    var taskId: Int

    /**
     * 当前token
     */
    var token: JSONObject?

    /**
     * 头像地址缓存
     */
    var photoUrlCache: MutableMap<String, String>?

    /**
     * 当前用户头像地址
     */
    val myHeadUrl: String

    /**
     * 生成EMP图片地址
     */
    fun getEMPImageUrl(path: String): String

    /**
     * 获取V7的图片地址
     */
    fun getV7EMPImageUrl(path: String): String

    /**
     * 将传过来的头像地址转成项目需要的地址
     */
    fun convertHeadUrl(path: String?): String

    /**
     * 初始化EMP需要的参数
     */
    fun initEMPParams()

    fun clearToken()

    fun addPhotoUrlCache(userHeadImg: String, imgUrl: String)

    /**
     * 生成oauth域名混合的移动业务地址地址
     */
    val oauthMobileAuthorize: String

    /**
     * 原生接口地址
     */
    val oauthMobileAuthorizeUrl: String

    /**
     * Read-only here; it is set through setUserInfo, which takes the info as a String.
     */
    val userInfo: JSONObject?

    /**
     * 设置用户信息
     */
    fun setUserInfo(info: String)

    fun getAppStringValue(key: String): String?

    /**
     * 设置登录状态
     */
    fun setLoginState(state: Boolean)

    var platformRestUrl: String

    /**
     * Returns a non-null String for every flag, whereas getAppStringValue may return null.
     */
    fun getPluginConfigValue(flag: String): String

    var platformVersion: String

    /**
     * 是否启用了模块
     */
    fun pluginEnable(flag: String): Boolean

    var isLocalNotifyEnable: Boolean

    fun clearPlatformConfig()

    var isMainActivityAlive: Boolean

}
