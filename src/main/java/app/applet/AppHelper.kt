/*
 * Collects app-wide helpers: process-dependent startup wiring, finding the process name, resolving
 * a LifecycleOwner to its Activity or Context, deciding which web pages get local request
 * interception, and a single shared network-change receiver. init decides what to set up by
 * calling isMainProcess, which compares the process name against the package name. The
 * lifecycleTracker that init creates is what currentActivity reads. networkReceiver exists only
 * after registerNetworkReceiver runs (init calls it last), so addCallback and removeCallback
 * before that do nothing.
 */
package app.applet

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Process
import androidx.fragment.app.Fragment
import briledex.delegator.DelegatorRegistry
import g.f.j.floating.FloatingLifecycleCallbacks
import app.paths.AppPaths
import app.socket.SocketDebugLifecycle
import app.socket.SocketManager
import app.bundle.AssetPreloader
import g.f.j.i.log.LogTree
import g.f.j.i.webview.WebViewPool
import app.activity.ActivityTracker
import app.ec.applet.TabHomeFragment
import com.quaralia.ec.ui.log.EcLogFragment as ECLogFragment
import app.startup.AppContext
import g.f.q.log.AppLog
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.core.receiver.ECBroadCastReceiver
import com.quaralia.ec.view.ECWebFragment
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.mmkv.MMKV
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.HashMap

object AppHelper {
    /**
     * Only AppHelper can assign this, and nothing here reassigns it, so readers always see 10000.
     */
    var timeoutMillis = 10000
        private set
    val isEnabled: Boolean
        get() = enabled
    /**
     * Backs isEnabled; nothing in this object changes it, so isEnabled reports true.
     */
    private var enabled = true
    var lifecycleTracker: ActivityTracker? = null

    /**
     * 获取 ECBroadCast接收器
     */
    private var networkReceiver: ECBroadCastReceiver? = null

    fun createRefreshHeader(context: Context, refreshLayout: RefreshLayout): RefreshHeader {
        return ClassicsHeader(context)
    }

    /**
     * A Fragment yields its host activity, which is null when it is not attached. An Activity is
     * returned as is. Any other owner goes to EnginesFacade, and the result is null unless that
     * context is an Activity.
     */
    fun getActivity(owner: LifecycleOwner?): Activity? {
        return when (owner) {
            is Fragment -> owner.activity
            is Activity -> owner
            else -> EnginesFacade.getContext(owner) as? Activity
        }
    }

    /**
     * Same order of checks as getActivity, but this returns any Context and does not require an
     * Activity.
     */
    fun getContext(owner: LifecycleOwner?): Context? {
        return when (owner) {
            is Fragment -> owner.context
            is Activity -> owner as? Context
            else -> EnginesFacade.getContext(owner)
        }
    }


    /**
     * 获取当前进程名称
     */
    fun getProcessName(): String {
        // 方法1：反射获取
        val result1 = getProcessNameReflectively()
        // An empty string means the method failed, so the next source is tried.
        if (result1.isNotEmpty()) return result1

        // 方法2：通过 ActivityManager 获取
        val result2 = getProcessNameFromAm()
        if (result2.isNotEmpty()) return result2

        // 方法3：读取 /proc 文件
        return readProcessNameFromProc()
    }

