/*
 * Exposes key-value storage calls to applets and reports each result through a JSON callback.
 * Reads and writes go to one of two stores: ConfigStore under an "ejs_" key prefix for shared
 * platform values, or a per-applet store named "<appletName>_detail" for private values. The
 * "_shared" parameter and whether the lifecycle owner is an IECApplet with a non-empty name decide
 * which store is used. Most calls check their parameters at once and then do the work in a
 * one-shot flow inside the owner's lifecycleScope, so failures inside the flow reach the callback
 * as an error.
 */
package com.quaralia.ec.business.businessapi

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.applet.AppletCallback
import app.jsbridge.message.sendEmptySuccess
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.db.repository.MmkvStore
import app.startup.AppContext
import app.startup.ConfigStore
import app.service.ServiceLocator
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * 业务本地持久化
 */
class ECBusinessStorageApi : ECAppletStorageApi() {

    /**
     * 获取平台业务REST地址
     */
    fun getBusinessRestUrl(
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // If the provider cannot be loaded, value is null and Gson stores JsonNull under the key
        // instead of a string.
        val value =
            ServiceLocator.loadService(ICommonInfoProvider::class.java)?.businessRestUrl
        val jsonObject = JsonObject().apply {
            addProperty("business-rest-url", value)
        }
        callback?.sendSuccess(jsonObject)
    }

