/*
 * Exposes key/value storage operations to a JS bridge, backed by one ECDbRepository per store
 * name, held in a map. Each storage handler checks its JSON params, then launches on the owner's
 * lifecycle scope. There it picks the store name: SHARED_DB when "_shared" is "1", otherwise the
 * applet name plus "_detail". It runs the database work inside a flow. A failure reaches catch and
 * is sent as an error string. The single emitted value reaches collect and sends success.
 * setLongCache writes to ParamCache instead and never calls its callback.
 */
package com.quaralia.ec.api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.ec.R
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import app.applet.AppletCallback
import g.f.j.l.bridge.JsApi
import app.jsbridge.message.ParamCache
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.db.repository.ECDbRepository
import app.startup.AppContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * 数据存储 相关
 */
open class ECAppletStorageApi : JsApi {

    /**
     * Repositories keyed by store name; only singleDBRepository adds entries and none are removed,
     * so each name keeps one repository for the life of this instance.
     */
    private val _priDBMap = hashMapOf<String,ECDbRepository>()

    companion object{
        // Store name used when "_shared" is "1" and when singleDBRepository receives an empty
        // name.
        const val SHARED_DB = "ec_shared"

        val templateFnMap = hashMapOf<String, (actor: String) -> String>()
    }

    /**
     * 按 appId 获取数据仓库，appId 为空时使用共享库
     */
    fun singleDBRepository(appId: String): ECDbRepository {
        // An empty name recurses once with SHARED_DB, which is non-empty, so the recursion stops
        // at the next call.
        if (appId.isEmpty()) {
            return singleDBRepository(SHARED_DB)
        } else if (!_priDBMap.containsKey(appId)) {
            // A repository is created only on the first request for a name; later calls reuse that
            // instance.
            _priDBMap[appId] = ECDbRepository.FACTORY.create(appId)
        }
        // The non-null assertion holds because the key was either already present or inserted just
        // above.
        return _priDBMap[appId]!!
    }

