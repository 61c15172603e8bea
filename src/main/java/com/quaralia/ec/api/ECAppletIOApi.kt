/*
 * Serves file requests from the JS bridge. Each method reads its arguments from a JSON object,
 * works on the file system or an activity, and answers through the callback with sendSuccess or
 * sendError. Paths that must stay under a known directory are checked with isInside, which
 * compares canonical paths. Screenshot and file selection finish later: the owner is kept in
 * lifecycleOwnerRef, callbacks wait in callbackPool under the string form of their request code,
 * and onActivityResult or screenShotCallback looks them up there. eventLiveData hands the
 * screenshot request to whatever observes it.
 */
package com.quaralia.ec.api

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.applet.AppHelper
import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.util.StorageUtil
import app.bundle.ECDownloader
import app.activity.ProjectionState
import g.f.j.l.bridge.JsApi
import app.applet.ui.ActivityResultListener
import app.startup.AppContext
import app.bundle.FileManager
import app.file.FileIntents
import app.util.AndroidVersion
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.R
import com.quaralia.ec.service.MediaProjectionService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 文件IO插件
 */
open class ECAppletIOApi : JsApi, ActivityResultListener {

    companion object {
        /**
         * Compared against requestCode in onActivityResult; its string form is the callbackPool
         * key for the chooser callback.
         */
        const val REQUEST_CODE_CHOOSE_FILE = 0x1013
        /**
         * Serves as the event id posted to eventLiveData, as the callbackPool key "1", and as the
         * request code that onActivityResult treats as a screen-capture result.
         */
        const val EVENT_SCREEN_SHOT = 1
    }

    /**
     * Each value pairs an event id with the caller's original params, for an observer to act on.
     */
    val eventLiveData = SingleLiveData<Pair<Int, JsonObject?>>()

    /**
     * Callbacks keyed by request code or event id as a string. Storing under an existing key
     * replaces the old callback, and nothing in this class removes entries.
     */
    val callbackPool = HashMap<String, ((params: JsonObject?) -> Unit)?>()

    /**
     * Held weakly so a pending request does not keep a finished activity or fragment alive. It is
     * set by screenShot and selectFile and read in onActivityResult to get a Context.
     */
    var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null

