/*
 * Prepares an applet and reports the local page URL to open. Each launch runs in the given scope:
 * it fetches the applet detail and swaps in any version staged in the pending directory. It then
 * opens the installed copy, opens it while the new version installs into a staging directory that
 * becomes pending, or downloads and unpacks before opening. The installed version is compared with
 * the one kept in the applet's key-value store, which install() updates after unpacking.
 * Exceptions thrown during a launch go to onError.
 */
package app.launcher

import app.bundle.ECDownloader
import app.db.repository.MmkvStore
import app.network.ApiClient
import app.paths.AppPaths
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import g.f.j.i.download.progress.DownloadProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.zip.ZipInputStream

/**
 * 小程序启动器：取小程序详情，按版本下载并解压小程序包，读取包内配置，最后给出要加载的页面地址。
 * 下载进度通过 onLaunchResult 回调，解压进度通过 onUpdateResult 回调。
 */
class Launcher(
    private val scope: CoroutineScope,
    private val appId: String,
    private val pageUrl: String?,
    private val urlMapper: ((String) -> String)?
) {

    companion object {
        private const val KEY_VERSION = "version"
        private const val KEY_CONFIG = "config"
        private const val CONFIG_FILE = "app.json"
        private const val INDEX_FILE = "index.html"

        private var baseUrl: String? = null
        private var clientId: String? = null

        /**
         * 小程序接口地址，未设置时为平台接口地址；都没有时为 null（由调用方回退到默认地址）
         */
        @JvmStatic
        fun getBaseUrl(): String? = baseUrl
            ?: app.service.ServiceLocator.loadService(com.quaralia.platform.service.providers.ICommonInfoProvider::class.java)?.platformRestUrl?.takeIf { it.isNotEmpty() }

        /**
         * 请求头中携带的客户端标识，未设置时为 null
         */
        @JvmStatic
        fun getClientId(): String? = clientId
    }

    private var onLaunchResult: ((DownloadProgress) -> Unit)? = null
    private var onUpdateResult: ((DownloadProgress) -> Unit)? = null
    private var onError: ((Throwable) -> Unit)? = null
    private var onDetailLoaded: ((ECAppletDetailEntity) -> Unit)? = null
    private var onConfigReady: ((ECConfigBean) -> Unit)? = null
    private var onPrepared: (() -> Unit)? = null

    fun setOnLaunchResult(callback: (DownloadProgress) -> Unit) {
        onLaunchResult = callback
    }

    fun setOnUpdateResult(callback: (DownloadProgress) -> Unit) {
        onUpdateResult = callback
    }

    fun setOnError(callback: (Throwable) -> Unit) {
        onError = callback
    }

    fun setOnDetailLoaded(callback: (ECAppletDetailEntity) -> Unit) {
        onDetailLoaded = callback
    }

    fun setOnConfigReady(callback: (ECConfigBean) -> Unit) {
        onConfigReady = callback
    }

    fun setOnPrepared(callback: () -> Unit) {
        onPrepared = callback
    }

    /**
     * 启动小程序
     * @param isLocal 本地小程序（已在 apps 目录下的 local 目录中），不取详情也不下载
     * @param silent 已安装过的小程序先直接打开，新版本在后台下载，下次打开生效
     * @param debug 调试地址，每次都重新下载
     * @param onLaunched 回调要加载的页面地址
     */
    fun launch(isLocal: Boolean, silent: Boolean, debug: Boolean, onLaunched: (String) -> Unit) {
        scope.launch {
            try {
                if (isLocal) {
                    // For example, appId "demo.local" reads from the apps directory plus
                    // "demo/local/"; no detail is fetched and onPrepared is not called.
                    val dir = AppPaths.appsDir + appId.removeSuffix(".local") + "/local/"
                    readConfig(dir)
                    onLaunched(buildUrl(dir))
                    return@launch
                }
                onPrepared?.invoke()
                val detail = loadDetail()
                val dir = appDir()
                // Pending content is applied before the installation check, so a version
                // downloaded in the background last time is the one checked and opened now.
                withContext(Dispatchers.IO) { applyPending(dir) }
                val installed = withContext(Dispatchers.IO) { File(dir, INDEX_FILE).exists() }
                // A null server version is compared as an empty string; without index.html the
                // copy counts as not installed, whatever version is stored.
                val upToDate = installed && MmkvStore.create(appId).get(KEY_VERSION) == (detail.version ?: "")
                if (!debug && upToDate) {
                    readConfig(dir)
                    onLaunched(buildUrl(dir))
                } else if (!debug && silent && installed) {
                    readConfig(dir)
                    onLaunched(buildUrl(dir))
                    // 新版本先解压到暂存目录，下次打开时再替换当前目录
                    val staging = AppPaths.appsDir + appId + ".staging/"
                    // install() records the new version now, before the files are in place;
                    // applyPending on the next launch moves them into the applet directory.
                    install(detail, staging)
                    withContext(Dispatchers.IO) {
                        // The pending path receives the staging directory only after install() has
                        // returned, replacing any older pending copy.
                        File(pendingDir()).deleteRecursively()
                        File(staging).renameTo(File(pendingDir()))
                    }
                } else {
                    install(detail, dir)
                    readConfig(dir)
                    onLaunched(buildUrl(dir))
                }
            } catch (e: Throwable) {
                onError?.invoke(e)
            }
        }
    }

    /**
     * 不论本地版本，重新下载安装后再打开
     */
    fun forceLaunch(onLaunched: (String) -> Unit) {
        scope.launch {
            try {
                // Unlike launch(), onPrepared is not called and the stored version is not checked.
                val detail = loadDetail()
                val dir = appDir()
                withContext(Dispatchers.IO) { applyPending(dir) }
                install(detail, dir)
                readConfig(dir)
                onLaunched(buildUrl(dir))
            } catch (e: Throwable) {
                onError?.invoke(e)
            }
        }
    }

    private fun appDir(): String = AppPaths.appsDir + appId + "/"

    private fun pendingDir(): String = AppPaths.appsDir + appId + ".pending/"

    /**
     * 若后台已准备好新版本，用它替换小程序目录
     */
    private fun applyPending(dir: String) {
        val pending = File(pendingDir())
        // A pending directory without index.html is ignored and left in place.
        if (!File(pending, INDEX_FILE).exists()) return
        val target = File(dir)
        target.deleteRecursively()
        pending.renameTo(target)
    }

    private suspend fun loadDetail(): ECAppletDetailEntity {
        val param = JsonObject().apply { addProperty("appid", appId) }
        // A null custom payload becomes an exception, which the launching coroutine reports
        // through onError.
        val detail = withContext(Dispatchers.IO) { ApiClient.service.getAppletDetail(param).custom }
            ?: throw Exception("empty applet detail: $appId")
        onDetailLoaded?.invoke(detail)
        return detail
    }

    /**
     * 下载小程序包并解压到小程序目录，成功后记下版本号
     */
    private suspend fun install(detail: ECAppletDetailEntity, dir: String) {
        // Each progress report is posted to the main thread as its own job; collecting them lets
        // the finally block wait for all of them.
        val reports = mutableListOf<Job>()
        val zipPath = try {
            ECDownloader.downloadToCustomPath(detail.downloadurl, AppPaths.tmpDir, "$appId.zip") { progress ->
                reports += scope.launch(Dispatchers.Main) { onLaunchResult?.invoke(progress) }
            }
        } finally {
            // the download's progress reaches the page before what follows: a later error would else be covered by it
            reports.joinAll()
        }
        withContext(Dispatchers.IO) {
            unzip(zipPath, dir)
            File(zipPath).delete()
        }
        // Stored only after unzipping succeeds, so a failed install does not record the new
        // version.
        MmkvStore.create(appId).put(KEY_VERSION, detail.version)
    }

    private suspend fun unzip(zipPath: String, dir: String) {
        val target = File(dir)
        target.deleteRecursively()
        target.mkdirs()
        // The archive is read twice; this pass only counts entries so that progress can report a
        // total, e.g. 40 entries give a total of 40 while downloaded rises from 1 to 40.
        val total = ZipInputStream(File(zipPath).inputStream()).use { zip ->
            var count = 0L
            while (zip.nextEntry != null) count++
            count
        }
        val progress = DownloadProgress().apply { this.total = total }
        ZipInputStream(File(zipPath).inputStream()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val file = File(target, entry.name)
                // Entries that would land outside the applet directory are skipped.
                if (file.canonicalPath.startsWith(target.canonicalPath + File.separator)) {
                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        file.parentFile?.mkdirs()
                        file.outputStream().use { zip.copyTo(it) }
                    }
                }
                // Skipped entries are counted too, so downloaded ends equal to total.
                progress.downloaded++
                val current = DownloadProgress().apply { downloaded = progress.downloaded; this.total = total }
                // withContext waits for the main-thread callback before the next entry is read.
                withContext(Dispatchers.Main) { onUpdateResult?.invoke(current) }
                entry = zip.nextEntry
            }
        }
    }

    /**
     * 读取包内配置（缺失时用上次缓存的配置），并缓存到本小程序的存储中
     */
    private suspend fun readConfig(dir: String) {
        val store = MmkvStore.create(appId)
        val json = withContext(Dispatchers.IO) {
            File(dir, CONFIG_FILE).takeIf { it.isFile }?.readText() ?: store.get(KEY_CONFIG)
        }
        if (json.isEmpty()) return
        // Gson returns null for JSON that is only null, which also ends here without caching.
        val config = Gson().fromJson(json, ECConfigBean::class.java) ?: return
        // Invalid JSON throws before this line, so it never replaces the cached config.
        store.put(KEY_CONFIG, json)
        onConfigReady?.invoke(config)
    }

    /**
     * 页面地址：pageUrl 为空时打开包内 index.html，否则打开包内的该页面（h5://<appId>/<页面> 取 host 之后的页面）；再交给 urlMapper 改写
     */
    private fun buildUrl(dir: String): String {
        val page = (if (pageUrl?.startsWith("h5://") == true) pageUrl.substringAfter("h5://").substringAfter("/", "") else pageUrl)
            ?.takeIf { it.isNotEmpty() && !it.contains("://") }?.removePrefix("/") ?: INDEX_FILE
        val url = "file://$dir$page"
        return urlMapper?.invoke(url) ?: url
    }
}
