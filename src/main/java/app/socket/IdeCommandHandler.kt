/*
 * Carries out commands that arrive from an IDE over a socket and sends replies back through
 * `socketClient`. The commands cover browsing directories below the parent of the app's files
 * directory, turning forwarding of app log lines on or off, opening H5 pages, reporting device
 * info and uploading files over HTTPS as multipart form data. Every reply goes through
 * `buildResponse`, which wraps the payload in an envelope carrying the device id, `ideId` and,
 * when set, `requestId`. `currentPath` is shared state: `changeDirectory` moves it, while listing,
 * root reporting and relative upload paths read it. When `socketClient` is null, the `?.` calls
 * skip the emit and nothing is sent.
 */
package app.socket

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Observer
import app.applet.AppHelper
import app.device.DeviceUtils
import g.f.j.i.log.LogBean
import g.f.j.i.log.LogLiveDataHolder
import app.startup.AppContext
import g.f.q.log.LogFormatter
import com.quaralia.ec.R
import com.quaralia.ec.view.ECWebActivity
import com.google.gson.JsonObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSession
import javax.net.ssl.X509TrustManager

/**
 * 处理Ide发送的命令
 */
object IdeCommandHandler {
    /**
     * Only the receive (`-r`) branch of `transferFile` assigns this; the object itself never reads
     * it.
     */
    var targetPath = ""         //接收模式下 -t 传入的路径
        private set
    /**
     * When non-empty, `buildResponse` copies it into the `"id"` field of each reply.
     */
    var requestId: String? = ""

    /**
     * Stamped as `"ideid"` into every reply and forwarded log line, and appended as a query
     * parameter to the upload URL.
     */
    var ideId: String = ""

    /**
     * This is the parent of `filesDir`; for example, a `filesDir` of `/data/data/x/files` gives
     * `/data/data/x`. It bounds both directory changes and uploads.
     */
    private val rootPath: String =
        AppContext.application.filesDir.path.substringBeforeLast("/")

    private var currentPath: String = rootPath

    /**
     * Kept as a single instance so `updateLogListener` can remove exactly this observer before
     * adding it again.
     */
    private val logListener: Observer<LogBean> = Observer { forwardLogToIde(it) }

    private fun forwardLogToIde(log: LogBean) {
        // `buildResponse` and the upload callback log under this tag, so their own output is not
        // sent back to the IDE.
        if (log.tag == "EC_Socket") return  //不转发ECSocket打印的日志
        // Any priority not listed, such as `ASSERT`, gets no prefix.
        val priorityStr = when (log.priority) {
            Log.VERBOSE -> "V:"
            Log.DEBUG -> "D:"
            Log.INFO -> "I:"
            Log.WARN -> "W:"
            Log.ERROR -> "E:"
            else -> ""
        }
        // Empty messages are dropped, and log lines use the `"app_2_ide_log"` event with an empty
        // data object rather than the response envelope.
        if (log.message.isNotEmpty()) {
            socketClient?.emit("app_2_ide_log", JSONObject().apply {
                put("deviceid", DeviceUtils.getDeviceId(AppContext.application))
                put("role", "app")
                put("ideid", ideId)
                put("content", priorityStr + log.message)
                put("data", JSONObject())
            })
        }
    }

    /**
     * Replies with only the entry names of `currentPath`, with no type or size, together with the
     * path itself.
     */
    fun listDirectory() {
        val dir = File(currentPath)
        if (dir.isDirectory) {
            val names = dir.listFiles().map {
                it.name
            }
            sendResult(JSONObject().apply {
                put("items", JSONArray(names))
                put("root", currentPath)
            })
        } else {
            sendError("not a directory : $currentPath")
        }
    }

    /**
     * Code 0 marks failure, while `buildResponse`'s default code of 1 marks success.
     */
    fun sendError(err: String) {
        socketClient?.emit("app_2_ide", buildResponse(0, err))
    }

    fun sendResult(obj: Any?) {
        socketClient?.emit("app_2_ide", buildResponse(err = null, result = obj))
    }

    /**
     * Sends the path as a bare string result, unlike `listDirectory` and `changeDirectory`, which
     * wrap it in `{"root": ...}`.
     */
    fun sendRoot() {
        sendResult(currentPath)
    }

    /**
     * LiveData observers must be added and removed on the main thread, so the change is posted to
     * the main looper and callers on socket threads can use this directly.
     */
    fun scheduleLogListener(enable: Boolean) {
        Handler(Looper.getMainLooper()).post {
            updateLogListener(enable)
        }
    }

    /**
     * Removing first makes the call idempotent: enabling twice still leaves one observer, and
     * disabling when none is registered does nothing.
     */
    private fun updateLogListener(enable: Boolean) {
        LogLiveDataHolder.logLiveData.removeObserver(logListener)
        if (enable) {
            LogLiveDataHolder.logLiveData.observeForever(logListener)
        }
    }

