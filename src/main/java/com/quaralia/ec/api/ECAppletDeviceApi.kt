/*
 * Exposes device features to web pages through a JS bridge. Each open method reads the page's JSON
 * params, does one native action or query, and answers through sendSuccess or sendError on the
 * callback. Methods that need a screen get an activity from the LifecycleOwner and report the
 * not-bound error when there is none. Asynchronous work runs in lifecycleScope flows or RxJava
 * streams tied to that owner, so destroying the owner can stop the work before the callback fires.
 * State kept between calls is the lazily built beep SoundPool with its cached sound id; the shake
 * listener lives in SensorHelper, and checkPermissions and requestPermissions share the numeric
 * permission codes through convertPermissions.
 */
package com.quaralia.ec.api

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.core.util.reflect.ResManager
import com.quaralia.ec.R
import com.quaralia.ec.view.ECWebFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.startup.AppContext.application
import app.util.AndroidVersion
import com.base.common.util.date.DateFormatter
import app.device.DensityUtils
import app.device.DeviceUtils
import app.file.FileIntents
import app.applet.AppHelper
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.bundle.FileManager
import app.sensor.SensorCallback
import app.sensor.SensorHelper
import g.f.j.l.bridge.JsApi
import g.f.q.log.LogFormatter
import timber.log.Timber
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.Date

/**
 * Open so a subclass can override single bridge methods; every public method takes either (params,
 * callback) or (lifecycleOwner, params, callback).
 */
open class ECAppletDeviceApi : JsApi {

    val eventLiveData = SingleLiveData<Pair<String, JsonObject>>()

    /**
     * Built on the first beep and then kept for the life of this object; up to 10 sounds may play
     * at the same time.
     */
    private val beepSoundPool: SoundPool by lazy { SoundPool.Builder().setMaxStreams(10).build() }

    /**
     * Zero means the beep has not finished loading yet. SoundPool.load returns nonzero ids, so
     * once this is set, later beeps play right away without loading again.
     */
    private var beepSoundId = 0

    /**
     * beep
     */
    open fun beep(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        try {
            val soundPool: SoundPool = beepSoundPool
            // After the first load has completed, the cached id is played directly and success is
            // sent.
            if (beepSoundId != 0) {
                soundPool.play(beepSoundId, 1f, 1f, 0, 0, 1f)
                callback?.sendSuccess()
                return
            }
            // First call: the asset is loaded asynchronously and only played from the
            // load-complete listener, so success is sent before any sound is heard.
            val assetFileDescriptor = application.assets.openFd("audio/NewMsg.mp3")
            val soundId = assetFileDescriptor.use { soundPool.load(it, 1) }
            soundPool.setOnLoadCompleteListener { _, sampleId, _ ->
                if (soundId == sampleId) {
                    beepSoundId = soundId
                    soundPool.play(soundId, 1f, 1f, 0, 0, 1f)
                }
            }
            callback?.sendSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure opening the asset or loading it is reported with the exception text.
            callback?.sendError(e.toString())
        }
    }

    /**
     * 电话
     */
    open fun callPhone(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // params must be non-null and hold phoneNum; otherwise the exception leaves this method
        // and no callback is sent.
        val phoneNum = params!!["phoneNum"].asString
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call, so no CALL_PHONE check is made here.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.fromParts("tel", phoneNum, null)
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        //启动intent
        application.startActivity(intent)
        callback?.sendSuccess()
    }