    /**
     * 复制文件
     */
    fun copyFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((params: JsonObject?) -> Unit)?) {
        // params must be non-null and hold string "path" and "newPath", or this throws before any
        // callback is sent.
        val sourcePath = params!!.get("path").asString
        val newPath = params.get("newPath").asString
        val sourceFile = File(sourcePath)
        if (!sourceFile.exists()) {
            callback?.let {
                sendError(it, AppContext.application.getString(R.string.ec_error_file_not_exists))
            }
            return
        }
        try {
            // Copies a single file or a whole tree and overwrites existing targets. Any exception
            // is reported only as "copy failed".
            sourceFile.copyRecursively(File(newPath), true)
            callback?.let {
                sendSuccess(it)
            }
        } catch (e: Exception) {
            callback?.let {
                sendError(it, "copy failed")
            }
        }
    }

    fun deleteFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((params: JsonObject?) -> Unit)?) {
        val dirPath = params!!.get("path").asString
        // Only paths strictly below the storage root may be deleted. The root itself fails because
        // isInside appends a separator to the base.
        if (!isInside(File(StorageUtil.getStoragePath()), File(dirPath))) {
            callback?.let {
                sendError(it, AppContext.application.getString(R.string.ec_error_params_not_correct))
            }
            return
        }
        // Returns false if any entry could not be removed, and entries deleted before that stay
        // deleted.
        val result = File(dirPath).deleteRecursively()
        if (result) {
            callback?.let {
                sendSuccess(it)
            }
        } else {
            callback?.let {
                sendError(it, AppContext.application.getString(R.string.ec_file_delete_failed))
            }
        }
    }

    /**
     * 文件下载
     */
    open fun downloadFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((params: JsonObject?) -> Unit)?) {
        val url = params!!.get("url").asString
        val fileName = params.get("fileName").asString
        // Flags arrive as strings, and only exactly "1" turns them on. A missing key leaves them
        // false.
        val openAfterComplete = params.get("openAfterComplete")?.asString == "1"
        val reDownloaded = params.get("reDownloaded")?.asString == "1"
        // Rejects any non-http(s) URL before the file system is touched.
        if (!URLUtil.isNetworkUrl(url)) {
            callback?.let {
                sendError(it, AppContext.application.getString(R.string.ec_error_params_not_correct))
            }
            return
        }
        val dir = StorageUtil.getDownloadDir()
        // Resolving fileName inside the download directory and comparing canonical paths rejects
        // names such as "../x". Passing "." makes the base the directory itself.
        if (!isInside(File(dir, "."), File(dir, fileName))) {
            callback?.let {
                sendError(it, AppContext.application.getString(R.string.ec_error_params_not_correct))
            }
            return
        }
        // The coroutine is cancelled with the lifecycle owner, so the callback may never fire if
        // the page closes mid-download.
        lifecycleOwner.lifecycleScope.launch { //绑定生命周期
            flow {
                val file = File(dir, fileName)
                // An existing file is reused, with no network call, unless reDownloaded is "1".
                if (!reDownloaded && file.exists()) {
                    emit(file.path)
                } else {
                    emit(ECDownloader.downloadToCustomPath(url, dir, fileName, null))
                }
            }.flowOn(Dispatchers.IO)
                .catch { throwable ->
                    callback?.let {
                        // Failures from the IO dispatcher land here and are reported with the
                        // exception text. collect is then not reached.
                        sendError(it, throwable.toString())
                    }
                }.collect { filePath ->
                    if (filePath.isNotEmpty() && File(filePath).exists()) {
                        // Success is reported before the file is opened, so what happens while
                        // opening does not change the callback result.
                        callback?.let {
                            val result = JsonObject()
                            result.addProperty("filePath", filePath)
                            sendSuccess(it, result)
                        }
                        //下载完成后打开
                        if (openAfterComplete) {
                            // Opening needs an Activity. Without one the download still counts as
                            // a success.
                            val activity = AppHelper.getActivity(lifecycleOwner)
                            if (activity != null) {
                                FileIntents.openFile(activity, File(filePath))
                            }
                        }
                    } else {
                        callback?.let {
                            sendError(it, "empty file path")
                        }
                    }
                }
        }//launch
    }

    /**
     * 获取文件大小
     */
    fun getFileSize(params: JsonObject?, callback: ((params: JsonObject?) -> Unit)?) {
        val path = params!!.get("path").asString
        val file = File(path)
        if (!file.exists()) {
            callback?.let {
                sendError(it, AppContext.application.getString(R.string.ec_error_file_not_exists))
            }
            return
        }
        callback?.let {
            val result = JsonObject()
            // Length in bytes. For a directory, File.length() is unspecified rather than the size
            // of its contents.
            result.addProperty("size", file.length())
            sendSuccess(it, result)
        }
    }

    /**
     * 打开文件
     */
    fun openFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((params: JsonObject?) -> Unit)?) {
        val activity = AppHelper.getActivity(lifecycleOwner)
        val path = params!!.get("path").asString
        val file = File(path)
        //如果文件不存在，或是一个文件夹，直接返回
        if (!file.exists() || file.isDirectory) {
            callback?.let {
                sendError(it, AppContext.application.getString(R.string.ec_permission_error_file_notexistordirectory))
            }
            return
        }
        // runCatching turns any exception from openFile into the openfailed error, and a missing
        // Activity gives the same error.
        if (activity != null && runCatching { FileIntents.openFile(activity, file) }.isSuccess) {
            callback?.let {
                sendSuccess(it)
            }
        } else {
            callback?.let {
                sendError(it, AppContext.application.getString(R.string.ec_permission_error_file_openfailed))
            }
        }
    }

    /**
     * 重命名文件
     */
    fun renameFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((params: JsonObject?) -> Unit)?) {
        val path = params!!.get("path").asString
        var newName = params.get("newName").asString
        //验证文件是否存在
        val file = File(path)
        // Only regular files can be renamed. Directories get the same not-exists error as missing
        // paths.
        if (file.exists() && file.isFile) {
            //文件
            val newSuffix = params.get("newSuffix")?.asString
            if (!newSuffix.isNullOrEmpty()) {
                // Example: newName "report" with newSuffix "pdf" becomes "report.pdf". An empty or
                // missing newSuffix leaves newName as sent.
                newName = "$newName.$newSuffix"
            }
        } else {
            callback?.let {
                sendError(it, AppContext.application.getString(R.string.ec_error_file_not_exists))
            }
            return
        }
        val newFile = File(file.parent, newName)
        // newName is resolved beside the original file, and this rejects names that leave its
        // directory, such as "../a.txt".
        if (!isInside(file.absoluteFile.parentFile ?: File("."), newFile)) {
            callback?.let {
                sendError(it, AppContext.application.getString(R.string.ec_error_params_not_correct))
            }
            return
        }
        // renameTo signals failure by returning false. On success the new absolute path is
        // returned.
        if (file.renameTo(newFile)) {
            callback?.let {
                val result = JsonObject()
                result.addProperty("path", newFile.absolutePath)
                sendSuccess(it, result)
            }
        } else {
            callback?.let {
                sendError(it, "rename failed")
            }
        }
    }

    /**
     * 截屏
     */
    fun screenShot(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((params: JsonObject?) -> Unit)?) {
        // Saved before the permission prompt so onActivityResult can later find a Context for
        // starting the capture service.
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
        val activity = AppHelper.getActivity(lifecycleOwner)
        val rxPermissions = activity?.let {
            RxPermissions(it)
        }
        if (rxPermissions == null) {
            callback?.let {
                sendError(it, AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            }
            return
        }
        // From API level 33 the image-read permission is asked for, and below that write storage.
        val disposable = rxPermissions.request(
                if (AndroidVersion.getApiLevel() >= 33) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Manifest.permission.READ_MEDIA_IMAGES
                    } else {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
        ).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
        // AutoDispose ends the subscription with the lifecycle, so a late answer is dropped. On
        // grant the event is posted and the callback stored under "1" for screenShotCallback.
        disposable.subscribe { granted: Boolean ->
            if (granted) {
                eventLiveData.value = Pair(EVENT_SCREEN_SHOT, params)
                callbackPool[EVENT_SCREEN_SHOT.toString()] = callback
            } else {
                callback?.let {
                    sendError(it, AppContext.application.getString(R.string.ec_error_permission_not_granted))
                }
            }
        }
    }

    fun screenShotCallback(params: JsonObject?) {
        // Passes params straight to the stored callback, and does nothing if no screenshot request
        // was ever granted.
        callbackPool[EVENT_SCREEN_SHOT.toString()]?.invoke(params)
    }

    /**
     * Both paths are canonicalised, resolving ".", ".." and symbolic links, before a prefix match.
     * Example: base /data/app gives prefix "/data/app/", so /data/apple does not match.
     * canonicalFile can throw IOException.
     */
    private fun isInside(base: File, file: File): Boolean {
        val basePath = base.canonicalFile.path
        val filePath = file.canonicalFile.path
        return filePath.startsWith(if (basePath.endsWith(File.separator)) basePath else basePath + File.separator)
    }

    /**
     * 选择文件：记录当前的 LifecycleOwner
     */
    open fun selectFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((params: JsonObject?) -> Unit)?) {
        // Only remembers the owner here, so that onActivityResult can get a Context from it.
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
    }

    // 选择文件的结果：普通路径字符串，或包含 path 字段的 JSON 数组
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result is handled only for a request code with a stored entry and only when resultCode
        // is OK. Other results send no callback.
        if (callbackPool.containsKey(requestCode.toString()) && resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_FILE) {
                val context = AppHelper.getContext(lifecycleOwnerRef?.get())
                if (context != null) {
                    // A null Intent yields an empty resultData string.
                    val fPath = if (data == null) ""
                    else FileIntents.getPathFromIntent(context, data) // uri convert to path, simple string or json
                    val result = JsonObject()
                    if (fPath.startsWith("[") && fPath.endsWith("]")) {
                        //json数组
                        //获取JSON文件路径
                        val paths = fPath.substring(1, fPath.length - 1).split(",").toTypedArray()
                        var rightPath = ""
                        for (path in paths) {
                            if (path.contains("path\":")) {
                                rightPath += path.split(":")[1].let {
                                    it.substring(0, it.length - 1)
                                } + ","
                            }
                        }
                        // 去除最后一个分隔符","
                        rightPath = rightPath.removeSuffix(",")
                        // Parsed so that resultData is a real JSON array of path strings, not
                        // text.
                        result.add("resultData", JsonParser.parseString("[$rightPath]"))
                    } else {
                        //非json普通字符串
                        result.addProperty("resultData", fPath)
                    }
                    callbackPool[REQUEST_CODE_CHOOSE_FILE.toString()]?.let {
                        sendSuccess(it, result)
                    }
                    // Skips the generic success below. When no Context exists, control falls
                    // through to it and the callback gets success without resultData.
                    return
                }
            } else if (requestCode == EVENT_SCREEN_SHOT) {
                //截屏返回的数据
                //开启前台服务
                val context = AppHelper.getContext(lifecycleOwnerRef?.get()) ?: AppContext.application
                val service = Intent(AppContext.application, MediaProjectionService::class.java)
                // The result Intent reaches the service through this shared singleton, and only
                // the two codes travel as extras.
                ProjectionState.getInstance().intent = data
                service.putExtra("requestCode", requestCode)
                service.putExtra("resultCode", resultCode)
                //启动前台服务
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, service)
                } else {
                    context.startService(service)
                }
                return
            }
            // Reached for any other stored request code and for a chooser without Context. It
            // always answers through the chooser's callback, with no data.
            callbackPool[REQUEST_CODE_CHOOSE_FILE.toString()]?.let {
                sendSuccess(it)
            }
        }
    }

}
