/*
 * Implements the location delegator for web applets. It starts and stops per-user, per-applet
 * location reporting through LocationManager2, and answers one-shot location requests. A one-shot
 * request asks for fine and coarse location permission, tries the routed map location component
 * first, and falls back to the system LocationManager in getLastLocation. Coordinates are
 * converted between wgs84, gcj02 and bd09 as the caller's coordinate argument asks. Reporting is
 * keyed by the login id from ICommonInfoProvider plus the applet name, and stop and start are
 * posted to stateLiveData as STOPPING and STARTING. When the host is an ECWebFragment, its
 * navigationBarGPSStyle must be "open" for the GPS signal provider to run, and signal levels then
 * go to its strength view and its JS bridge.
 */
package app.bridge2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.LifecycleOwner
import app.applet.AppletCallback
import app.applet.ui.SignalLevel
import app.applet.AppHelper
import app.business.util.LocationManager2
import app.callback.ResponseCallback
import app.jsbridge.message.sendError
import app.jsbridge.message.sendMessage
import app.jsbridge.message.sendSuccess
import app.network.ApiService
import app.router.ComponentRouter
import app.service.ServiceLocator
import app.startup.AppContext
import app.startup.ConfigStore
import app.lib.core.util.gis.CoordinateTransform
import app.ui.dialog.common.MessageDialog
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.business.R
import com.quaralia.ec.business.service.provider.IECGpsSignalStrengthServiceProvider
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import briledex.delegator.LocationDelegator
import briledex.delegator.ServiceState

/**
 * 定位能力(地图方式)的具体实现
 */
open class GpsBridge : LocationDelegator {

    /**
     * Looked up once per bridge instance and may be null; in that case the safe calls skip every
     * start and stop of signal monitoring.
     */
    private val gpsSignalProvider: IECGpsSignalStrengthServiceProvider? = ServiceLocator.loadService(IECGpsSignalStrengthServiceProvider::class.java)

    /**
     * Receives STOPPING from startLocating and STARTING from onLocationPermission; postValue lets
     * these be set from any thread.
     */
    override val stateLiveData = SingleLiveData<ServiceState>()