    /**
     * Any non-empty parameter list turns forwarding on unless one entry equals `"-disable"`; for
     * example, `["log"]` enables it and `["log","-disable"]` disables it.
     */
    fun handleDebugCommand(commandParams: JSONArray) {
        if (commandParams.length() == 0) {
            sendError("empty command: $commandParams")
            return
        }
        var enable = true
        for (i in 0 until commandParams.length()) {
            if (commandParams[i] == "-disable") enable = false
        }
        scheduleLogListener(enable)
    }

    /**
     * Resolves the last `-p` value against `currentPath` one segment at a time. If any step is not
     * an existing directory starting with `rootPath`, an error is sent and `currentPath` stays
     * unchanged.
     */
    fun changeDirectory(commandParams: JSONArray) {
        if (commandParams.length() == 0) {
            sendError("empty command: $commandParams")
            return
        }
        var path = ""
        for (i in 0 until commandParams.length()) {
            if (commandParams[i] == "-p" && commandParams.length() > i + 1 && commandParams[i + 1] is String) {
                path = commandParams[i + 1] as String
            }
        }
        if (path.isEmpty()) {
            sendError("invalid command: $commandParams")
            return
        }
        // A leading `"/"` yields an empty first segment, which is ignored, so absolute paths are
        // still resolved from `currentPath`. For example, with `currentPath` `/r/files`,
        // `"../cache/."` goes to `/r`, then `/r/cache`, and the `"."` leaves it unchanged.
        val segments = path.split("/")
        var targetPath = currentPath
        for (segment in segments) {
            when (segment) {
                "" -> {
                    // / root
                }
                "." -> {
                    // .
                }
                ".." -> {
                    // Drops the last component; climbing above `rootPath` is then rejected below
                    // because the result no longer starts with it.
                    targetPath = targetPath.substringBeforeLast("/")
                }
                else -> {
                    targetPath = "$targetPath/$segment"
                }
            }
            // Validation runs after every segment, so a path through a missing directory fails
            // even if a later `".."` would return to a valid one.
            val dir = File(targetPath)
            if (dir.exists() && dir.isDirectory) {
                if (!dir.path.startsWith(this.rootPath)) {
                    sendError("illegal path: ${dir.path}")
                    return
                }
            } else {
                sendError("invalid path: ${dir.path}")
                return
            }
        }
        // Reached only when every segment passed both checks.
        currentPath = targetPath
        sendResult(JSONObject().apply {
            put("root", currentPath)
        })
    }

    /**
     * Returns the envelope rather than emitting it, so the caller decides how to send it.
     */
    fun buildDeviceInfo(): JSONObject {
        val info = JSONObject().apply {
            put("platform", "Android")
            put("systemVersion", Build.VERSION.SDK_INT)
            put("ecodeVersion", "2.1.0-sp13")
            put("appName", getAppName())
            put("deviceName", Build.BRAND + "_" + Build.DEVICE)
            put("deviceModel", Build.MODEL)
        }
        return buildResponse(result = info)
    }

    /**
     * Reads the label resource of the app. If that fails, for example when `labelRes` is 0 and
     * `getString` throws, it falls back to the package name.
     */
    fun getAppName(): String {
        return try {
            val packageManager: PackageManager = AppContext.application.packageManager
            val packageInfo: PackageInfo = packageManager.getPackageInfo(AppContext.application.packageName, 0)
            val labelRes: Int = packageInfo.applicationInfo.labelRes
            AppContext.application.resources.getString(labelRes)
        } catch (e: Exception) {
            AppContext.application.packageName
        }
    }

    /**
     * No reply is sent here: without a `-p` value that `AppHelper.isH5Url` accepts, nothing
     * happens at all.
     */
    fun openPage(commandParams: JSONArray) {
        var pageUrl = ""
        for (i in 0 until commandParams.length()) {
            if (commandParams[i] == "-p" && commandParams.length() > i + 1 && commandParams[i + 1] is String) {
                pageUrl = commandParams[i + 1] as String
            }
        }
        if (pageUrl.isNotEmpty() && AppHelper.isH5Url(pageUrl)) {
            val intent = Intent(AppContext.application, ECWebActivity::class.java)
            intent.putExtra("pageUrl", pageUrl)
            // This flag is required because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.application.startActivity(intent)
        }
    }

