/*
 * Exposes native device and app functions to web pages through a JavaScript bridge. Each public
 * method reads its arguments from a JsonObject and answers through the callback with sendSuccess
 * or sendError. Some results are also broadcast on eventLiveData as an integer event code, taken
 * from the companion object, paired with a JsonObject payload. clearCache posts its event after
 * its background work succeeds. The location event is posted by an observer that
 * startLocationUpdate attaches to the location delegator's state.
 */
package com.quaralia.ec.api

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECVisitCheckActiveBean
import com.quaralia.ec.serviceprovider.IECVisitServiceProvider
import com.quaralia.ec.view.ECWebFragment
import app.startup.AppContext
import app.util.AndroidVersion
import app.file.FileIntents
import app.applet.AppHelper
import app.applet.EnginesFacade
import g.f.j.l.bridge.JsApi
import briledex.delegator.DelegatorRegistry
import briledex.delegator.ServiceState
import g.f.j.service.ServiceLocator
import app.applet.ui.SignalLevel
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

open class ECAppletRuntimeApi : JsApi {
    /**
     * May be null when no provider is registered. canIUse then uses an empty visit type, so only
     * apis whose black list lacks "" and whose white list is empty or holds "" report 1.
     */
    val visitTypeServiceProvider = ServiceLocator.loadService(IECVisitServiceProvider::class.java)

    /**
     * Carries (event code, payload) pairs to observers. postValue is used because clearCache and
     * the location observer post from callbacks rather than direct UI code.
     */
    val eventLiveData = SingleLiveData<Pair<Int, JsonObject?>>()

    // Lets the visit service intercept the activation before the grant callback runs
    private fun provideVisitCheckActive(lifecycleOwner: LifecycleOwner): (ECVisitCheckActiveBean) -> Unit = { visitCheckActiveBean ->
        val intercepted = visitTypeServiceProvider?.interceptCustomVisitTypeActive(lifecycleOwner, visitCheckActiveBean) ?: false
        if (!intercepted) {
            visitCheckActiveBean.onGrantedCallback.invoke()
        }
    }

    open fun canIUse(
        lifecycleOwner: LifecycleOwner,
        param: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Gson's asJsonArray throws IllegalStateException when "apis" is present but not an array;
        // nothing in this method catches it.
        val apis = param?.get("apis")?.asJsonArray

        val visitType = visitTypeServiceProvider?.provideCurrentVisitType(lifecycleOwner) ?: ""

        val data = JsonObject()
        if (apis != null && apis.size() > 0) {
            // Each requested api is marked 1 when callable for the current visit type, otherwise 0
            apis.forEach {
                // toString on a Gson string element returns it with its JSON quotes, which are
                // stripped here. For "ejs.device.vibrate" the prefix is dropped, leaving apiName
                // "device" and methodName "vibrate". The result key keeps the full unquoted name,
                // giving "ejs.device.vibrate": 1 or 0.
                var tempName = it.toString().replace("\"", "")
                if (tempName.startsWith("ejs.")) {
                    tempName = tempName.substring(4)
                }
                val nameArray = tempName.split(".")
                // A name with no dot, such as "device", can't name a method and is reported as 0.
                // Segments after the second are ignored, so "a.b.c" checks method "b" of api "a".
                if (nameArray.size < 2) {
                    data.addProperty(it.toString().replace("\"", ""), 0)
                } else {
                    val apiName = nameArray[0]
                    val methodName = nameArray[1].replace("\"", "")
                    // A web fragment resolves apis through its own handler; any other owner goes
                    // through the engine's api wrapper. Either lookup may return null.
                    val api = if (lifecycleOwner is ECWebFragment) {
                        lifecycleOwner.apiHandler
                    } else {
                        EnginesFacade.getApiWrapper(lifecycleOwner)
                    }?.findApi(apiName)

                    val methodNames = api?.provideMethodNames()
                    // An unknown api or a method the api doesn't list is reported as unavailable.
                    if (api == null || methodNames == null || !methodNames.contains(methodName)) {
                        data.addProperty(it.toString().replace("\"", ""), 0)
                    } else {
                        val blackList = api.provideBlackListByMethodName(methodName)
                        // The black list is checked first, so a visit type found in both lists is
                        // refused.
                        if (blackList.contains(visitType)) {
                            data.addProperty(it.toString().replace("\"", ""), 0)
                        } else {
                            val whiteList = api.provideWhiteListByMethodName(methodName)
                            // An empty white list allows every visit type that isn't black-listed.
                            // With white list ["x"] and visit type "", the result is 0.
                            if (whiteList.isEmpty() || whiteList.contains(visitType)) {
                                data.addProperty(it.toString().replace("\"", ""), 1)
                            } else {
                                data.addProperty(it.toString().replace("\"", ""), 0)
                            }
                        }
                    }
                }
            }
            // Answers with one entry per requested name, so duplicate names collapse into a single
            // key.
            callback?.run {
                sendSuccess(this, data)
            }
        } else {
            callback?.run {
                // Reached when "apis" is missing, null or an empty array.
                sendError(this, "empty apis")
            }
        }
    }

