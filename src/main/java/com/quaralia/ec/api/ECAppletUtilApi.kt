/*
 * Serves JavaScript bridge calls for camera capture, image and video picking, image preview, video
 * playback, QR code creation, recognition and scanning, and text encryption and decryption,
 * answering each through sendSuccess or sendError. Handlers that open another screen store the JS
 * callback in callbackPool under the string form of a fixed request code. onActivityResult later
 * removes that entry and turns the returned Intent into JSON. Because each feature reuses one key,
 * a second call to the same feature before the first returns replaces the earlier callback.
 * Permission requests run through RxPermissions, and their subscriptions are gathered in
 * compositeDisposable.
 */
package com.quaralia.ec.api

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.URLUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.applet.AppHelper
import app.applet.AppletOpener
import app.applet.EnginesFacade
import g.f.j.l.bridge.JsApi
import briledex.delegator.DelegatorRegistry
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.applet.ui.ActivityResultListener
import g.f.j.service.ServiceLocator
import app.socket.SocketManager
import app.bridge3.ImageLoaderAdapter
import app.ui.dialog.common.MessageDialog
import app.startup.AppContext
import app.util.AndroidVersion
import app.file.FileIntents
import app.device.CameraPicker
import com.quaralia.ec.R
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.ecservice.IECInternalSecurityProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import me.iwf.photopicker.PhotoPreview
import java.io.File
import java.util.EnumSet

/**
 * ec-appletutil API
 */
open class ECAppletUtilApi : JsApi, ActivityResultListener {

    /**
     * The four fixed codes, 4114 to 4117, lie above REQUEST_CODE_MAX, so a code drawn by
     * generateRandomKey can never share a pool key with them.
     */
    companion object {
        /**
         * 相机拍照
         */
        const val REQUEST_CODE_CAMERA_IMAGE = 4114

        /**
         * 图片选择器
         */
        const val REQUEST_CODE_SELECT_IMAGE = 4115

        /**
         * 图片预览
         */
        const val REQUEST_CODE_PREVIEW_IMAGE = 4116

        /**
         * 视频选择器
         */
        const val REQUEST_CODE_SELECT_VIDEO = 4117

        /**
         * Inclusive bounds for generateRandomKey, giving 665 - 512 + 1 = 154 possible codes.
         */
        const val REQUEST_CODE_MIN = 512
        const val REQUEST_CODE_MAX = 665
    }

    /**
     * Both providers are only used through ?. below, so when either lookup yields null, encrypt
     * and decrypt reply with a null "text" instead of failing.
     */
    private val securityProvider = ServiceLocator.loadService(IECInternalSecurityProvider::class.java)
    private val commonInfoProvider = ServiceLocator.loadService(IECInternalCommonInfoProvider::class.java)

    /**
     * 回调队列，请求 activity 返回结果后，根据 requestCode 获取到对应的 JsonObject 回调对象
     * requestCode 保证唯一
     */
    val callbackPool = HashMap<String, ((JsonObject) -> Unit)?>()

    /**
     * Holds the permission subscriptions started by prevImage, selectImage and selectVideo; every
     * add goes through ?., so it is skipped while this field is null.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * One shared instance: the capture calls in cameraImage and compressCapturedImage in
     * onActivityResult both go through it, and the latter takes no path argument.
     */
    private val photoSelector: CameraPicker = CameraPicker()

    /**
     * 拍摄照片并返回地址
     */
    fun cameraImage(lifecycleOwner: LifecycleOwner, params: JsonObject?, callbackFun: ((JsonObject) -> Unit)?) {
        // Only the exact string "1" selects the front camera; a missing key or any other value
        // falls back to the back camera.
        val defaultCamera = params?.get("defaultCamera")?.asString
        val cameraIndex = if ("1" == defaultCamera) Camera.CameraInfo.CAMERA_FACING_FRONT
        else Camera.CameraInfo.CAMERA_FACING_BACK
        // Fragment and Activity owners are checked first, and a third-engine view is used only
        // when its context is an Activity; in every branch that starts a capture, the callback is
        // stored under "4114" so onActivityResult can find it.
        when {
            lifecycleOwner is Fragment -> {
                photoSelector.captureImageForObject(lifecycleOwner, REQUEST_CODE_CAMERA_IMAGE, cameraIndex)
                callbackPool[REQUEST_CODE_CAMERA_IMAGE.toString()] = callbackFun
            }
            lifecycleOwner is Activity -> {
                photoSelector.captureImageForObject(lifecycleOwner, REQUEST_CODE_CAMERA_IMAGE, cameraIndex)
                callbackPool[REQUEST_CODE_CAMERA_IMAGE.toString()] = callbackFun
            }
            EnginesFacade.isThirdEnginesView(lifecycleOwner)
                    && EnginesFacade.getContext(lifecycleOwner) is Activity -> {
                val context = EnginesFacade.getContext(lifecycleOwner)
                // This path hands the capture intent action over explicitly together with the
                // engine's Activity.
                photoSelector.captureActivity(context as Activity, MediaStore.ACTION_IMAGE_CAPTURE,
                    REQUEST_CODE_CAMERA_IMAGE, cameraIndex)
                callbackPool[REQUEST_CODE_CAMERA_IMAGE.toString()] = callbackFun
            }
            else -> {
                callbackFun?.let {
                    val error = AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                    sendError(it, error)
                }
            }
        }
    }

