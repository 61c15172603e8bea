/*
 * Bridge methods that a mini H5 applet page calls through JsApi. Each takes the hosting
 * LifecycleOwner, the JSON arguments and a reply callback, and answers through sendSuccess or
 * sendError. navigateTo stores the caller's callback in CallbackRegistry under the target appId.
 * close later sends the closing page's JSON to whatever callback is stored under that page's
 * appletName, then removes it. applyCard and checkForUpdate do their file and network work inside
 * a flow moved to Dispatchers.IO, and they reply in catch or collect within the owner's
 * lifecycleScope. Several methods need the owner to implement AppletCallback with a non-empty
 * appletName.
 */
package com.quaralia.ec.api

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.ec.R
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.view.ECWebFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.applet.AppletCallback
import app.applet.AppletOpener
import app.bridge.CallbackRegistry
import g.f.j.l.bridge.JsApi
import app.network.ApiClient
import app.paths.AppPaths
import app.bundle.ECDownloader
import app.bundle.ZipExtractor
import app.bundle.appendJsonParams
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.db.repository.ECDbRepository
import app.db.repository.MmkvStore
import app.applet.ui.AppletViewModel
import app.startup.AppContext
import g.f.c.a.base.BaseToolbarFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.io.File

class ECAppletMiniH5Api : JsApi {
    /**
     * Passes the applet name and current page URL to the owner's onEvent. The owner must be an
     * AppletCallback with a name, and getPageUrl must be non-null here because of the non-null
     * assertion.
     */
    fun applyUpdate(lifecycleOwner: LifecycleOwner, json: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner is AppletCallback && !lifecycleOwner.appletName.isNullOrEmpty()) {
            lifecycleOwner.onEvent(lifecycleOwner.appletName!!, lifecycleOwner.getPageUrl()!!)
            callback?.sendSuccess()
            return
        }
        callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_applet))
    }


    fun close(lifecycleOwner: LifecycleOwner, json: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // The key is read before the owner is finished. If the owner is not an AppletCallback, the
        // key is null and the registry lookup below uses null.
        val appformkey = if (lifecycleOwner is AppletCallback) lifecycleOwner.appletName else null
        when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity?.finish()
                callback?.sendSuccess()
            }

            is Activity -> {
                lifecycleOwner.finish()
                callback?.sendSuccess()
            }

            else -> {
                callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
                // Returning here skips the registry notification, so a stored navigateTo callback
                // stays registered.
                return
            }
        }

        // Delivers this call's JSON to the callback registered by navigateTo, then removes the
        // entry so it fires at most once.
        CallbackRegistry.callbacks[appformkey]?.let {
            it.sendSuccess(json)
        }
        CallbackRegistry.callbacks.remove(appformkey)
    }

    fun applyCard(lifecycleOwner: LifecycleOwner, json: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Both appkey and downloadurl must be present. A null json or a missing key throws before
        // any reply is sent.
        val appkey = json!!.get("appkey").asString
        val downloadurl = json.get("downloadurl").asString
        // Rejects names that would add a path segment. For example, "a/b" fails because
        // File("a/b").name is "b", and "." and ".." fail explicitly.
        if (!isSingleFileName(appkey)) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                // The archive is saved as "<appkey>.zip" in the card list directory and then
                // extracted under the appkey name. The extracted directory is emitted but not
                // returned to the page.
                val appFilesDownloadDir = AppPaths.cardListDir
                val appFileName = "$appkey.zip"
                val appFilePath =
                    ECDownloader.downloadToCustomPath(downloadurl, appFilesDownloadDir, appFileName) { }
                val resultFileDir = ZipExtractor.unzip(appFilePath, appkey) { }
                emit(resultFileDir)
            }.flowOn(Dispatchers.IO).catch { e ->
                callback?.sendError(e.toString())
            }.collect {
                // Success is reported only as status 1. Download or unzip failures arrive in catch
                // as the exception text.
                callback?.sendSuccess(JsonObject().apply {
                    addProperty("status", 1)
                })
            }
        }
    }

    fun checkForUpdate(lifecycleOwner: LifecycleOwner, json: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Update checks need an applet identity, because both the server query and the local
        // config lookup are keyed by appletName.
        if (lifecycleOwner !is AppletCallback || lifecycleOwner.appletName.isNullOrEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_applet))
            return
        }
        val appId = lifecycleOwner.appletName!!
        // A debug page URL selects editiontype 0 in the query below, and any other URL selects 1.
        val isdebug = if (lifecycleOwner.getPageUrl() != null) {
            AppletViewModel.isH5DebugUrl(lifecycleOwner.getPageUrl()!!)
        } else false
        lifecycleOwner.lifecycleScope.launch {
            flow {
                // Local applets have no server version to compare against
                if (lifecycleOwner.getAppId()?.contains(".local") == true || lifecycleOwner.getPageUrl()?.contains(".local") == true) {
                    emit(false)
                    return@flow
                }
                val query = JsonObject()
                query.addProperty("appkey", appId)
                query.addProperty("editiontype", if (isdebug) 0 else 1)
                val appletDetail = ApiClient.service.getAppletDetail(query).custom
                // The locally installed config is read from the MMKV store named after the applet.
                // If it is missing, the throw below turns into a sendError through catch.
                val info = MmkvStore.create(appId).get("config")
                if (info.isNullOrEmpty()) {
                    throw Exception(AppContext.application.getString(R.string.ec_no_local_resource_error).format(appId))
                }
                val configBean = Gson().fromJson(info, ECConfigBean::class.java)
                // An update is reported when the local version is empty or differs from the
                // server's. For example, local "1.0.2" against server "1.0.3" gives hasUpdate 1.
                // If the local version is empty, the comparison short-circuits and the server
                // detail is never dereferenced.
                val hasUpdate = configBean._version.isNullOrEmpty() || configBean._version != appletDetail!!.version
                emit(hasUpdate)
            }.flowOn(Dispatchers.IO)
                .catch { e ->
                    callback?.sendError(e.toString())
                }
                .collect {
                    callback?.sendSuccess(JsonObject().apply {
                        // The boolean is sent as 1 or 0.
                        addProperty("hasUpdate", if (it) 1 else 0)
                    })
                }
        }
    }

    /**
     * The name must be exactly one path component. "card1" passes, while "", ".", ".." and
     * "x/card1" fail.
     */
    private fun isSingleFileName(name: String): Boolean {
        return name.isNotEmpty() && name != "." && name != ".." && File(name).name == name
    }

    /**
     * Copies the detail entity's fields into a JsonObject under the same key names. params is
     * added as a JSON element rather than a primitive.
     */
    fun convertDetailEntityToJson(body: ECAppletDetailEntity): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("appguid", body.appguid)
        jsonObject.addProperty("appid", body.appid)
        jsonObject.addProperty("appkeyalias", body.appkeyalias)
        jsonObject.addProperty("desc", body.desc)
        jsonObject.addProperty("downloadurl", body.downloadurl)
        jsonObject.addProperty("icon", body.icon)
        jsonObject.addProperty("isisv", body.isisv)
        jsonObject.addProperty("md5", body.md5)
        jsonObject.addProperty("minih5type", body.minih5type)
        jsonObject.addProperty("name", body.name)
        jsonObject.add("params", body.params)
        jsonObject.addProperty("updatetype", body.updatetype)
        jsonObject.addProperty("version", body.version)
        jsonObject.addProperty("desktopicon", body.desktopicon)
        return jsonObject
    }

    fun navigateBack(lifecycleOwner: LifecycleOwner, json: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Back navigation is only handled by ECWebFragment, and every other owner gets an error
        // reply.
        if (lifecycleOwner !is ECWebFragment) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_not_supported_for_current_page))
            return
        }
        lifecycleOwner.navigateBack()
    }

    fun navigateTo(lifecycleOwner: LifecycleOwner, json: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // appId is required, and a null json or a missing appId throws. path defaults to empty,
        // which skips the URL rewriting and parameter appending below.
        val appId = json!!.get("appId").asString
        var pageUrl = json.get("path")?.asString ?: ""
        val params = json.get("params")
        val extraData = json.get("extraData")

        if (!appId.isNullOrEmpty() && pageUrl.isNotEmpty() && !pageUrl.replace("\uFEFF", "").startsWith("h5://")) {
            val suffix = "/index.html".takeIf { !pageUrl.contains(".html") } ?: ""
            pageUrl = when {
                pageUrl.startsWith("#") || pageUrl.startsWith("/") ->
                    "h5://$appId$suffix$pageUrl"
                else ->
                    "h5://$appId$suffix/$pageUrl"
            }
        }

        // params are appended first and then extraData, each only when it is a JSON object.
        if (pageUrl.isNotEmpty() && params != null && params.isJsonObject) {
            pageUrl = pageUrl.appendJsonParams(params.asJsonObject)
        }

        if (pageUrl.isNotEmpty() && extraData != null && extraData.isJsonObject) {
            pageUrl = pageUrl.appendJsonParams(extraData.asJsonObject)
        }

        // An appId containing ".local" opens bundled assets. Everything from the first ".local" is
        // stripped, so "demo.local" loads "inner_ecode/demo" with appId "demo".
        if (appId.contains(".local")) {
            val realappId = appId.substringBefore(".local")
            AppletOpener(lifecycleOwner).apply {
                setAssetPath("inner_ecode/$realappId")
                setAppId(realappId)
                setPageUrl(pageUrl)
                open()
            }
        } else {
            AppletOpener(lifecycleOwner).apply {
                setAppId(appId)
                setPageUrl(pageUrl)
                open()
            }
        }

        val closeAfterNavigation = json.get("closeAfterNavigation")
        // Only the string "1" closes the hosting page, and the close happens after the new applet
        // has been opened.
        if (closeAfterNavigation?.asString == "1") {
            when (lifecycleOwner) {
                is Fragment -> lifecycleOwner.activity?.finish()
                is Activity -> lifecycleOwner.finish()
            }
        }
        // The callback is stored under appId as given, including any ".local" suffix, and replaces
        // any earlier entry. It stays there until close delivers and removes it.
        CallbackRegistry.callbacks[appId] = callback
    }

    fun onNavigateBack(lifecycleOwner: LifecycleOwner, port: String?, json: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A port is required to address the back-button event.
        if (port.isNullOrEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_empty_port))
            return
        }
        val eventParams = JsonObject()
        eventParams.addProperty("key", "OnClickNbBack")
        eventParams.addProperty("port", port)
        // The request is forwarded to the "event" API as a registerEvent for key "OnClickNbBack",
        // passing the caller's callback along. Owners other than ECWebFragment get no reply.
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.apiHandler?.findApi("event")?.invoke(port, "registerEvent", eventParams, callback as ((JsonObject?) -> Unit)?)
        }
    }

    fun setNavigationBarColor(lifecycleOwner: LifecycleOwner, json: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner !is BaseToolbarFragment) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_not_supported_for_current_page))
            return
        }
        val frontColorStr = json?.get("frontColor")?.asString
        val bgColorStr = json?.get("backgroundColor")?.asString
        // At least one of the two colors must be given.
        if (frontColorStr.isNullOrEmpty() && bgColorStr.isNullOrEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        // Color.parseColor throws on unrecognised strings, and the catch reports that as an error.
        // A front color already applied stays in place if the background color then fails.
        try {
            if (!frontColorStr.isNullOrEmpty()) {
                val frontColor = Color.parseColor(frontColorStr);
                lifecycleOwner.toolbarBinding.apply {
                    run {
                        // The front color is applied only to TextView children of the left and
                        // right toolbar layouts, plus the title and subtitle. Other views are left
                        // unchanged.
                        for (index in 0..toolbarLeftLayout.childCount) {
                            val childView = toolbarLeftLayout.getChildAt(index);
                            if (childView is TextView) {
                                childView.setTextColor(frontColor);
                            }
                        }
                    }
                    run {
                        for (index in 0..toolbarRightLayout.childCount) {
                            val childView = toolbarRightLayout.getChildAt(index);
                            if (childView is TextView) {
                                childView.setTextColor(frontColor);
                            }
                        }
                    }
                    toolbarTitle.setTextColor(frontColor);
                    toolbarSubTitle.setTextColor(frontColor);
                }
            }
            if (!bgColorStr.isNullOrEmpty()) {
                val bgColor = Color.parseColor(bgColorStr);
                lifecycleOwner.toolbarBinding.toolbarLayout.setBackgroundColor(bgColor)
            }
            callback?.sendSuccess();
        } catch (e: Exception) {
            callback?.sendError(e.toString())
        }
    }

    fun setNavigationBarTitle(lifecycleOwner: LifecycleOwner, json: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner !is BaseToolbarFragment) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_not_supported_for_current_page))
            return
        }
        // A missing or empty title is rejected before the toolbar is touched.
        val title = json?.get("title")?.asString
        if (title.isNullOrEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_params_not_correct))
            return
        }
        lifecycleOwner.toolbarHelper.setTitle(title);
        callback?.sendSuccess()
    }

    fun getEpointCodeInfo(lifecycleOwner: LifecycleOwner, json: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // The owner must be an AppletCallback with a non-empty appletName.
        val appletName = if (lifecycleOwner is AppletCallback) lifecycleOwner.appletName else null
        if (appletName.isNullOrEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_applet))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                // No flowOn is used, so this query runs on the lifecycleScope dispatcher. A
                // failure is reported through catch.
                val appinfo = ECDbRepository.create(appletName).queryJson()
                emit(appinfo)
            }.catch { e ->
                callback?.sendError(e.toString())
            }.collect { appinfo ->
                callback?.sendSuccess(JsonObject().apply {
                    // appId is always returned, while name and icon are copied only when the
                    // stored value is a JSON primitive.
                    addProperty("appId", appletName)
                    if (appinfo.has("name") && appinfo["name"].isJsonPrimitive) {
                        addProperty("name", appinfo["name"].asString)
                    }
                    if (appinfo.has("icon") && appinfo["icon"].isJsonPrimitive) {
                        addProperty("icon", appinfo["icon"].asString)
                    }
                })
            }
        }
    }
}