    /**
     * 获取存储项,[params] 字段支持_shared=1（平台配置共享信息）和_shared=0（智能模块私有信息）
     */
    override fun getItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // The only shape accepted is a "key" member holding a JSON array. Anything else, including
        // a null params, returns the error before any coroutine starts.
        if (params == null || params.get("key") == null || !params.get("key").isJsonArray) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        // An absent "_shared" yields null, which is not "1", so private storage is the default.
        // This check runs before launch, so it is not covered by the flow's catch below.
        val shared = params.get("_shared")?.asString == "1"
        val keys = params.get("key").asJsonArray
        lifecycleOwner.lifecycleScope.launch {
            // Owners that are not IECApplet, or that have an empty name, fall back to the shared
            // store even when "_shared" is "0".
            val appletName = (lifecycleOwner as? com.quaralia.ec.IECApplet)?.appletName
            flow {
                if (shared || appletName.isNullOrEmpty()) {
                    val result = JsonObject()
                    keys.forEach {
                        // Shared keys are namespaced with a prefix, so the key "a" is looked up as
                        // "ejs_a".
                        val value = ConfigStore.getString("ejs_${it.asString}")
                        // Both branches put a string in the result, so a key with no stored value
                        // comes back as "" rather than being left out.
                        if (value.isNotEmpty()) {
                            result.addProperty(it.asString, value)
                        } else {
                            result.addProperty(it.asString, "")
                        }
                    }
                    emit(result)
                } else {
                    val items =
                        singleDBRepository("${appletName}_detail").queryJson()
                    val result = JsonObject()
                    // If the stored private data is not a JSON object, the result stays empty and
                    // the requested keys are left out entirely.
                    if (items.isJsonObject) {
                        keys.forEach {
                            val ele = items.asJsonObject.get(it.asString)
                            // Nested objects and arrays are returned as JSON. A missing or null
                            // value becomes "", and other primitives become strings, so a stored
                            // number 5 is returned as "5".
                            if (ele is JsonObject) {
                                result.add(it.asString, ele)
                            } else if (ele is JsonArray) {
                                result.add(it.asString, ele)
                            } else if (ele == null || ele is JsonNull) {
                                result.addProperty(it.asString, "")
                            } else {
                                result.addProperty(it.asString, ele.asString)
                            }
                        }
                    }
                    emit(result)
                }
            }.catch {
                callback?.sendError(it.toString())
            }.collect {
                callback?.sendSuccess(it)
            }
        }
    }

    /**
     * 获取平台配置，优先读取智能模块私有配置，为空时读取共享配置
     */
    fun getPlatformParam(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (params == null || params.get("key") == null || !params.get("key").isJsonArray) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        val keys = params.get("key").asJsonArray
        val appletName = (lifecycleOwner as? com.quaralia.ec.IECApplet)?.appletName
        // With no applet, the call is rewritten as a shared getItem. The "_shared" flag is added
        // to the caller's params object itself.
        if (appletName.isNullOrEmpty()) {
            params.addProperty("_shared", "1")
            return getItem(lifecycleOwner, params, callback)
        } else {
            lifecycleOwner.lifecycleScope.launch {
                flow {
                    val result = JsonObject()
                    keys.forEach {
                        // The private value wins. An empty private value falls back to the shared
                        // "ejs_" entry, so a private "" with a shared "x" yields "x".
                        val sharedParam = MmkvStore.create("${appletName}_detail").get(it.asString)
                        val value = sharedParam.ifEmpty {
                            ConfigStore.getString("ejs_${it.asString}")
                        }
                        result.addProperty(it.asString, "")
                        result.addProperty(it.asString, value)
                    }
                    emit(result)
                }.catch {
                    callback?.sendError(it.toString())
                }.collect {
                    callback?.sendSuccess(it)
                }
            }
        }
    }

    /**
     * 获取智能模块私有配置
     */
    fun getPlatformPrivateParam(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val appletName = (lifecycleOwner as? com.quaralia.ec.IECApplet)?.appletName
        // Private reads need an applet. Otherwise getItem would silently serve the shared store.
        if (appletName.isNullOrEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_applet))
            return
        }
        // When params is null nothing is added, and getItem then reports the parameter error.
        params?.addProperty("_shared", "0")
        return getItem(lifecycleOwner, params, callback)
    }

    /**
     * 获取平台公有配置
     */
    fun getPlatformShareParam(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // This forces the shared path in getItem whether or not the owner is an applet.
        params?.addProperty("_shared", "1")
        return getItem(lifecycleOwner, params, callback)
    }

    /**
     * 设置共享配置，入参为键值对：
     * {"a":"1","b":"2"}
     */
    fun setShareItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // At least one key is required. Every key is written, "_shared" included, since this
        // method never filters it out.
        if (params == null || params.isJsonNull || params.keySet().isNullOrEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                params.keySet().forEach {
                    // asString throws for values that are objects or arrays. Keys written before
                    // the failing one stay written, and the exception reaches the callback as an
                    // error.
                    ConfigStore.putString("ejs_${it}", params.get(it).asString)
                }
                // The emitted value only triggers collect, which sends an empty success.
                emit(0)
            }.catch {
                callback?.sendError(it.toString())
            }.collect {
                callback?.sendEmptySuccess()
            }
        }
    }

    /**
     * 移除共享配置，入参 key 为要移除的键名数组：
     * {"key":["a","b"]}
     */
    fun removeShareItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (params == null || params.get("key") == null || !params.get("key").isJsonArray) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                val keys = params.get("key").asJsonArray
                keys.forEach {
                    // Removal uses the same "ejs_" prefix as the writes, so the key "a" removes
                    // "ejs_a".
                    ConfigStore.remove("ejs_${it.asString}")
                }
                emit(0)
            }.catch {
                callback?.sendError(it.toString())
            }.collect {
                callback?.sendEmptySuccess()
            }
        }
    }

    /**
     * 获取共享配置，入参 key 为键名数组
     */
    fun getShareItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (params == null || params.get("key") == null || !params.get("key").isJsonArray) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                val result = JsonObject()
                val keys = params.get("key").asJsonArray
                keys.forEach {
                    // This returns the same result as getItem's shared branch: missing keys map to
                    // "".
                    val value = ConfigStore.getString("ejs_${it.asString}")
                    if (value.isNotEmpty()) {
                        result.addProperty(it.asString, value)
                    } else {
                        result.addProperty(it.asString, "")
                    }
                }
                emit(result)
            }.catch {
                callback?.sendError(it.toString())
            }.collect {
                callback?.sendSuccess(it)
            }
        }
    }

    /**
     * 设置存储项，入参为键值对：
     * {"a":"1","b":"2","_shared":"0"}  或 {"a":"1","b":"2","_shared":"1"}
     * [params] 字段支持_shared=1（平台配置共享信息）和_shared=0（智能模块私有信息）
     */
    override fun setItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Unlike setShareItem, the shared branch below skips "_shared", so {"_shared":"1"} alone
        // passes this check but writes nothing.
        if (params == null || params.isJsonNull || params.keySet().isNullOrEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        val shared = params.get("_shared")?.asString == "1"
        lifecycleOwner.lifecycleScope.launch {
            val appletName = (lifecycleOwner as? com.quaralia.ec.IECApplet)?.appletName
            flow {
                if (shared || appletName.isNullOrEmpty()) {
                    // Every key in params except "_shared" is written.
                    // {"a":"1","_shared":"1"} stores only "ejs_a".
                    params.keySet().forEach {
                        if (it != "_shared") {
                            ConfigStore.putString("ejs_${it}", params.get(it).asString)
                        }
                    }
                    emit(JsonObject())
                } else {
                    val items =
                        singleDBRepository("${appletName}_detail")
                    // The whole private object is read, the given keys are merged into it, and it
                    // is written back in full. Keys absent from params keep their stored values.
                    val json = items.queryJson()
                    params.keySet()?.forEach {
                        if (it != "_shared") {
                            // Values are stored as strings, so {"n":5} stores "5". An object or
                            // array value throws and is reported as an error without replacing the
                            // stored data.
                            json.addProperty(it, params.get(it).asString)
                        }
                    }
                    singleDBRepository("${appletName}_detail").replaceJson(json)
                    emit(JsonObject())
                }
            }.catch {
                callback?.sendError(it.toString())
            }.collect {
                callback?.sendEmptySuccess()
            }
        }
    }

    /**
     * 移除存储项，入参 key 为要删除的键名数组：
     * {"key":["a","b"]}
     * [params] 字段支持_shared=1（平台配置共享信息）和_shared=0（智能模块私有信息）
     */
    override fun removeItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (params == null || params.get("key") == null || !params.get("key").isJsonArray) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        val shared = params.get("_shared")?.asString == "1"
        val keys = params.get("key").asJsonArray
        lifecycleOwner.lifecycleScope.launch {
            val appletName = (lifecycleOwner as? com.quaralia.ec.IECApplet)?.appletName
            flow {
                if (shared || appletName.isNullOrEmpty()) {
                    // The shared removal mirrors removeShareItem: each listed key is deleted under
                    // its "ejs_" name.
                    keys.forEach {
                        ConfigStore.remove("ejs_${it.asString}")
                    }
                    emit(0)
                } else {
                    keys.forEach {
                        // Keys are deleted one at a time. If one fails, the earlier deletions
                        // remain and the error goes to the callback.
                        singleDBRepository("${appletName}_detail").delete(it.asString)
                    }
                    emit(0)
                }
            }.catch {
                callback?.sendError(it.toString())
            }.collect {
                callback?.sendEmptySuccess()
            }
        }
    }
}