    // 停止上报该用户的定位数据，并关闭gps信号监听
    override fun startLocating(webBinder: LifecycleOwner, args: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Every reporting call needs an applet name, so a host that is not an AppletCallback, or
        // whose name is empty, only gets the ec_app_id error and nothing else happens.
        val applicationName = if (webBinder is AppletCallback) webBinder.appletName else null
        if (applicationName.isNullOrEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_app_id))
            return
        }
        // A missing provider or missing user info gives an empty user name, which still keys the
        // LocationManager2 call.
        val userName = ServiceLocator.loadService(ICommonInfoProvider::class.java)?.getUserInfo()?.optString("loginid") ?: ""
        
        // 关闭之前的定位服务
        LocationManager2.stopLocationReport(userName, applicationName)
        stateLiveData.postValue(ServiceState.STOPPING)

        // The stop and the STOPPING state above happen before this check, so a host whose
        // navigationBarGPSStyle is not "open" still has reporting stopped but receives an error
        // instead of a message.
        if (webBinder is AppletCallback && !webBinder.appletName.isNullOrEmpty() && webBinder is ECWebFragment) {
            val guideLevel = webBinder.viewModel.configs.value?.window?.navigationBarGPSStyle
            if (guideLevel != "open") { // 当前模式为不开启
                callback?.sendError(AppContext.application.getString(com.quaralia.ec.R.string.ec_error_permission_not_granted))
                return
            }
            gpsSignalProvider?.stop() // 停止gps信号监听
            webBinder.remindDelegator.updateStrengthView(SignalLevel.OFF)
        }
        // Hosts that are not ECWebFragment reach this point straight after the stop, without
        // touching signal monitoring.
        callback?.sendMessage()
    }

    // 结束上报该用户的定位数据
    override fun stopLocating(webBinder: LifecycleOwner, args: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val applicationName = if (webBinder is AppletCallback) webBinder.appletName else null
        if (applicationName.isNullOrEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_app_id))
            return
        }
        val userName = ServiceLocator.loadService(ICommonInfoProvider::class.java)?.getUserInfo()?.optString("loginid") ?: ""
        // No callback is invoked on this path; only the missing-applet-name case reports back.
        LocationManager2.stopLocationUpdate(userName, applicationName)
    }

    // 交由定位服务处理，失败时回调错误信息
    override fun requestPermission(webBinder: LifecycleOwner, args: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val applicationName = if (webBinder is AppletCallback) webBinder.appletName else null
        if (applicationName.isNullOrEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_app_id))
            return
        }
        val userName = ServiceLocator.loadService(ICommonInfoProvider::class.java)?.getUserInfo()?.optString("loginid") ?: ""
        // The raw callback is passed along, and StringResultCallback wraps it so that
        // LocationManager2 failures become bridge errors; its success branch does nothing.
        LocationManager2.startLocationUpdate(userName, applicationName, callback, StringResultCallback(callback))
    }

    // 获取一次定位信息
    @SuppressLint("MissingPermission")
    override fun startTracking(webBinder: LifecycleOwner, args: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Only the string "1" enables the address lookup, and a missing key counts as "0". A
        // missing coordinate key defaults to 1, which getLastLocation treats as a request for
        // gcj02.
        val isShowDetail = "1" == (args?.get("isShowDetail")?.asString ?: "0")
        val coordinateType: Int = args?.get("coordinate")?.asInt ?: 1
        val fragmentActivity: Activity? = AppHelper.getActivity(webBinder)
        // RxPermissions needs an Activity, so a host that AppHelper cannot resolve to one gets an
        // error before any permission prompt.
        val rxPermissions = if (fragmentActivity != null) RxPermissions(fragmentActivity) else null
        if (rxPermissions == null) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        // The grant result becomes either a value or an error, so a denial reaches the error
        // consumer below. Results are observed on the main thread and disposed at the matching
        // lifecycle event of webBinder.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap {
                if (it) {
                    Observable.just(0)
                } else {
                    Observable.error<Int>(Exception(AppContext.application.getString(R.string.ec_error_no_permission)))
                }
            }.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable<Int>(AndroidLifecycleScopeProvider.from(webBinder))).subscribe({
                // 跳转百度地图组件获取定位信息
                requestBaiduLocation(this, isShowDetail, coordinateType, callback, it)
            }, {
                // A denial and any other stream error both reach the caller as their toString
                // text.
                callback?.sendError(it.toString())
            })
    }

    // 申请定位权限后开始上报定位数据
    override fun stopTracking(webBinder: LifecycleOwner, args: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val applicationName = if (webBinder is AppletCallback) webBinder.appletName else null
        if (applicationName.isNullOrEmpty()) {
            callback?.sendError(AppContext.application.getString(R.string.ec_app_id))
            return
        }
        val fragmentActivity: Activity? = AppHelper.getActivity(webBinder)
        val rxPermissions = if (fragmentActivity != null) RxPermissions(fragmentActivity) else null
        if (rxPermissions == null) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        // Unlike startTracking, a denial is not turned into a stream error here; the boolean is
        // passed on, and onLocationPermission sends the error.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable<Boolean>(AndroidLifecycleScopeProvider.from(webBinder))).subscribe {
            // this is passed because onLocationPermission lives in the companion and reaches
            // stateLiveData and gpsSignalProvider through it.
            onLocationPermission(applicationName, fragmentActivity, args, this, webBinder, callback, it)
        }
    }

    // 降级获取定位数据(手机系统自带的定位)
    @SuppressLint("MissingPermission")
    open fun getLastLocation(isShowDetail: Boolean, coordinateType: Int, callback: ((JsonObject) -> Unit)?) {
        val locationManager: LocationManager = AppContext.application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // These loose criteria ask for a cheap, low-power provider with no altitude or bearing.
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_COARSE
        criteria.isAltitudeRequired = false
        criteria.isBearingRequired = false
        criteria.isCostAllowed = true
        criteria.powerRequirement = Criteria.POWER_LOW
        // With enabledOnly true, a null or empty result means no matching provider is enabled, and
        // that is reported as GPS not open.
        val provider = locationManager.getBestProvider(criteria, true)
        if (provider.isNullOrEmpty()) { // 没有定位权限或者没有开启gps状态
            callback?.sendError(AppContext.application.getString(R.string.ec_error_gps_not_open))
            return
        }
        // Cached fixes are tried from the chosen provider, then GPS, then network. No new fix is
        // requested, so a device with no stored fix fails with ec_error_location_fail.
        var location: Location? = locationManager.getLastKnownLocation(provider)
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
        }
        if (location == null) {
            callback?.sendError(AppContext.application.getString(R.string.ec_error_location_fail))
            return
        }
        // reason is the success payload: the coordinate system name, longitude, latitude and, when
        // details are asked for, addressComponent.
        val reason = JsonObject()
        
        var longitude = location.longitude
        var latitude = location.latitude

        // Example: coordinate 1 converts the system's wgs84 fix and labels it gcj02, while
        // coordinate 0 or 2 returns the fix unchanged, labelled wgs84.
        if (coordinateType == 1) {
            // wgs84 -> gcj02，业务请求 gcj02
            val converted = CoordinateTransform.wgs84ToGcj02(longitude, latitude)
            longitude = converted[0]
            latitude = converted[1]
            reason.addProperty("coordinate", "gcj02")
        } else {
            // 其他情况直接返回 wgs84 坐标
            reason.addProperty("coordinate", "wgs84")
        }

        reason.addProperty("longitude", longitude) // 经度
        reason.addProperty("latitude", latitude) // 纬度
        
        if (isShowDetail) { // 获取更详细的地址信息
            // The resource string is formatted with latitude first; latitude 30.5 and longitude
            // 114.3 give "30.5,114.3". The values used are the possibly converted ones.
            val formatUrl: String = AppContext.application.getString(com.quaralia.ec.R.string.ec_baidumap_url, "$latitude,$longitude")
            // Retrofit.Builder requires a base URL. A new Retrofit instance and ApiService are
            // built on every detailed request.
            val retrofit: Retrofit = Retrofit.Builder().baseUrl("http://api.example/").addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            val apiService: ApiService = retrofit.create(ApiService::class.java)
            apiService.fetchPage(formatUrl).subscribeOn(Schedulers.io()) // 在IO线程进行网络请求
            .observeOn(AndroidSchedulers.mainThread()) // 回到主线程处理请求结果
            .subscribe(parseAddress@{
                try {
                    val result = Gson().fromJson(it.string(), JsonObject::class.java)
                    // Success needs status 0 and a non-null result element. Any other status or a
                    // missing result is reported as an error carrying the whole response JSON, and
                    // a body that cannot be parsed is reported as the exception text.
                    if (result.get("status")?.asInt == 0) {
                        val addressComponent = result.get("result")
                        if (addressComponent == null || addressComponent.isJsonNull) {
                            callback?.sendError(result.toString())
                            return@parseAddress
                        }
                        // 成功获取定位信息
                        if (callback != null) {
                            // The whole result element is attached as addressComponent, next to
                            // the coordinates already in reason.
                            reason.add("addressComponent", addressComponent)
                            callback.sendSuccess(reason)
                        }
                    } else {
                        callback?.sendError(result.toString())
                    }
                } catch (e: Exception) {
                    callback?.sendError(e.toString())
                }
            }, {
                callback?.sendError(it.toString())
            })
        } else {
            callback?.sendSuccess(reason)
        }
    }

    /**
     * Helpers here have no instance, so the ones that need instance state take the GpsBridge as a
     * parameter; private members of GpsBridge stay reachable from the companion.
     */
    companion object {
        /**
         * 处理定位权限授权结果
         */
        private fun onLocationPermission(applicationName: String, fragmentActivity: Activity?, args: JsonObject?, gpsBridge: GpsBridge, webBinder: LifecycleOwner, callback: ((JsonObject) -> Unit)?, it: Boolean) {
            if (it) { // 已经申请了权限(实时上报即可)
                val userName = ServiceLocator.loadService(ICommonInfoProvider::class.java)?.getUserInfo()?.optString("loginid") ?: ""
                // 提示一次gps信息
                val persistClearKey = "${userName}_${applicationName}_dialog_show"
                // The key joins user name and applet name, e.g. "u1_app1_dialog_show". Only the
                // no-longer-remind button stores "1"; confirm just dismisses, so the dialog shows
                // again on the next grant.
                val isDisplayed = "1" == ConfigStore.getString(persistClearKey)
                if (!isDisplayed) {
                    val messageDialog = MessageDialog(fragmentActivity)
                    messageDialog.setTitleText(AppContext.application.getString(R.string.ec_start_location_desc))
                    messageDialog.setPositiveButton(AppContext.application.getString(R.string.ec_confirm), DismissAction)
                    messageDialog.setNegativeButton(AppContext.application.getString(R.string.ec_no_longer_remind)) { dialog ->
                        ConfigStore.putString(persistClearKey, "1")
                        dialog.dismiss()
                    }
                    messageDialog.show()
                }
                // 已经申请了权限(实时上报即可)
                LocationManager2.onLocationReady(userName, applicationName, args)
                gpsBridge.stateLiveData.postValue(ServiceState.STARTING)
                if (webBinder is ECWebFragment) { // 通过信号控制定位或者不定位
                    val guideLevel = webBinder.viewModel.configs.value?.window?.navigationBarGPSStyle
                    if (guideLevel == "open") { // 上报定位数据到云端(并且提示gps未开启)
                        // The provider calls this lambda with each new set of values, and each
                        // call refreshes both the page and the strength view.
                        gpsBridge.gpsSignalProvider?.start(args) { newValues ->
                            // 0:无信号 1:弱信号 2:强信号
                            val strengthValue = newValues?.get("GPSStrength")?.asInt
                            // A missing GPSStrength, or any value other than 0, 1 or 2, shows OFF.
                            val signalLevel = when (strengthValue) {
                                0 -> SignalLevel.NO_SIGNAL
                                1 -> SignalLevel.WEAK
                                2 -> SignalLevel.STRONG
                                else -> SignalLevel.OFF
                            }
                            // The unmapped values go unchanged to the page's onLocationChange
                            // event; when jsBridge is null, only the strength view updates.
                            webBinder.jsBridge?.callEvent("onLocationChange", newValues)
                            webBinder.remindDelegator.updateStrengthView(signalLevel)
                        } // 实时监听gps信号强度(通知父类刷新提示组件)
                        callback?.sendMessage() // 告诉业务层定位状态开启
                    } else { // 当前模式为不开启
                        callback?.sendError(AppContext.application.getString(com.quaralia.ec.R.string.ec_error_permission_not_granted))
                        return
                    }
                } else {
                    // Hosts that are not ECWebFragment skip the style check and signal monitoring.
                    callback?.sendMessage() // 告诉业务层定位状态开启
                }
            } else { // 没有权限
                callback?.sendError(AppContext.application.getString(R.string.ec_error_permission_not_granted))
            }
        }

        /**
         * 转换为WGS84坐标
         */
        private fun convertToWGS84(coordinateType: Int, callback: ((JsonObject) -> Unit)?, jsObject: JsonObject) {
            // Requires numeric longitude and latitude entries in data; the same object is edited
            // in place and then returned to the caller.
            val longitude = jsObject.get("longitude").asDouble
            val latitude = jsObject.get("latitude").asDouble
            // With coordinate 1 the component's data is returned as is. Otherwise a point tagged
            // gcj02 goes through gcj02ToWgs84, and a point with any other tag or no tag goes
            // through bd09ToWgs84; the tag is then rewritten to wgs84. Example: coordinate 0 and
            // no coordinate key in data uses bd09ToWgs84.
            if (coordinateType != 1) {
                when (jsObject.has("coordinate") && "gcj02" == jsObject.get("coordinate").asString) {
                    true -> {
                        val converted = CoordinateTransform.gcj02ToWgs84(longitude, latitude)
                        jsObject.addProperty("longitude", converted[0])
                        jsObject.addProperty("latitude", converted[1])
                    }

                    false -> {
                        val converted = CoordinateTransform.bd09ToWgs84(longitude, latitude)
                        jsObject.addProperty("longitude", converted[0])
                        jsObject.addProperty("latitude", converted[1])
                    }
                }
                jsObject.addProperty("coordinate", "wgs84")
            }
            callback?.sendSuccess(jsObject)
        }

        /**
         * 请求百度定位
         */
        private fun requestBaiduLocation(gpsBridge: GpsBridge, isShowDetail: Boolean, coordinateType: Int, callback: ((JsonObject) -> Unit)?, permissionResult: Int?) {
            // The map component is reached through the router with no parameters. A router
            // failure, null data, or a longitude or latitude equal to Double.MIN_VALUE falls back
            // to getLastLocation with the same arguments.
            ComponentRouter.getInstance().routePathWithData(AppContext.application, "baidumap.provider.location", HashMap<String, String?>(), object : ResponseCallback<JsonObject> {
                override fun onFailure(code: Int, message: String?, data: JsonObject?) { // 百度地图定位失败，直接尝试手机系统定位
                    gpsBridge.getLastLocation(isShowDetail, coordinateType, callback)
                }
                override fun onResponse(data: JsonObject?) { // 定位成功
                    if (data == null || data.isJsonNull) { // 降级为系统定位
                        gpsBridge.getLastLocation(isShowDetail, coordinateType, callback)
                    } else {
                        val longitude = data.get("longitude").asDouble
                        val latitude = data.get("latitude").asDouble
                        if (longitude == Double.MIN_VALUE || latitude == Double.MIN_VALUE) { // 经纬度不可用，降级处理
                            gpsBridge.getLastLocation(isShowDetail, coordinateType, callback)
                        } else {
                            convertToWGS84(coordinateType, callback, data)
                        }
                    }
                }
            })
        }

        /** 弹窗确认的事件 */
        private object DismissAction : Function1<MessageDialog, Unit> {
            /**
             * A shared stateless action for the confirm button; it only dismisses, leaving the
             * no-longer-remind flag unset.
             */
            override fun invoke(it: MessageDialog) {
                it.dismiss()
            }
        }
    }

    /**
     * Adapts a bridge callback for LocationManager2.startLocationUpdate: a failure becomes an
     * error carrying its message, and a successful string response is dropped.
     */
    class StringResultCallback(private val callback: ((JsonObject) -> Unit)?) : ResponseCallback<String> {
        override fun onFailure(code: Int, message: String?, data: JsonObject?) {
            callback?.sendError(message)
        }

        override fun onResponse(data: String?) {
            // do nothing
        }
    }
}