    /**
     * 处理文件传输命令
     * @param serverUrl : 上传地址前缀
     * @param commandParams : 命令参数
     *
     */
    fun transferFile(serverUrl: String, commandParams: JSONArray) {
        // An `"-r"` anywhere in the list selects receive mode, which only records the `-t` value
        // in `targetPath` and replies nothing; otherwise the file named by `-p` is sent.
        if (commandParams.length() == 0) {
            sendError("empty command: $commandParams")
            return
        }
        var send = true // 是否是发送状态
        for (i in 0 until commandParams.length()) {
            if (commandParams[i] == "-r") {
                send = false
            }
        }
        if (send) {
            var path = ""
            var local = ""
            for (i in 0 until commandParams.length()) {
                when (commandParams[i]) {
                    "-p" -> {
                        if (commandParams.length() > i + 1 && commandParams[i + 1] is String) {
                            path = commandParams[i + 1] as String
                        }
                    }
                    "-t" -> {
                        if (commandParams.length() > i + 1 && commandParams[i + 1] is String) {
                            local = commandParams[i + 1] as String
                        }
                    }
                }
            }
            // Relative paths are resolved against `currentPath`; absolute paths are checked as
            // given.
            path = if (path.startsWith("/")) {
                /* 传入绝对路径, 无需拼接成绝对路径。*/
                path
            } else {
                "$currentPath/$path"
            }
            val file = File(path)
            if (!file.exists()) {
                sendError(
                    AppContext.application.getString(
                        R.string.ec_no_local_path_detected
                    )
                )
                return
            }
            // The canonical comparison resolves `".."` and symbolic links, so a path outside
            // `rootPath` is refused before any upload starts.
            if (!isInsideRoot(file)) {
                sendError("illegal path: $path")
                return
            }
            // This metadata reply goes out before the upload begins and echoes the `-t` value as
            // `"local"`.
            sendResult(JSONObject().apply {
                put("path", path)
                put("size", file.length())
                put("local", local)
                put("cmd", "scp")
            })
            // The upload runs asynchronously, so a failure arrives later as a separate error reply
            // from `IdeResponseCallback`.
            uploadFile("$serverUrl/apptoidefile?ideid=${this.ideId}", file)

        } else {
            for (i in 0 until commandParams.length()) {
                when (commandParams[i]) {
                    "-t" -> {
                        if (commandParams.length() > i + 1 && commandParams[i + 1] is String) {
                            targetPath = commandParams[i + 1] as String
                        }
                    }
                }
            }
        }
    }

    /**
     * @param url : 上传地址
     * @param file : ide需要传输的文件
     *
     */
    fun uploadFile(url: String, file: File) {
        // The whole file becomes a single form part named `"file"`.
        val body = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val multipartBody = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("file", file.name, body)
        }.build()
        val request = Request.Builder().apply {
            url(url)
            post(multipartBody)
            header("boundary", file.length().toString())
            header("Accept-Encoding", "identity")
        }.build()

        // If either the SSL context or the trust manager factory is missing, the upload is
        // abandoned with an error. The first trust manager is then cast to `X509TrustManager`.
        val (sslContext, trustManagerFactory) = SslContextHolder.loadSslContext()
        if (sslContext == null || trustManagerFactory == null) {
            sendError("ssl untrusted")
            return
        }
        val client = OkHttpClient.Builder().apply {
            // 设置 SSL 相关内容.
            hostnameVerifier(::verifyAnyHost)
            sslSocketFactory(
                sslContext.socketFactory,
                trustManagerFactory.trustManagers[0] as X509TrustManager
            )

            //连接, 写, 读超时时间设置.
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
        }.build()
        val call = client.newCall(request)
        call.enqueue(IdeResponseCallback())
    }

    /**
     * Adding the separator stops a sibling such as `/r2` from matching root `/r`; the root itself
     * is also accepted.
     */
    private fun isInsideRoot(file: File): Boolean {
        val root = File(rootPath).canonicalFile
        val target = file.canonicalFile
        return target == root || target.path.startsWith(root.path + File.separator)
    }

    /**
     * Runs on OkHttp's callback thread. A success only logs the response, while a failure reports
     * the exception message to the IDE.
     */
    private class IdeResponseCallback : Callback {
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
            IdeCommandHandler.sendError(e.message ?: e.toString())
        }

        override fun onResponse(call: Call, response: Response) {
            Timber.tag("EC_Socket").i(LogFormatter.format(response.toString()))
            // Closing releases the connection without reading the body.
            response.close()
        }
    }

    /**
     * 接受任意主机名.
     */
    private fun verifyAnyHost(hostname: String, session: SSLSession): Boolean {
        return true
    }

    /**
     * 良好格式的response
     */
    fun buildResponse(
        code: Int? = 1, err: String? = null, result: Any? = null
    ): JSONObject {
        // The envelope has the shape `{deviceid, role:"app", ideid, data:{code, err, result},
        // id?}`. A null `code` becomes 0, and a null `err` or `result` becomes `""`.
        return JSONObject().apply {
            put("deviceid", DeviceUtils.getDeviceId(AppContext.application))
            put("role", "app")
            put("ideid", ideId)
            put("data", JSONObject().apply {
                put("code", code ?: 0)
                put("err", err ?: "")
                put("result", result ?: "")
            })
            if (!requestId.isNullOrEmpty()) {
                put("id", requestId)
            }
        }.also {
            // Every outgoing envelope is logged under `"EC_Socket"`, which `forwardLogToIde`
            // filters out.
            Timber.tag("EC_Socket").d(LogFormatter.format(it))
        }
    }
}