    /**
     * 是否可以处理该扫码结果
     */
    fun canSolveScanResult(result: String): Boolean {
        return result.contains("_wx_devtool") || result.startsWith("ecli://")
    }


    /**
     * 生成二维码
     * [qrCodeStr] 二维码的内容
     * [size] 二维码的长度(px)
     * 【size】大小不能超过【2000】，不能小于【200】，必须是整数
     */
    fun createQRCode(params: JsonObject?, callbackFun: ((JsonObject) -> Unit)?) {
        val qrCodeStr = params?.get("qrCodeStr")?.asString
        // A missing size defaults to 200; the accepted range is 200 to 2000 inclusive, so 150 or
        // 2001 is rejected with the parameter error. A non-numeric size makes asInt throw.
        val size = params?.get("size")?.asInt ?: 200
        if (qrCodeStr.isNullOrEmpty() || size > 2000 || size < 200) {
            callbackFun?.let {
                val error = AppContext.application.getString(R.string.ec_error_params_not_correct)
                sendError(it, error)
            }
            return
        }
        var imgPath: String? = null
        // Without a scan delegator, imgPath stays null and the caller gets "generate failed";
        // width and height are both set to size, so the code is square.
        DelegatorRegistry.getScanDelegator()?.let {
            val extraMap = JsonObject()
            extraMap.addProperty("width", size)
            extraMap.addProperty("height", size)
            imgPath = it.buildScanUrl(qrCodeStr, extraMap)
        }
        if (imgPath.isNullOrEmpty()) {
            callbackFun?.let {
                sendError(it, "generate failed")
            }
            return
        }
        // Whatever buildScanUrl returned is passed back unchanged as "img".
        callbackFun?.let {
            val resultJson = JsonObject()
            resultJson.addProperty("img", imgPath)
            sendSuccess(it, resultJson)
        }
    }

    /**
     * 解密
     */
    fun decrypt(params: JsonObject?, callbackFun: ((JsonObject) -> Unit)?) {
        // Requires non-null params with a "text" entry; otherwise the !! or asString throws before
        // any callback is sent.
        val text = params!!.get("text").asString
        // Kept as a string and turned into an Int only for type 2, where a non-numeric value such
        // as "yes" throws NumberFormatException.
        val usedefaultkey = params.get("usedefaultkey")?.asString ?: "0"
        val type = params.get("type")?.asInt
        // With an explicit type, the key material is Pair(type, keys), and keys is empty when
        // "keys" is absent; e.g. {"type":2,"keys":["a","b"]} gives Pair(2, ["a","b"]). Without a
        // type, the provider's default security parameter is used.
        val param = if (type != null) {
            val keys = arrayListOf<String>()
            if (params.has("keys")) {
                params.get("keys").asJsonArray.forEach {
                    keys.add(it.asString)
                }
            }
            Pair(type, keys.toTypedArray())
        } else {
            commonInfoProvider?.getSecurityParam()
        }
        // Type 2 uses the overload that also takes usedefaultkey; any other type, or none, uses
        // the two-argument call. A null param leaves the result null.
        val decrypted = when (type) {
            2 -> param?.let { securityProvider?.decrypt(text, it, usedefaultkey.toInt()) }
            else -> param?.let { securityProvider?.decrypt(text, it) }
        }
        callbackFun?.let {
            val resultJson = JsonObject()
            resultJson.addProperty("text", decrypted)
            sendSuccess(it, resultJson)
        }
    }