    /**
     * 权限校验
     */
    open fun checkPermissions(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing type becomes -1, which convertPermissions maps to an empty list.
        val permissionsType = params?.get("permissionsType")?.asInt ?: -1
        val permissions = convertPermissions(permissionsType)
        var isPermissionGranted = true

        // Each pass resets the flag and the loop stops at the first permission not granted, so 1
        // is reported only when all pass. An empty list leaves the flag true, so an unknown type
        // reports 1. Example: type 0 with fine granted but coarse denied stops on coarse and
        // reports 0.
        for (permission in permissions) {
            isPermissionGranted = false
            // An exception from the check leaves the flag false, so it counts as denied.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED) {
                        isPermissionGranted = true
                    }
                } else {
                    if (PermissionChecker.checkSelfPermission(application, permission) == PermissionChecker.PERMISSION_GRANTED) {
                        isPermissionGranted = true
                    }
                }
            } catch (e: Exception) {
            }
            // 任一权限未授予即视为未授权
            if (!isPermissionGranted) {
                break
            }
        }

        if (callback != null) {
            val jsonObject = JsonObject().apply {
                addProperty("permissionGranted", if (isPermissionGranted) 1 else 0)
            }
            callback.sendSuccess(jsonObject)
        }
    }

    /**
     * 主动关闭键盘
     */
    open fun closeInputKeyboard(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = AppHelper.getActivity(lifecycleOwner)
        if (activity == null) {
            callback?.sendError(application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        // The 200 ms delay runs in the owner's lifecycleScope; if the owner is destroyed first,
        // the coroutine is cancelled and neither the hide nor the callback happens.
        lifecycleOwner.lifecycleScope.launch {
            flow {
                delay(200)
                emit(0)
            }.catch {
                callback?.sendError(it.toString())
            }.collect {
                DeviceUtils.hideKeyboard(activity)
                callback?.sendSuccess()
            }
        }
    }

    /**
     * 设备id
     */
    open fun getDeviceId(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            val jsonObject = JsonObject().apply {
                addProperty("deviceId", DeviceUtils.getDeviceId(application))
            }
            callback.sendSuccess(jsonObject)
        }
    }

    /**
     * 设备信息
     */
    open fun getDeviceInfo(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            val jsonObject = JsonObject().apply {
                addProperty("deviceName", Build.DEVICE)
                addProperty("osType", "android")
                // osVersion is the API level integer, for example 33, not the release name.
                addProperty("osVersion", Build.VERSION.SDK_INT)
                addProperty("deviceID", DeviceUtils.getDeviceId(application))
                // The status bar height is converted from pixels to dp before it is sent.
                addProperty("statusBarHeight", DensityUtils.pxToDp(DeviceUtils.getStatusBarHeight(application).toFloat()))
            }
            callback.sendSuccess(jsonObject)
        }
    }

    /**
     * 设备mac地址
     */
    open fun getMacAddress(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            val jsonObject = JsonObject().apply {
                addProperty("macAddress", DeviceUtils.getWlanMacAddress())
            }
            callback.sendSuccess(jsonObject)
        }

    }

    /**
     * 网络信息
     */
    open fun getNetWorkInfo(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            val jsonObject = JsonObject().apply {
                addProperty("netWorkType", DeviceUtils.getActiveNetworkType(application))
                addProperty("ip", DeviceUtils.getIpAddress())
            }
            callback.sendSuccess(jsonObject)
        }
    }

    /**
     * 屏幕信息
     */
    open fun getScreenInfo(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            val jsonObject = JsonObject().apply {
                val point = DeviceUtils.getScreenSize(application)
                // Example: a 1080 by 2400 pixel screen gives "1080*2400"; size converts each side
                // with pxToDp and joins the two values the same way.
                addProperty("pixel", point.x.toString() + "*" + point.y.toString())
                addProperty("size", DensityUtils.pxToDp(point.x.toFloat()).toString() + "*" + DensityUtils.pxToDp(point.y.toFloat()).toString())
            }
            callback.sendSuccess(jsonObject)
        }
    }

    /**
     * 厂商信息
     */
    open fun getVendorInfo(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            val jsonObject = JsonObject().apply {
                // The text is built as the word android, then the manufacturer, then the model,
                // separated by spaces.
                addProperty("uaInfo", "android ${Build.MANUFACTURER} ${Build.MODEL}")
                val point = DeviceUtils.getScreenSize(application)
                addProperty("pixel", point.x.toString() + "*" + point.y.toString())
                addProperty("deviceId", DeviceUtils.getDeviceId(application))
                addProperty("netWorkType", DeviceUtils.getActiveNetworkType(application))
            }
            callback.sendSuccess(jsonObject)
        }
    }

    /**
     * 打开应用设置
     */
    open fun goAppSetting(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val context = application
        val intent = Intent()
        // Opens this app's system details page. NO_HISTORY and EXCLUDE_FROM_RECENTS keep that
        // settings screen out of the back stack and the recents list.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory("android.intent.category.DEFAULT")
        intent.data = Uri.parse("package:" + application.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        context.startActivity(intent)
        callback?.sendSuccess()
    }

    /**
     * 是否安装了虚拟定位app
     */
    open fun isHasVirtualPosApp(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A zero id means no string resource is configured, and that selects the bundled json file
        // instead of a remote url.
        val virtualPositioningAppsId = ResManager.getStringInt("virtual_positioning_apps")
        lifecycleOwner.lifecycleScope.launch {
            flow {
                // Installed user package names are read on the IO dispatcher and joined into one
                // string; later matching is a substring search on that string.
                val str = DeviceUtils.getUserAppPackageNames(application.packageManager).toString()
                emit(str)
            }.flowOn(Dispatchers.IO)
                .catch { callback?.sendError(it.toString()) }
                .collect {
                    if (virtualPositioningAppsId == 0) {
                        // 本地配置文件/assets/virtual_positioning_apps.json
                        val json = FileIntents.readFileText("virtual_positioning_apps.json")
                        // Missing keyword data or an empty package string gives result 1, the same
                        // answer as finding no virtual-location app.
                        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(it)) {
                            callback?.sendSuccess(JsonObject().apply { addProperty("result", 1) })
                            return@collect
                        } else {
                            analyzeHasVirtualApps(it, json, callback)
                        }
                    } else {
                        // srings.xml
                        val url = application.getString(virtualPositioningAppsId)
                        // A configured but empty url also answers result 1 without any network
                        // call.
                        if (url.isNotEmpty()) {
                            // Hands off to a second coroutine that downloads the keyword json and
                            // then runs the same analysis.
                            getVirtualPosJson(lifecycleOwner, url, it, callback)
                        } else {
                            callback?.sendSuccess(JsonObject().apply { addProperty("result", 1) })
                        }
                    }
                }
        }
    }

    /**
     * 判断是否为平板
     */
    open fun isTablet(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            val jsonObject = JsonObject().apply {
                // Reports 1 for a tablet and 0 otherwise.
                addProperty("isTablet", if (DeviceUtils.isTablet(application)) 1 else -0)
            }
            callback.sendSuccess(jsonObject)
        }
    }

    /**
     * 权限申请
     */
    open fun requestPermissions(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // RxPermissions needs an activity; without one an error is sent and nothing is requested.
        val activity = AppHelper.getActivity(lifecycleOwner)
        val rxPermissions = activity?.let { RxPermissions(it) }
        if (rxPermissions == null) {
            callback?.sendError(application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        val permissionsType = params?.get("permissionsType")?.asInt ?: -1
        val permissions = convertPermissions(permissionsType)

        // An unknown type asks for nothing and replies success with no resultData field.
        if (permissions.isEmpty()) {
            callback?.sendSuccess()
            return
        }

        // RxPermissions emits true only when every requested permission is granted. resultData 0
        // means all granted, 1 means at least one denied, and 2 means the request failed. All
        // three are sent through sendSuccess, so the page has to read resultData.
        rxPermissions.request(*permissions.toTypedArray())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it) {
                    if (callback != null) {
                        val jsonObject = JsonObject().apply {
                            addProperty("resultData", 0)
                        }
                        callback.sendSuccess(jsonObject)
                    }
                } else {
                    if (callback != null) {
                        val jsonObject = JsonObject().apply {
                            addProperty("resultData", 1)
                        }
                        callback.sendSuccess(jsonObject)
                    }
                }
            }, {
                // The failure is logged at wtf level before code 2 is reported.
                Timber.tag("EC").wtf(LogFormatter.format(it))
                if (callback != null) {
                    val jsonObject = JsonObject().apply {
                        addProperty("resultData", 2)
                    }
                    callback.sendSuccess(jsonObject)
                }
            })

    }

    /**
     * Maps the page's numeric type to Android permissions: 0 location, 1 media or storage, 2 phone
     * state and calls, 3 camera, 4 SMS, 5 contacts, 6 microphone, 7 camera plus microphone. Any
     * other number gives an empty list.
     */
    private fun convertPermissions(type: Int): MutableList<String> {
        val permissions = mutableListOf<String>()
        when (type) {
            0 -> {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            1 -> {
                // The granular media permissions exist from API 33, so both version checks must
                // pass; otherwise WRITE_EXTERNAL_STORAGE is requested instead.
                if (AndroidVersion.getSdkVersion() >= 33 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                    permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            2 -> {
                permissions.add(Manifest.permission.READ_PHONE_STATE)
                permissions.add(Manifest.permission.CALL_PHONE)
            }
            3 -> {
                permissions.add(Manifest.permission.CAMERA)
            }
            4 -> {
                // 申请发送短信权限
                permissions.add(Manifest.permission.SEND_SMS)
            }
            5 -> {
                permissions.add(Manifest.permission.READ_CONTACTS)
                permissions.add(Manifest.permission.WRITE_CONTACTS)
                permissions.add(Manifest.permission.GET_ACCOUNTS)
            }
            6 -> {
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }
            7 -> {
                permissions.add(Manifest.permission.CAMERA)
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }
        }
        return permissions
    }

    /**
     * 发消息
     */
    open fun sendMsg(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Both phoneNum and message are required; a null params or a missing key throws out of
        // this method.
        val phoneNum = params!!["phoneNum"].asString
        val message = params["message"].asString
        val context = application
        val intent = Intent(Intent.ACTION_SENDTO)
        // The smsto uri together with sms_body opens a messaging app with the text filled in; the
        // user still has to send it.
        intent.data = Uri.parse("smsto:$phoneNum")
        intent.putExtra("sms_body", message)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        callback?.sendSuccess()
    }

    /**
     * 发送内容provider
     * @param imgURL url地址
     * @param sdPath 本地地址
     */
    open fun sendTo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = AppHelper.getActivity(lifecycleOwner)
        if (activity == null) {
            callback?.sendError(application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        // All fields are optional; missing ones stay null and their steps are skipped.
        val title = params?.get("title")?.asString
        val url = params?.get("url")?.asString
        val imgBase64 = params?.get("imgBase64")?.asString
        val imgURL = params?.get("imgURL")?.asString
        val sdPath = params?.get("sdPath")?.asString
        lifecycleOwner.lifecycleScope.launch {
            flow {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_SUBJECT, title)
                if (!url.isNullOrEmpty()) {
                    // With both title and url, the text is the title, a newline, then the url;
                    // with only a url, it is the url alone.
                    intent.putExtra(Intent.EXTRA_TEXT, if (title.isNullOrEmpty()) url else "$title\n$url")
                }
                intent.type = "text/plain"
                // The base64 image is written to a timestamped jpg in the temp path and shared
                // through a file uri; any failure is printed and the share goes on as plain text.
                if (!imgBase64.isNullOrEmpty()) {
                    runCatching {
                        val dir = FileManager.getTempPath()
                        val imgFile = dir + DateFormatter.format(Date(), "yyyy-MM-ddHH:mm:ss") + ".jpg"
                        FileIntents.saveBase64ToFile(imgBase64, imgFile)
                        intent.putExtra(Intent.EXTRA_STREAM, FileIntents.getUriForFile(File(imgFile)))
                        intent.type = "image/*"
                    }.onFailure {
                        it.printStackTrace()
                    }
                }
                // EXTRA_STREAM holds a single value, so a later source replaces an earlier one:
                // sdPath wins over imgURL, which wins over imgBase64.
                if (!imgURL.isNullOrEmpty()) {
                    runCatching {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgURL))
                        intent.type = "image/*"
                    }.onFailure {
                        it.printStackTrace()
                    }
                }
                if (!sdPath.isNullOrEmpty()) {
                    val sdFile = File(sdPath).canonicalFile
                    if (isInsideAppDataDir(sdFile)) {
                        throw IllegalArgumentException("invalid sdPath")
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, FileIntents.getUriForFile(sdFile))
                }
                emit(intent)
            }.flowOn(Dispatchers.IO)
                .catch { callback?.sendError(it.toString()) }
                .collect {
                    // The collector runs on lifecycleScope's main dispatcher, so the chooser is
                    // started from the main thread.
                    activity.startActivity(Intent.createChooser(it, application.getString(R.string.ec_send)))
                    callback?.sendSuccess()
                }
        }
    }

    /**
     * Compares canonical paths, and the added separator stops a sibling with a longer name from
     * matching. Example: with the data dir /d/app, /d/app and /d/app/x match but /d/apps does not.
     */
    private fun isInsideAppDataDir(file: File): Boolean {
        val dataDir = File(application.applicationInfo.dataDir).canonicalPath
        val path = file.canonicalPath
        return path == dataDir || path.startsWith(dataDir + File.separator)
    }

    /**
     * 是否允许截屏
     */
    open fun setEnableShot(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = AppHelper.getActivity(lifecycleOwner)
        // Only the string "1" allows screenshots; any other value, or no params, sets FLAG_SECURE.
        // With no activity the flag step is skipped, but success is still reported.
        val isEnableShot = params?.get("isEnableShot")?.asString ?: "0"
        if (isEnableShot != "1") {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        callback?.sendSuccess()
    }

    /**
     * 屏幕方向
     */
    open fun setOrientation(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing or non-numeric orientation falls back to 1, which Android defines as portrait.
        var orientation = try {
            params?.get("orientation")?.asInt ?: 1
        } catch (e: Exception) {
            1
        }
        // The accepted range -1 to 14 matches ActivityInfo's screen orientation constants, from
        // unspecified to locked. Values outside it are rejected before the activity is looked up.
        if (orientation < -1 || orientation > 14) {
            if (callback != null) {
                callback.sendError(application.getString(R.string.ec_orientation_error))
            }
            return
        }
        val activity = AppHelper.getActivity(lifecycleOwner)
        if (activity == null) {
            callback?.sendError(application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        activity.requestedOrientation = orientation
        callback?.sendSuccess()
    }

    /**
     * 缩放控件
     */
    open fun setZoomControl(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // isShow is read before the fragment check, so a missing value throws even when the owner
        // is not a web fragment.
        val isShow = params!!["isShow"].asInt == 1
        // Only ECWebFragment exposes the web view container, so any other owner gets the not-bound
        // error.
        if (lifecycleOwner !is ECWebFragment) {
            callback?.sendError(application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }

        lifecycleOwner.wvContainer.settings?.setSupportZoom(isShow)
        lifecycleOwner.wvContainer.settings?.builtInZoomControls = isShow
        // Zoom support follows isShow, while the on-screen zoom buttons always stay hidden.
        lifecycleOwner.wvContainer.settings?.displayZoomControls = false
        callback?.sendSuccess()
    }

    /**
     * 关闭摇一摇回调
     */
    open fun shakeDisable(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Unregisters the sensor listener that shakeEnable set up in SensorHelper.
        SensorHelper.unregister()
        callback?.sendSuccess()
    }

    /**
     * 开启摇一摇回调
     */
    open fun shakeEnable(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // No reply is sent when enabling. The callback is kept in the listener and sends success
        // whenever SensorHelper reports a shake, until shakeDisable unregisters it.
        SensorHelper.init()
        SensorHelper.dispatchEvent(object : SensorCallback {
            override fun onShake() {
                callback?.sendSuccess()
            }
        })
        SensorHelper.register()
    }

    /**
     * 震动
     */
    @SuppressLint("MissingPermission")
    open fun vibrate(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = AppHelper.getActivity(lifecycleOwner)
        val rxPermissions = activity?.let { RxPermissions(it) }
        if (rxPermissions == null) {
            callback?.sendError(application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        // The duration is in milliseconds; a missing or unparseable value uses 200.
        val duration: Long = try {
            params?.get("duration")?.asLong ?: 200
        } catch (e: Exception) {
            200
        }
        val vibrator = application.getSystemService(Service.VIBRATOR_SERVICE) as Vibrator?

        if (vibrator == null) {
            callback?.sendError(application.getString(R.string.ec_permission_error_vibrator))
            return
        }
        // AutoDispose ends the subscription with the owner's lifecycle, so a permission result
        // that arrives after that point is dropped.
        rxPermissions.request(Manifest.permission.VIBRATE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
            .subscribe {
                if (it) {
                    // API 26 and later take a VibrationEffect; older systems use the duration-only
                    // overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator.vibrate(duration)
                    }
                    callback?.sendSuccess()
                } else {
                    callback?.sendError(application.getString(R.string.ec_error_permission_not_granted))
                }
            }
    }

    private fun getVirtualPosJson(lifecycleOwner: LifecycleOwner, url: String, param: String, callback: ((JsonObject) -> Unit)?) {
        lifecycleOwner.lifecycleScope.launch {
            flow {
                val request = Request.Builder()
                    .url(url)
                    .build()
                // The request runs synchronously with a new OkHttpClient, which is fine here
                // because the flow runs on the IO dispatcher.
                val call = OkHttpClient().newCall(request)
                val json = call.execute().body?.string()
                // An empty body or an empty package string is turned into an exception, so the
                // catch below handles it the same way as a network failure.
                if (json.isNullOrEmpty() || param.isEmpty()) {
                    // 数据获取错误结束执行
                    throw Exception("empty response")
                }
                emit(json)
            }.flowOn(Dispatchers.IO)
                .catch {
                    // Any failure answers result 1 through sendSuccess rather than through an
                    // error.
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("result", 1)
                    callback?.sendSuccess(jsonObject)
                }.collect {
                    analyzeHasVirtualApps(param, it, callback)
                }
        }
    }

    /**
     * keywordsJson is an object whose keys are package-name fragments and whose values are app
     * names. The first key, in the object's order, that appears in the package string wins.
     * Example: a key a.fake with the value Fake and a package string containing a.fake give result
     * 0, packagename a.fake and appname Fake.
     */
    private fun analyzeHasVirtualApps(packagename: String, keywordsJson: String, callback: ((JsonObject) -> Unit)?) {
        val result = JsonObject()
        var isFound = false
        // Unparseable json is logged and replaced by an empty object, which leads to result 1.
        val virtualGoals = try {
            Gson().fromJson(keywordsJson, JsonObject::class.java)
        } catch (e: Exception) {
            Timber.tag("EC").i(LogFormatter.format(e))
            JsonObject()
        }
        for (key in virtualGoals.keySet()) {
            if (packagename.contains(key)) {
                result.apply {
                    addProperty("result", 0)
                    addProperty("packagename", key)
                    addProperty("appname", virtualGoals[key]?.asString)
                }
                isFound = true
                break
            }
        }
        // Result 1 means no key matched.
        if (!isFound) {
            result.addProperty("result", 1)
        }
        callback?.sendSuccess(result)
    }
}