    open fun clearCache(
        lifecycleOwner: LifecycleOwner,
        param: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // lifecycleScope is cancelled when the owner is destroyed, so neither callback runs after
        // that.
        lifecycleOwner.lifecycleScope.launch {
            // flowOn moves only the flow body to the IO dispatcher. catch and collect still run on
            // the scope's dispatcher.
            flow {
                // Empties the app cache directory, then deletes the two WebView databases by name.
                FileIntents.clearDirectory(File(AppContext.application.cacheDir.absolutePath))
                AppContext.application.deleteDatabase("webview.db")
                AppContext.application.deleteDatabase("webviewCache.db")
                emit(0)
            }.flowOn(Dispatchers.IO)
                .catch {
                    callback?.run {
                        sendError(this, it.toString())
                    }
                }.collect {
                    callback?.run {
                        sendSuccess(this)
                    }
                    // Observers are told only after the caller has received success.
                    eventLiveData.postValue(EVENT_CLEAR_CACHE to JsonObject())
                }
        }
    }

    open fun clipboard(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing "text" gives null, which is passed to the clipboard helper unchanged.
        val content = param?.get("text")?.asString
        AndroidVersion.copyToClipboard(AppContext.application, content)
        callback?.run {
            sendSuccess(this)
        }
    }