    /**
     * 加密
     */
    fun encrypt(params: JsonObject?, callbackFun: ((JsonObject) -> Unit)?) {
        // Same parameter rules as decrypt: params and "text" are required, and "type" picks
        // between explicit keys and the provider default.
        val text = params!!.get("text").asString
        val usedefaultkey = params.get("usedefaultkey")?.asString ?: "0"
        val type = params.get("type")?.asInt
        val param = if (type != null) {
            val keys = arrayListOf<String>()
            if (params.has("keys")) {
                params.get("keys").asJsonArray.forEach {
                    keys.add(it.asString)
                }
            }
            Pair(type, keys.toTypedArray())
        } else {
            commonInfoProvider?.getSecurityParam()
        }
        // Type 2 again selects the overload with the usedefaultkey flag; the result goes back
        // under "text".
        val decrypted = when (type) {
            2 -> param?.let { securityProvider?.encrypt(text, it, usedefaultkey.toInt()) }
            else -> param?.let { securityProvider?.encrypt(text, it) }
        }
        callbackFun?.let {
            val resultJson = JsonObject()
            resultJson.addProperty("text", decrypted)
            sendSuccess(it, resultJson)
        }
    }

    /**
     * 生成唯一随机数
     */
    fun generateRandomKey(): Int {
        // Draws from 512..665 inclusive and calls itself again whenever the string form of the
        // drawn code is already a key in callbackPool.
        val next = (REQUEST_CODE_MIN..REQUEST_CODE_MAX).random()
        return if (callbackPool.containsKey(next.toString())) generateRandomKey()
        else next
    }