    /**
     * 通过 ActivityManager 获取进程名
     */
    fun getProcessNameFromAm(): String {
        return try {
            val manager = AppContext.application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null process list counts as failure and returns an empty string.
            val processes = manager.runningAppProcesses ?: return ""
            val myPid = Process.myPid()
            // Picks the entry whose pid is this process's pid, skipping entries with no name.
            processes.firstOrNull { it.pid == myPid && it.processName != null }?.processName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 通过读取 /proc 文件获取进程名
     */
    fun readProcessNameFromProc(): String {
        return try {
            val cmdlineFile = File("/proc/${Process.myPid()}/cmdline")
            val reader = BufferedReader(FileReader(cmdlineFile))
            // 去掉首尾的空白及控制字符（cmdline 以 \0 结尾）
            val name = reader.readLine().trim { it <= ' ' }
            reader.close()
            name
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 通过反射获取进程名
     */
    fun getProcessNameReflectively(): String {
        return try {
            // Any missing field or method in this chain throws, and the catch maps it to "" so
            // getProcessName falls back to ActivityManager.
            val loadedApkField = AppContext.application.javaClass.getField("mLoadedApk").apply {
                isAccessible = true
            }
            val mLoadedApk = loadedApkField.get(AppContext.application)

            val mActivityThreadField = mLoadedApk.javaClass.getDeclaredField("mActivityThread").apply {
                isAccessible = true
            }
            val mActivityThread = mActivityThreadField.get(mLoadedApk)

            val getProcessNameMethod = mActivityThread.javaClass.getDeclaredMethod("getProcessName")
            getProcessNameMethod.invoke(mActivityThread) as? String ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 获取当前上下文
     */
    val currentActivity: Activity?
        get() = lifecycleTracker?.getTopActivity()

    fun init(application: Application, appPath: String?) {
        // Each isMainProcess call resolves the process name again, and init makes two of these
        // calls.
        if (isMainProcess()) {
            EnginesFacade.init(application)
            // 注册生命周期回调到 Application
            application.registerActivityLifecycleCallbacks(FloatingLifecycleCallbacks())
        }

        AssetPreloader.preload(appPath)

        application.registerActivityLifecycleCallbacks(SocketDebugLifecycle())
        if (lifecycleTracker == null) lifecycleTracker = ActivityTracker()
        application.registerActivityLifecycleCallbacks(lifecycleTracker)
        // 设置全局默认的头
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, refreshLayout: RefreshLayout? ->
            createRefreshHeader(
                context,
                refreshLayout!!
            )
        }
        // MMKV is initialised here only in non-main processes.
        if (!isMainProcess()) {
            MMKV.initialize(application)
        }
        AppLog.addTree(LogTree())

        DelegatorRegistry.initDelegators()

        WebViewPool.scheduleWarmUp()

        SocketManager.initSsl()

        // Runs last, so network callbacks can be added only after init.
        registerNetworkReceiver()
    }


    /**
     * 是否H5
     * @param mTargetUrl String?
     * @return Boolean
     */
    fun isH5Url(mTargetUrl: String?): Boolean {
        return !(mTargetUrl.isNullOrEmpty()) && mTargetUrl.replace("\uFEFF", "").startsWith("h5://")
    }

    /**
     * 是否需要进行网络链接拦截请求
     *
     * @param it ECWebFragment?
     * @return Boolean
     */
    fun shouldInterceptUrl(it: ECWebFragment?): Boolean {
        //访问本地的网络请求
        if (it is TabHomeFragment) {
            return true
        }

        // launchUrl is consulted only while the fragment is still attached.
        if (it != null && !it.isDetached) {
            if (it.viewModel.launchUrl.value != null) {
                //访问本地的网络请求
                return true
            }
        }

        if (it is ECLogFragment) {
            if (!it.getLogTitle().isNullOrEmpty()) {
                return true
            }
        }
        // A null fragment never returns here, because its log title is also null.
        if (it?.pageUrl.isNullOrEmpty()) {
            if (!it?.getLogTitle().isNullOrEmpty()) return true
        }

        // Matches file URLs under appsDir unless they end with ".html?".
        if (it?.pageUrl?.replace("\uFEFF", "")
                ?.startsWith("file://") == true && it.pageUrl?.endsWith(".html?") == false && it.pageUrl?.contains(
                AppPaths.appsDir
            ) == true
        ) {
            return true
        }

        if (it?.pageUrl?.replace("\uFEFF", "")?.startsWith("h5://") == true) {
            return true
        }

        if (it?.pageUrl?.contains("local://", false) == true) {
            return true
        }

        if (it?.pageUrl?.contains(".local", false) == true) {
            return true
        }

        return it?.pageUrl?.contains("://") == false
    }

    fun isLocalFileUrl(it: String?): Boolean {
        if (it.isNullOrEmpty()) {
            return false
        }

        if (it.contains(".local")) return true

        if (it.contains("file://${AppPaths.appsDir}")) {
            val routerPath = it.substringBefore(".html").substringAfter("file://${AppPaths.appsDir}")
            if (routerPath.isNotEmpty()) {
                var pathLevel = 0
                for (i in routerPath.indices) {
                    if (routerPath[i] == '/') {
                        pathLevel++
                    }
                }

                // Only paths at most one directory deep count as local, so "a/b/c" gives false.
                if (pathLevel <= 1) {
                    return true
                }
            }
        }

        return false
    }


    /**
     * 是否是主进程
     */
    fun isMainProcess(): Boolean {
        // The main process is named exactly after the package, while secondary processes carry a
        // suffix.
        return getProcessName() == AppContext.application.packageName
    }


    /**
     * 添加 网络状态监听
     */
    fun addCallback(key: String, callback: (HashMap<String, Int>) -> Unit) {
        // Does nothing if the receiver has not been registered yet.
        networkReceiver?.registerCallback(key, callback)
    }

    /**
     * 注册网络状态监听
     */
    fun registerNetworkReceiver() {
        // Keeps the receiver to a single registration however often this is called.
        if (networkReceiver == null) {
            networkReceiver = ECBroadCastReceiver()

            // 创建 IntentFilter 来过滤网络变化事件
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")

            // 注册广播接收器
            AppContext.application?.registerReceiver(networkReceiver, intentFilter)
        }
    }

    /**
     * 移除 网络状态监听
     */
    fun removeCallback(key: String) {
        networkReceiver?.unregisterCallback(key)
    }
}
