/*
 * Exposes app and device information to web pages through bridge methods that take an optional
 * JSON params object and answer through a JSON callback with sendSuccess, sendError or
 * sendMessage. Several values come from an ICommonInfoProvider looked up once per instance.
 * platform and securityType fall back to a named string resource when the provider throws. Other
 * methods read the application context, a plugin's BuildConfig by reflection, or write to Timber,
 * while checkUpdate and log only reply with an error.
 */
package com.quaralia.ec.business.businessapi

import com.quaralia.core.util.reflect.ReflectUtil
import com.quaralia.core.util.reflect.ResManager
import com.quaralia.ec.api.ECAppletRuntimeApi
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import androidx.lifecycle.LifecycleOwner
import app.startup.AppContext
import app.util.AndroidVersion
import app.service.ServiceLocator
import app.jsbridge.message.sendError
import app.jsbridge.message.sendMessage
import app.jsbridge.message.sendSuccess
import app.framework.platform.log.LogWrapper
import g.f.q.log.LogFormatter
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * 设备相关能力
 */
open class ECBusinessRuntimeApi : ECAppletRuntimeApi() {

    /**
     * Treated as possibly null: every use goes through ?., so a missing provider yields JSON null
     * values (Gson's addProperty stores null as JsonNull) or, in pluginIsEnable, "0", rather than
     * an exception.
     */
    private val commonInfoProvider = ServiceLocator.loadService(ICommonInfoProvider::class.java)
    val compositeDisposable = CompositeDisposable()

    /**
     * 检测应用更新
     */
    open fun checkUpdate(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Replies with an error whatever the params; nothing else is done.
        callback?.sendError("no longer supported")
    }

    /**
     * 获取应用AppKey
     */
    open fun getAppKey(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        callback?.sendSuccess(JsonObject().apply {
            addProperty("appKey", commonInfoProvider?.getAppKey())
        })
    }

    /**
     * 获取应用版本号
     */
    open fun getAppVersion(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        callback?.sendSuccess(JsonObject().apply {
            addProperty("version", AndroidVersion.getVersionName(AppContext.application))
        })
    }

    /**
     * 获取ejs版本号
     */
    open fun getEjsVersion(callback: ((JsonObject) -> Unit)?) {
        callback?.sendSuccess(JsonObject().apply {
            // The reported version is a fixed string, not read from any build configuration.
            addProperty("version", "4.2.3")
        })
    }

    /**
     * 获取平台地址
     */
    open fun getPlatformUrl(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        callback?.sendSuccess(JsonObject().apply {
            addProperty("platformUrl", commonInfoProvider?.getPlatformRestUrl())
        })
    }

    /**
     * Replies with success even when the plugin class or field is not found, so callers see an
     * empty version rather than an error.
     */
    open fun getPluginVersion(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // For pluginName "xyz" this reads VERSION_NAME from com.quaralia.xyz.BuildConfig. A missing
        // name or a null field leaves version as "".
        val pluginName = params?.get("pluginName")?.asString
        var version = ""
        if (!pluginName.isNullOrEmpty()) {
            val buildConfigClassName = "com.quaralia.$pluginName.BuildConfig"
            version =
                ReflectUtil.getField<String>(buildConfigClassName, "VERSION_NAME") ?: version
        }
        callback?.sendSuccess(JsonObject().apply {
            addProperty("version", version)
        })
    }

    /**
     * 本地日志
     */
    open fun log(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        callback?.sendError("no longer supported")
    }

    /**
     * 日志记录到面板
     */
    open fun logPanel(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // A missing text param reaches LogFormatter.format as null; the formatted and wrapped text
        // is logged at info level under the ECH5Log tag.
        Timber.tag("ECH5Log").i(LogWrapper.wrap(LogFormatter.format(params?.get("text")?.asString)))
        // Replies with a message carrying no payload once the log call returns.
        callback?.sendMessage()
    }

    /**
     * 获取终端类型
     */
    open fun platform(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        callback?.sendSuccess(JsonObject().apply {
            // getPlatformType is called separately for each key, and if the first call throws,
            // neither key is written before the fallback runs.
            try {
                addProperty("platform", commonInfoProvider?.getPlatformType())
                addProperty("type", commonInfoProvider?.getPlatformType())
            } catch (e: Exception) {
                e.printStackTrace()
                // Fallback when the provider throws: a resource id of 0 is treated as no string
                // resource named platform, giving "0"; otherwise the resource text is written to
                // both keys.
                val resId = ResManager.getStringInt("platform")
                val type =
                    if (resId == 0) "0" else AppContext.application.getString(resId)
                addProperty("type", type)
                addProperty("platform", type)
            }
        })
    }

    /**
     * 获取插件是否启用
     */
    open fun pluginIsEnable(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        callback?.sendSuccess(JsonObject().apply {
            val pluginName = params?.get("pluginname")?.asString
            // Only an explicit true counts as enabled; false or a null provider give "0". The name
            // is read from the lowercase key pluginname, unlike getPluginVersion's pluginName.
            if (commonInfoProvider?.pluginEnable(pluginName) == true) {
                addProperty("enable", "1")
            } else {
                addProperty("enable", "0")
            }
        })
    }

    /**
     * 获取安全认证方式
     */
    open fun securityType(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        callback?.sendSuccess(JsonObject().apply {
            try {
                addProperty("type", commonInfoProvider?.getSecurityType())
            } catch (e: Exception) {
                e.printStackTrace()
                // Same fallback as platform, using the security_type string resource and writing
                // only the type key.
                val resId = ResManager.getStringInt("security_type")
                val type =
                    if (resId == 0) "0" else AppContext.application.getString(resId)
                addProperty("type", type)
            }
        })
    }
}
