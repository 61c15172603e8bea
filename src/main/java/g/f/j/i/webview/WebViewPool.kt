/*
 * Keeps pre-created ECWebViews on a stack. warmUp fills it to one view. obtain pops or creates a
 * view and points its context wrapper at the caller's context. recycle points the wrapper back at
 * the application context, stops loading and detaches the view. Each creation first sets a
 * per-process data directory suffix on Android P and later, and checks the WebView lock file.
 */
package g.f.j.i.webview

import android.annotation.TargetApi
import android.content.Context
import android.content.MutableContextWrapper
import android.os.Build
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import app.startup.AppContext
import g.f.q.log.AppLog
import app.applet.AppHelper
import com.quaralia.ec.core.bridge.ECWebView
import java.io.File
import java.io.RandomAccessFile
import java.util.Stack

/**
 * 预创建并复用 ECWebView
 */
internal object WebViewPool {
    private val pool = Stack<ECWebView>()
    fun warmUp(): Boolean {
        if (pool.size < 1) {
            pool.push(createWebView())
        }
        // An IdleHandler that returns false is removed after it runs, so scheduleWarmUp triggers
        // at most one warm-up.
        return false
    }

    fun obtain(context: Context): ECWebView {
        val webView = if (pool.isEmpty()) createWebView() else pool.pop()
        webView?.clearHistory()
        (webView.context as MutableContextWrapper).setBaseContext(context)
        return webView
    }

    fun recycle(webView: ECWebView?) {
        val wrapper = webView?.context as MutableContextWrapper?
        wrapper?.setBaseContext(AppContext.application)
        webView?.stopLoading()
        val parent = webView?.parent as ViewGroup?
        parent?.removeView(webView)
        webView?.clearHistory()
        webView?.webChromeClient = null
    }

    @Synchronized
    private fun createWebView(): ECWebView {
        applyDataDirectorySuffix()

        return ECWebView(MutableContextWrapper(AppContext.application))
    }

    private fun applyDataDirectorySuffix() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        runCatching {
            // Separate processes cannot share a WebView data directory, and the suffix must be set
            // before the first WebView in the process. Errors, such as calling it again, are
            // swallowed by runCatching.
            val suffix = if (AppHelper.isMainProcess()) "" else "_" + AppHelper.getProcessName()
            WebView.setDataDirectorySuffix(suffix)
            checkWebViewLock(suffix)
        }
    }

    /**
     * 数据目录的锁文件无法加锁或检查出错时，删除并重建锁文件
     */
    @TargetApi(Build.VERSION_CODES.P)
    private fun checkWebViewLock(suffix: String) {
        val dataDir = AppContext.application.dataDir.absolutePath
        val lockFilePath = "$dataDir/app_webview$suffix/webview_data.lock"
        val lockFile = File(lockFilePath)
        if (lockFile.exists()) {
            AppLog.logWarn { "file exists" }
            runCatching {
                RandomAccessFile(lockFile, "rw").channel.use { channel ->
                    val lock = channel.tryLock()
                    if (lock != null) {
                        AppLog.logWarn { "lock not null" }
                        lock.close()
                    } else {
                        AppLog.logWarn { "lock null" }
                        createLockFile(lockFile, lockFile.delete())
                    }
                }
            }.onFailure {
                val deleted = if (lockFile.exists()) lockFile.delete() else false
                createLockFile(lockFile, deleted)
            }
        }
    }

    /**
     * create carries the result of delete, so a new file is made only after a successful delete;
     * errors are ignored.
     */
    private fun createLockFile(lockFile: File, create: Boolean) {
        runCatching {
            if (create && !lockFile.exists()) {
                lockFile.createNewFile()
            }
        }
    }

    fun scheduleWarmUp() {
        // Looper.myQueue needs the calling thread to have a Looper.
        Looper.myQueue().addIdleHandler { warmUp() }
    }
}