    open fun closeGPSSignals(
        lifecycleOwner: LifecycleOwner,
        param: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Only a web fragment whose URL AppHelper says to intercept may change the GPS indicator.
        // Every other owner gets a not-supported error.
        val intercepted = if (lifecycleOwner is ECWebFragment) {
            AppHelper.shouldInterceptUrl(lifecycleOwner)
        } else {
            false
        }
        if (!intercepted) {
            callback?.run {
                sendError(this, AppContext.application.getString(R.string.ec_error_not_supported_for_current_page))
            }
            return
        }
        val gpsStyle = if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.viewModel.configs.value?.window?.navigationBarGPSStyle
        } else {
            ""
        }
        // The indicator is changed only when the window config sets the navigation bar GPS style
        // to "open". A missing config yields null and leads to the permission error.
        if (gpsStyle == "open") {
            if (lifecycleOwner is ECWebFragment) {
                lifecycleOwner.remindDelegator.updateStrengthView(SignalLevel.OFF)
            }
            callback?.run {
                sendSuccess(this)
            }
        } else {
            callback?.run {
                sendError(this, AppContext.application.getString(R.string.ec_error_permission_not_granted))
            }
        }
    }

    open fun getGeolocation(
        lifecycleOwner: LifecycleOwner,
        param: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        try {
            // With no location delegator bound, the caller gets a bind error. Exceptions thrown
            // during the call are reported with their toString.
            DelegatorRegistry.getLocationDelegator()?.also {
                it.startTracking(lifecycleOwner, param, callback)
            } ?: run {
                callback?.run {
                    sendError(this, AppContext.application.getString(R.string.ec_error_bind_delegator))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            callback?.run {
                sendError(this, e.toString())
            }
        }
    }

    open fun isApplicationExist(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing package name leaves appInfo null, and getApplicationInfo throws
        // NameNotFoundException for a package that isn't installed. Both cases report isExist 0.
        val packageName = param?.get("packageName")?.asString

        val data = JsonObject()
        try {
            val appInfo = packageName?.let {
                AppContext.application.packageManager.getApplicationInfo(it, 0)
            }
            data.addProperty("isExist", if (appInfo == null) 0 else 1)
        } catch (e: PackageManager.NameNotFoundException) {
            data.addProperty("isExist", 0)
        }
        callback?.run {
            sendSuccess(this, data)
        }
    }

    open fun launchApp(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val packageName = param?.get("packageName")?.asString
        val className = param?.get("className")?.asString

        val actionName = param?.get("actionName")?.asString

        val scheme = param?.get("scheme")?.asString

        val data = param?.get("data")?.asString

        try {
            // Intent sources are tried in order: package name, then action name, then scheme.
            // Later fields are ignored once an earlier one is non-empty.
            val intent = if (!packageName.isNullOrEmpty()) {
                AndroidVersion.getComponentIntent(
                    AppContext.application,
                    packageName,
                    className
                )
            } else if (!actionName.isNullOrEmpty()) {
                Intent(actionName)
            } else if (!scheme.isNullOrEmpty()) {
                val url = if (scheme.endsWith("://")) {
                    if (!data.isNullOrEmpty()) {
                        "$scheme?$data"
                    } else {
                        scheme
                    }
                } else {
                    if (!data.isNullOrEmpty() && !scheme.contains("?")) {
                        "$scheme://?$data"
                    } else {
                        scheme
                    }
                }
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            } else {
                null
            }
            intent?.apply {
                // Any non-empty data is attached as a "data" extra as well, whichever branch built
                // the intent.
                if (!data.isNullOrEmpty()) {
                    putExtra("data", data)
                }
                // The activity is started from the application context rather than an activity,
                // which requires NEW_TASK.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppContext.application.startActivity(this)
                callback?.run {
                    sendSuccess(this)
                }
            } ?: callback?.run {
                sendError(this, "request parameter error")
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            callback?.run {
                sendError(this, th.message ?: "")
            }
        }
    }

    open fun openSetting(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Opens the main system settings screen; param is not read.
        val intent = Intent(Settings.ACTION_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        AppContext.application.startActivity(intent)
        callback?.run {
            sendSuccess(this)
        }
    }

    open fun openUrl(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        try {
            val url = param?.get("url")?.asString
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.application.startActivity(intent)
            callback?.run {
                sendSuccess(this)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            callback?.run {
                sendError(this, th.message ?: "")
            }
        }
    }

    open fun startLocationUpdate(
        lifecycleOwner: LifecycleOwner,
        param: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // If the delegator already reports STARTING, the call is refused with a location-in-use
        // error. When no delegator is bound, this check is false and execution continues.
        val singleMode = DelegatorRegistry.getLocationDelegator()?.stateLiveData?.value == ServiceState.STARTING
        if (singleMode) {
            callback?.run {
                sendError(this, AppContext.application.getString(R.string.ec_error_location_using))
            }
            return
        }
        try {
            DelegatorRegistry.getLocationDelegator()?.also {
                it.stopTracking(lifecycleOwner, param, callback)
            } ?: run {
                callback?.run {
                    sendError(this, AppContext.application.getString(R.string.ec_error_bind_delegator))
                }
            }
            // Skipped when no delegator is bound, so no events are wired in that case.
            DelegatorRegistry.getLocationDelegator()?.stateLiveData?.apply {
                // Observers for this owner are removed first, so repeated calls leave one observer
                // per owner rather than stacking duplicates. STARTING and STOPPING map to start
                // and stop events; other states post nothing.
                removeObservers(lifecycleOwner)
                observe(lifecycleOwner) {
                    if (it == ServiceState.STARTING) {
                        eventLiveData.postValue(EVENT_START_LOCATION to JsonObject())
                    } else if (it == ServiceState.STOPPING) {
                        eventLiveData.postValue(EVENT_STOP_LOCATION to JsonObject())
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            callback?.run {
                sendError(this, e.toString())
            }
        }
    }

    open fun stopLocationUpdate(
        lifecycleOwner: LifecycleOwner,
        param: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        try {
            // With no delegator bound, the caller gets a bind error; thrown exceptions are
            // reported below with their toString.
            DelegatorRegistry.getLocationDelegator()?.also {
                it.startLocating(lifecycleOwner, param, callback)
            } ?: run {
                callback?.run {
                    sendError(this, AppContext.application.getString(R.string.ec_error_bind_delegator))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            callback?.run {
                sendError(this, e.toString())
            }
        }
    }

    open fun updateGPSSignals(
        lifecycleOwner: LifecycleOwner,
        param: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Uses the same page and GPS-style gate as closeGPSSignals.
        val intercepted = if (lifecycleOwner is ECWebFragment) {
            AppHelper.shouldInterceptUrl(lifecycleOwner)
        } else {
            false
        }
        if (!intercepted) {
            callback?.run {
                sendError(this, AppContext.application.getString(R.string.ec_error_not_supported_for_current_page))
            }
            return
        }
        val gpsStyle = if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.viewModel.configs.value?.window?.navigationBarGPSStyle
        } else {
            ""
        }
        if (gpsStyle == "open") {
            // Strength 0 maps to NO_SIGNAL, 1 to WEAK and 2 to STRONG. Any other integer, such as
            // -1 or 5, turns the indicator OFF.
            val level = when (param?.get("strength")!!.asInt) {
                0 -> SignalLevel.NO_SIGNAL
                1 -> SignalLevel.WEAK
                2 -> SignalLevel.STRONG
                else -> SignalLevel.OFF
            }
            if (lifecycleOwner is ECWebFragment) {
                lifecycleOwner.remindDelegator.updateStrengthView(level)
            }
            callback?.run {
                sendSuccess(this)
            }
        } else {
            callback?.run {
                sendError(this, AppContext.application.getString(R.string.ec_error_permission_not_granted))
            }
        }
    }

    /**
     * Event codes placed first in the eventLiveData pair; observers tell events apart by comparing
     * against these.
     */
    companion object {
        const val EVENT_CLEAR_CACHE = 1
        const val EVENT_START_LOCATION = 2
        const val EVENT_STOP_LOCATION = 3
    }
}