    /**
     * Only requests whose code is in callbackPool and that return RESULT_OK are handled. A
     * cancelled or failed result sends no callback; the pool entry is removed either way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Keys are the string form of the request code, matching how every handler stores them.
        val callback = callbackPool.remove(requestCode.toString())
        if (callback != null && resultCode == Activity.RESULT_OK) {
            val result = JsonObject()
            if (REQUEST_CODE_CAMERA_IMAGE == requestCode) {
                // The result is delivered asynchronously once compression finishes. The early
                // return keeps the generic extras handling from also answering.
                photoSelector.compressCapturedImage { path ->
                    callback?.let {
                        result.addProperty("resultData", path)
                        sendSuccess(it, result)
                    }
                }
                return
            }
            // Answers only when the extras carry "extra_result_selection_path"; otherwise nothing
            // is sent. An empty selection still succeeds, but without "resultData".
            if (REQUEST_CODE_SELECT_IMAGE == requestCode || REQUEST_CODE_SELECT_VIDEO == requestCode) {
                //图片、视频选择
                if (data?.extras?.containsKey("extra_result_selection_path") == true) {
                    val selectList = Matisse.obtainPathResult(data)
                    if (!selectList.isNullOrEmpty()) {
                        result.add("resultData", Gson().toJsonTree(selectList))
                    }
                    callback?.let {
                        sendSuccess(it, result)
                    }
                }
                return
            }
            // Returns the list found under "SELECTED_PHOTOS"; a null Intent sends no reply, and an
            // empty list gives a success without "resultData".
            if (REQUEST_CODE_PREVIEW_IMAGE == requestCode) {
                //图片预览
                if (data != null) {
                    val unSelectList = data.getStringArrayListExtra("SELECTED_PHOTOS")
                    if (!unSelectList.isNullOrEmpty()) {
                        result.add("resultData", Gson().toJsonTree(unSelectList))
                    }
                    callback?.let {
                        sendSuccess(it, result)
                    }
                }
                return
            }
            //其他请求：将返回的 extras 转为 JSON 回传
            data?.let {
                val bundle = it.extras
                val keys = bundle?.keySet()
                keys?.let { set ->
                    set.forEach { key ->
                        val value = it.extras?.get(key)
                        if (value is String) {
                            try {
                                val json = JsonParser.parseString(value)
                                result.add(key, json)
                            } catch (e: Exception) {
                                result.addProperty(key, value)
                            }
                        } else if (value is Number) {
                            result.addProperty(key, value)
                        } else if (value is Boolean) {
                            result.addProperty(key, value)
                        }
                    }
                }
            }
            // Runs even when data is null, in which case the caller gets an empty object.
            callback?.let {
                sendSuccess(it, result)
            }
        }
    }

    /**
     * 播放视频
     */
    fun playVideo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callbackFun: ((JsonObject) -> Unit)?) {
        // Every later step needs an Activity, so a missing one ends the call with the not-bound
        // error.
        val activity = AppHelper.getActivity(lifecycleOwner)
        if (activity == null) {
            callbackFun?.let {
                val error = AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                sendError(it, error)
            }
            return
        }
        // "videoUrl" is required; a missing params or key throws here.
        val videoUrl = params!!.get("videoUrl").asString
        if (URLUtil.isHttpUrl(videoUrl) || URLUtil.isHttpsUrl(videoUrl)) {
            val uri = Uri.parse(videoUrl)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "video/*")
            activity.startActivity(intent)
            callbackFun?.let {
                sendSuccess(it)
            }
        } else {
            // Any other value is treated as a local file path; when no such file exists, neither
            // success nor error is sent.
            File(videoUrl).also {
                if (it.exists()) {
                    FileIntents.openFile(activity, it)
                    callbackFun?.let {
                        sendSuccess(it)
                    }
                }
            }
        }
    }

    /**
     * 图片预览
     */
    fun prevImage(lifecycleOwner: LifecycleOwner, params: JsonObject?, callbackFun: ((JsonObject) -> Unit)?) {
        val activity = AppHelper.getActivity(lifecycleOwner)
        // RxPermissions needs the Activity, so the null check below covers a missing Activity.
        val rxPermissions = if (activity != null) RxPermissions(activity) else null
        if (rxPermissions == null) {
            callbackFun?.let {
                val error = AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                sendError(it, error)
            }
            return
        }
        // "selectedPhotos" must be a non-empty array; "index" defaults to 0 and is handed to the
        // previewer without a range check.
        val photos = params?.get("selectedPhotos")?.asJsonArray
        if (photos == null || photos.size() == 0) {
            callbackFun?.let { sendError(it, AppContext.application.getString(R.string.ec_error_params_not_correct)) }
            return
        }
        val index = params?.get("index")?.asInt ?: 0

        //根据系统版本选择所需权限
        val permissionStr = if (AndroidVersion.getApiLevel() >= 33
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.WRITE_EXTERNAL_STORAGE

        // The media-images permission is requested only when both the app's API level helper and
        // the device SDK report 33 or more; otherwise the storage permission is used. The result
        // is observed on the main thread because the preview Activity is started from it, and a
        // failure in the request reaches the caller as e.toString().
        val disposable = rxPermissions.request(permissionStr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ granted ->
                if (!granted) {
                    callbackFun?.let { sendError(it, AppContext.application.getString(R.string.ec_error_permission_not_granted)) }
                    return@subscribe
                }
                val photoList = arrayListOf<String>()
                photos.forEach {
                    photoList.add(it.asString)
                }
                val imagePreview = PhotoPreview.PhotoPreviewBuilder().apply {
                    setPhotos(photoList)
                    setCurrentItem(index)
                    setShowDeleteButton(false)
                }
                if (activity == null) {
                    callbackFun?.let { sendError(it, AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)) }
                    return@subscribe
                }
                val callback = callbackFun
                // The callback is stored only after the preview starts; onActivityResult answers
                // it from the "SELECTED_PHOTOS" extra.
                activity.startActivityForResult(imagePreview.getIntent(activity), REQUEST_CODE_PREVIEW_IMAGE)
                callbackPool[REQUEST_CODE_PREVIEW_IMAGE.toString()] = callback
            }, { e ->
                callbackFun?.let { sendError(it, e.toString()) }
            })
        // Kept so the permission subscription can be disposed together with the others.
        compositeDisposable?.add(disposable)
    }

    /**
     * 图片选择
     */
    fun selectImage(lifecycleOwner: LifecycleOwner, params: JsonObject?, callbackFun: ((JsonObject) -> Unit)?) {
        // Same Activity check as the other handlers; nothing is stored in the pool when it fails.
        val activity = AppHelper.getActivity(lifecycleOwner)
        if (activity == null) {
            callbackFun?.let {
                val error = AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                sendError(it, error)
            }
            return
        }
        //根据系统版本选择所需权限
        val permissionStr = if (AndroidVersion.getApiLevel() >= 33
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE

        // Unlike prevImage, this subscribe passes only a success consumer, so a failed permission
        // request sends nothing to the caller.
        val disposable = RxPermissions(activity).request(permissionStr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { granted ->
                if (!granted) {
                    callbackFun?.let { sendError(it, AppContext.application.getString(R.string.ec_error_permission_not_granted)) }
                    return@subscribe
                }
                // "photoCount" defaults to 9, and the flags are on only for the string "1". For
                // example, {"photoCount":3,"showGif":"1"} allows up to 3 files among JPEG, PNG,
                // BMP, WEBP and GIF.
                val maxCount = params?.get("photoCount")?.asInt ?: 9
                val showCamera = params?.get("showCamera")?.asString == "1"
                val showGif = params?.get("showGif")?.asString == "1"
                val previewEnabled = params?.get("previewEnabled")?.asString == "1"
                val selectionModel = Matisse.from(activity)
                    ?.choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP).also { set ->
                        if (showGif) set.add(MimeType.GIF)
                    })
                    ?.showSingleMediaType(true)
                    ?.capture(showCamera)
                    ?.captureStrategy(CaptureStrategy(true, FileIntents.authority))
                    ?.maxSelectable(maxCount)
                    ?.showPreview(previewEnabled)
                    ?.countable(true)
                    ?.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    ?.thumbnailScale(0.8f)
                    ?.imageEngine(ImageLoaderAdapter())
                // A null from the nullable builder chain is reported with the not-bound error, and
                // no request is started.
                if (selectionModel == null) {
                    callbackFun?.let { sendError(it, AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)) }
                    return@subscribe
                }
                // The picker's result comes back to onActivityResult under "4115", and the paths
                // are read there through Matisse.obtainPathResult.
                selectionModel.forResult(REQUEST_CODE_SELECT_IMAGE)
                callbackPool[REQUEST_CODE_SELECT_IMAGE.toString()] = callbackFun
            }
        compositeDisposable?.add(disposable)
    }

    /**
     * 选择视频
     */
    fun selectVideo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callbackFun: ((JsonObject) -> Unit)?) {
        val activity = AppHelper.getActivity(lifecycleOwner)
        if (activity == null) {
            callbackFun?.let {
                val error = AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                sendError(it, error)
            }
            return
        }
        //根据系统版本选择所需权限
        val permissionStr = if (AndroidVersion.getApiLevel() >= 33
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) Manifest.permission.READ_MEDIA_VIDEO
        else Manifest.permission.WRITE_EXTERNAL_STORAGE

        // Videos use the media-video permission on API 33 and above, and the storage permission
        // below that.
        val disposable = RxPermissions(activity).request(permissionStr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { granted ->
                if (!granted) {
                    callbackFun?.let { sendError(it, AppContext.application.getString(R.string.ec_error_permission_not_granted)) }
                    return@subscribe
                }
                // "videoCount" defaults to 9, and in-picker capture is always off for videos.
                val maxCount = params?.get("videoCount")?.asInt ?: 9
                val previewEnabled = params?.get("previewEnabled")?.asString == "1"
                val selectionModel = Matisse.from(activity)
                    ?.choose(MimeType.ofVideo())
                    ?.showSingleMediaType(true)
                    ?.capture(false)
                    ?.captureStrategy(CaptureStrategy(true, FileIntents.authority))
                    ?.countable(true)
                    ?.maxSelectable(maxCount)
                    ?.showPreview(previewEnabled)
                    ?.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    ?.thumbnailScale(0.8f)
                    ?.imageEngine(ImageLoaderAdapter())
                if (selectionModel == null) {
                    callbackFun?.let { sendError(it, AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)) }
                    return@subscribe
                }
                // Stored under "4117", which onActivityResult handles with the same path-list
                // rules as image selection.
                selectionModel.forResult(REQUEST_CODE_SELECT_VIDEO)
                callbackPool[REQUEST_CODE_SELECT_VIDEO.toString()] = callbackFun
            }
        compositeDisposable?.add(disposable)
    }

    /**
     * 扫码识别二维码
     */
    fun recognizeQRCode(lifecycleOwner: LifecycleOwner, params: JsonObject?, callbackFun: ((JsonObject) -> Unit)?) {
        // When both inputs are given, "imgPath" wins and "imgBase64" is ignored.
        val imgPath = params?.get("imgPath")?.asString
        val imgBase64 = params?.get("imgBase64")?.asString
        if (!imgPath.isNullOrEmpty()) {
            // The path branch calls getCachePath on the IO dispatcher inside the owner's
            // lifecycleScope, so it is cancelled when that lifecycle is destroyed. Exceptions
            // reach the caller through catch as e.toString().
            lifecycleOwner.lifecycleScope.launch {
                flow {
                    DelegatorRegistry.getScanDelegator()?.getCachePath(AppContext.application, imgPath)
                        .also {
                            emit(it)
                        }
                }.flowOn(Dispatchers.IO)
                    .catch { e -> callbackFun?.let { sendError(it, e.toString()) } }
                    .collect {
                        // A missing delegator or an empty result both emit null or empty here and
                        // end as "recognize failed".
                        val resultImgPath = it
                        if (resultImgPath.isNullOrEmpty()) {
                            callbackFun?.let {
                                sendError(it, "recognize failed")
                            }
                            return@collect
                        }
                        val resultJson = JsonObject()
                        resultJson.addProperty("corePath", resultImgPath)
                        callbackFun?.let {
                            sendSuccess(it, resultJson)
                        }
                    }
            }
        } else if (!imgBase64.isNullOrEmpty()) {
            // The base64 branch calls the delegator directly on the calling thread, without a
            // coroutine.
            val resultImgPath = DelegatorRegistry.getScanDelegator()?.getResourcePath(
                AppContext.application, imgBase64)
            if (resultImgPath.isNullOrEmpty()) {
                callbackFun?.let {
                    sendError(it, "recognize failed")
                }
                return
            }
            val resultJson = JsonObject()
            resultJson.addProperty("corePath", resultImgPath)
            callbackFun?.let {
                sendSuccess(it, resultJson)
            }
        } else {
            callbackFun?.let {
                sendError(it, "empty imgPath & imgBase64")
            }
        }
    }

    /**
     * 扫码
     */
    fun scan(lifecycleOwner: LifecycleOwner, params: JsonObject?, callbackFun: ((JsonObject) -> Unit)?) {
        // Falls back to the application context when the owner gives none; without a scan
        // delegator, no scan starts and no callback is sent.
        val context = AppHelper.getContext(lifecycleOwner)?:AppContext.application
        DelegatorRegistry.getScanDelegator()?.startScan(context, params) {
            solveScanResult(it, params, lifecycleOwner, callbackFun)
        }
    }

    /**
     * 二维码处理
     * @param result 二维码内容
     */
    fun solveScanResult(result: String,
                        params: JsonObject?,
                        lifecycleOwner: LifecycleOwner,
                        callbackFun: ((JsonObject) -> Unit)?) {
        // Only needResult == 1 returns the raw text; a missing or any other value opens the result
        // as a page.
        val needResult = params?.get("needResult")?.asInt
        if (result.startsWith("ecli://")) {
            val context = AppHelper.getContext(lifecycleOwner)
            //ecli://xxx/?ideid=xxx
            val debugKey = result.substringAfter("?ideid=", "")
            if (context != null && debugKey.isNotEmpty()) {
                val dialog = MessageDialog(context)
                dialog.setMessage(context.getString(R.string.ec_debug_mode))
                dialog.setTitleText(context.getString(R.string.ec_debug_mode_desc_prefix)
                    + debugKey
                    + AppContext.application.getString(R.string.ec_debug_mode_desc_suffix))
                // The confirm label sits on the negative button, and only that button connects the
                // socket, using the whole scanned URL.
                dialog.setNegativeButton(context.getString(R.string.ec_confirm)) {
                    SocketManager.connectByUrl(result)
                    it.dismiss()
                }
                dialog.setPositiveButton(context.getString(R.string.ec_cancel)) {
                    it.dismiss()
                }
                dialog.show()
            }
            return
        }
        // Devtool codes are handed to the engine facade, and no callback is sent.
        if (result.contains("_wx_devtool")) {
            EnginesFacade.openDevTool(result)
            return
        }
        if (needResult == null || needResult != 1) {
            // The listener may send an error after open(), while success is sent right after
            // open() returns, without waiting for the page.
            val appletOpener = AppletOpener(lifecycleOwner)
            appletOpener.setPageUrl(result)
            appletOpener.setPreferListener(true)
            appletOpener.setListener { sifted ->
                callbackFun?.let {
                    sendError(it, sifted)
                }
            }
            appletOpener.open()
            callbackFun?.let {
                sendSuccess(it)
            }
        } else {
            // The scanned text is returned unchanged as "resultData".
            callbackFun?.let {
                val resultJson = JsonObject()
                resultJson.addProperty("resultData", result)
                sendSuccess(it, resultJson)
            }
        }
    }

}