    /**
     * 在本地删除相应缓存数据
     * key : Array  删除数据的key
     * _shared : '0'/'1' 是否删除共享数据
     */
    open fun removeItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val key = params?.get("key")
        // "key" must be a JSON array; a plain string such as "a" fails here and is reported as a
        // params error without touching storage.
        if (params == null || key == null || !key.isJsonArray) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }

        // Only the exact string "1" selects the shared store; a missing value, "0" or any other
        // value selects the applet's store.
        val _shared = params["_shared"]?.asString == "1"
        val keys = key.asJsonArray
        lifecycleOwner.lifecycleScope.launch {
            val applet =
                if (lifecycleOwner is AppletCallback) {
                    lifecycleOwner.appletName
                } else {
                    null
                }
            flow {
                // Each array element is read with asString and deleted one at a time.
                if (_shared) {
                    keys.forEach {
                        singleDBRepository(SHARED_DB).delete(it.asString)
                    }
                } else if (applet.isNullOrEmpty()) {
                    // Thrown inside the flow so that catch turns it into an error callback.
                    throw Exception(AppContext.application.getString(R.string.ec_error_params_not_correct))
                } else {
                    keys.forEach {
                        // Applet "shop" maps to store "shop_detail".
                        singleDBRepository("${applet}_detail").delete(it.asString)
                    }
                }
                // The emitted value only lets collect run once, so success is sent after every
                // delete has finished.
                emit(0)
            }.catch {
                callback?.sendError(it.toString())
            }.collect {
                callback?.sendSuccess()
            }
        }
    }

    /**
     * 在本地添加相应的缓存数据
     * key : String  插入数据的key,Value作为其值
     * _shared : '0'/'1' 是否使用共享数据
     */
    open fun setItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Any non-empty object passes; each of its keys other than "_shared" becomes a stored
        // property.
        if (params == null || params.isJsonNull || params.keySet().isEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }

        val _shared = params["_shared"]?.asString == "1"
        lifecycleOwner.lifecycleScope.launch {
            val applet =
                if (lifecycleOwner is AppletCallback) {
                    lifecycleOwner.appletName
                } else {
                    null
                }
            flow {
                // Reads the whole stored object, merges the params into it, then writes it back as
                // a whole.
                val data = if (_shared) {
                    singleDBRepository(SHARED_DB).queryJson()
                } else if (applet.isNullOrEmpty()) {
                    throw Exception(AppContext.application.getString(R.string.ec_error_params_not_correct))
                } else {
                    singleDBRepository("${applet}_detail").queryJson()
                }
                // 拼接参数
                params.keySet().forEach {
                    if (it != "_shared") {
                        // Existing keys are overwritten and values pass through asString. For
                        // example, stored {"b":"2"} with params {"a":3} becomes {"b":"2","a":"3"}.
                        data.addProperty(it, params[it].asString)
                    }
                }
                // 替换参数
                singleDBRepository(if (_shared) SHARED_DB else "${applet}_detail").replaceJson(data)
                emit(JsonObject())
            }.catch {
                callback?.sendError(it.toString())
            }.collect {
                callback?.sendSuccess()
            }
        }
    }

    /**
     * 清除本地所有缓存
     */
    open fun clear(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val applet =
            if (lifecycleOwner is AppletCallback) {
                lifecycleOwner.appletName
            } else {
                null
            }
        // The applet is checked before launching, so this reports a different error than the other
        // handlers. There is no "_shared" option, so the shared store is never cleared here.
        if (applet.isNullOrEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_applet))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                // The result of deleteAll is emitted only to trigger the success callback.
                emit(singleDBRepository("${applet}_detail").deleteAll())
            }.catch {
                callback?.sendError(it.toString())
            }.collect {
                callback?.sendSuccess()
            }
        }
    }

    /**
     * 从本地获取缓存数据
     * key : [String] 查询的key
     * _shared : '0'/'1' 是否查询共享数据
     */
    open fun getItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val key = params?.get("key")
        if (params == null || key == null || !key.isJsonArray) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }

        val _shared = params["_shared"]?.asString == "1"
        val keys = key.asJsonArray
        lifecycleOwner.lifecycleScope.launch {
            val applet =
                if (lifecycleOwner is AppletCallback) {
                    lifecycleOwner.appletName
                } else {
                    null
                }
            flow {
                val data =
                    if (!_shared) {
                        if (applet.isNullOrEmpty()) {
                            throw  Exception(AppContext.application.getString(R.string.ec_error_params_not_correct))
                        } else {
                            singleDBRepository("${applet}_detail").queryJson()
                        }
                    } else {
                        singleDBRepository(SHARED_DB).queryJson()
                    }
                val result = JsonObject()
                // If the stored data is not a JSON object, the result stays {}.
                if (data.isJsonObject) {
                    keys.forEach {
                        val key = it.asString
                        // Objects and arrays are copied as they are, while JSON null or a missing
                        // key becomes "". Other values become strings, so stored {"n":5} with keys
                        // ["n","x"] gives {"n":"5","x":""}.
                        when (val value = data.asJsonObject.get(key)) {
                            is JsonObject -> {
                                result.add(key, value)
                            }
                            is JsonArray -> {
                                result.add(key, value)
                            }
                            is JsonNull -> {
                                result.addProperty(key, "")
                            }
                            else -> {
                                if (value == null) {
                                    result.addProperty(key, "")
                                } else {
                                    result.addProperty(key, value.asString)
                                }
                            }
                        }
                    }
                }
                emit(result)
            }.catch {
                callback?.sendError(it.toString())
            }.collect {
                // Unlike the other handlers, success carries the built result object.
                callback?.sendSuccess(it)
            }
        }
    }

    /**
     * 将非空的参数值写入长期缓存
     */
    open fun setLongCache(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (params != null && params.keySet().isNotEmpty()) {
            params.keySet().forEach {
                val key = params[it]?.asString
                // Null or empty values are skipped. A key that is already cached keeps its old
                // value only when the new value is skipped; otherwise it is overwritten.
                if (!key.isNullOrEmpty()) {
                    ParamCache.params[it] = key
                }
            }
        }
    }

}
