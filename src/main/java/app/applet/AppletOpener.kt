package app.applet

import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.ec.applet.AppletBean
import app.keepalive.AliveManager
import g.f.j.service.ServiceLocator
import app.socket.SocketManager
import app.ui.dialog.common.MessageDialog
import com.quaralia.core.page.config.DefaultAnim
import g.f.q.log.LogFormatter
import app.startup.AppContext
import app.startup.ConfigStore
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.serviceprovider.IECEnginesServiceProvider
import com.quaralia.ec.view.ECWebActivity
import com.google.gson.Gson
import java.io.Serializable

class AppletOpener(private val lifecycleOwner: LifecycleOwner) {

    private var appId: String? = null
    private var pageUrl: String? = null
    private var assetPath: String? = null
    /**
     * Receives the raw pageUrl when preferListener is false and the URL is not an h5 address; with
     * no listener set, such URLs are dropped and nothing opens.
     */
    private var listener: ((String) -> Unit)? = null
    private var appletData: ((String) -> String)? = null
    private var homeList: List<AppletBean>? = null
    /**
     * When this provider is null, the main task id is not recorded before a keep-alive launch.
     */
    private val commonInfoProvider = ServiceLocator.loadService(IECInternalCommonInfoProvider::class.java)
    private var isKeepAlive: Boolean = true
    /**
     * Only String, Boolean and Number values reach an Intent; see putExtraMap.
     */
    private var extras: HashMap<String, Any>? = null
    private var applicationGuid: String? = null
    private var transitionType: TransitionType = TransitionType.DEFAULT
    //自定义效果，取定义好的anim
    private var enterAnim: Int = DefaultAnim.enterAnim
    private var exitAnim: Int = DefaultAnim.exitAnim

    // 为 false 时，非 h5 地址交给 listener 处理
    private var preferListener: Boolean = true

    fun setAppId(appId: String?): AppletOpener {
        this.appId = appId
        return this
    }

    fun setPageUrl(url: String?): AppletOpener {
        this.pageUrl = url
        return this
    }

    fun setListener(l: (String) -> Unit): AppletOpener {
        this.listener = l
        return this
    }

    fun setAssetPath(path: String): AppletOpener {
        this.assetPath = path
        return this
    }

    // 为 false 时，非 h5 地址交给 listener 处理
    fun setPreferListener(prefer: Boolean): AppletOpener {
        this.preferListener = prefer
        return this
    }

    fun isWeexBundle(): Boolean {
        val pageUrl = this.pageUrl.orEmpty()
        val appId = this.appId.orEmpty()
        var result = true
        // 是否包含页面url
        if (pageUrl.isNotEmpty()) {
            val uri = Uri.parse(this.pageUrl)
            val path = uri.path
            val query = uri.query
            // True only for a URL with neither a path nor a query, such as a bare host.
            result = if (path.isNullOrEmpty()) query.isNullOrEmpty() else false
            // 调试实时编译
            if ("h5://(.*?)ecdebug:inner\\?(.*?)".toRegex().matches(pageUrl)) {
                result = false
            }
        }
        // 是否包含资产路径
        if (assetPath.isNullOrEmpty()) {
            // 是否包含.local，包含.local是应急弹框
            if (appId.contains(".local")) {
                // Without an asset path, an appId containing .local gives false; with any asset
                // path the result is false anyway.
                result = false
            }
        } else {
            result = false
        }

        if (pageUrl.startsWith("h5://") && pageUrl.contains("weex")) {
            result = false
        }

        /**
         * js模板
         * bundle:///xxx.js
         * bundle:///xxx_wx_tpl
         * bundle:///xxx.js?_wx_tpl=
         */
        if (result && (pageUrl.endsWith(".js") || pageUrl.contains(".js?") || pageUrl.contains("_wx_tpl"))) {
            // Checked only while result is still true; it matches a pageUrl ending in .js or
            // containing .js? or _wx_tpl.
            result = false
        }

        if (appId.contains("weex")){
            result = false
        }

        return result
    }

    private val enginesProvider = ServiceLocator.loadService(IECEnginesServiceProvider::class.java)

    fun open() {
        if ((pageUrl.isNullOrEmpty() && appId.isNullOrEmpty())) {
            timber.log.Timber.tag("EC_OpenApplet").e(LogFormatter.format("缺少必要的小程序参数：pageUrl 或者 appId"))
            return
        }

        if (pageUrl?.replace("\ufeff", "")?.startsWith("ecli://") == true) {
            //ecliSocketWindow
            val dialogContext: Context? = when (lifecycleOwner) {
                is Fragment -> lifecycleOwner.context
                is Activity -> lifecycleOwner
                is Service -> lifecycleOwner
                is View -> lifecycleOwner.context
                else -> null
            }
            val suffix = (pageUrl?.substringAfter("?ideid=", "")).orEmpty()
            timber.log.Timber.tag("EC_Socket").e(LogFormatter.format("suffix: $suffix"))
            if (dialogContext != null && suffix.isNotEmpty()) {
                with(MessageDialog(dialogContext)) {
                    setMessage(dialogContext.getString(R.string.ec_debug_mode))
                    setTitleText(dialogContext.getString(R.string.ec_debug_mode_desc_prefix) + suffix + dialogContext.getString(R.string.ec_debug_mode_desc_suffix))
                    setPositiveButton(dialogContext.getString(R.string.ec_confirm)) {
                        // The socket connection starts only after the user confirms.
                        SocketManager.connectByUrl(pageUrl)
                    }
                    setNegativeButton(dialogContext.getString(R.string.ec_cancel), MessageDialog::dismiss)
                    show()
                }
            }
            return
        }

        // 非 h5 地址交给 listener 处理
        if (!preferListener && !pageUrl.isNullOrEmpty() && !AppHelper.isH5Url(pageUrl)) {
            // pageUrl is non-empty on this path, so the assertion holds.
            listener?.invoke(pageUrl!!)
            return
        }

        if (appletData != null && !appId.isNullOrEmpty()) {
            ECAppletStorageApi.templateFnMap.put(appId!!, appletData!!)
        }
        val act = AppHelper.getActivity(lifecycleOwner)
        // Falls back to the application context when no Activity can be resolved; that case gets
        // FLAG_ACTIVITY_NEW_TASK below.
        val context = (act ?: AppContext.application) as ContextWrapper
        val intent = Intent(context, ECWebActivity::class.java)
        // 未传 appId 时，从 h5 地址的 host 中取第一段作为 appId
        if (appId.isNullOrEmpty()) {
            val uri = Uri.parse(pageUrl)
            if (uri.scheme == "h5" && !uri.host.isNullOrEmpty()) {
                appId = uri.host!!.substringBefore(".")
            }
        }
        if (!pageUrl.isNullOrEmpty()) {
            intent.putExtra("pageUrl", pageUrl)
        }
        if (!appId.isNullOrEmpty()) {
            intent.putExtra("appId", appId)
        }
        if (!applicationGuid.isNullOrEmpty()) {
            intent.putExtra("applicationguid", applicationGuid)
        }
        if (extras?.isNotEmpty() == true) {
            intent.putExtraMap(extras!!)
        }
        if (!assetPath.isNullOrEmpty()) {
            intent.putExtra("assetPath", assetPath)
        }
        // 判断是否是首页位置
        if (!homeList.isNullOrEmpty()) {
            intent.putExtra("isECHome", "1")
            // homeList travels as a Gson JSON string next to the isECHome marker.
            intent.putExtra("homeList", Gson().toJson(homeList))
        }
        // 非Activity中put进去Intent
        if (act == null) {
            // Android requires NEW_TASK when an Activity is started from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Keep-alive reuse is tried only when the ec_alive_enable string resource equals "1",
        // isKeepAlive is set, and there is an appId or an h5 URL; otherwise the plain
        // ECWebActivity intent launches.
        if (AppContext.application.getString(R.string.ec_alive_enable) == "1" && this.isKeepAlive && (!appId.isNullOrEmpty() || AppHelper.isH5Url(pageUrl))) {
            if (isWeexBundle()) {
                // The lookup is by appId. Its second element is used as the target Activity class
                // and its third as the flag for an already running process.
                val alive = AliveManager.findAliveProcess(appId!!)
                commonInfoProvider?.let {
                    if (it.getTaskId() > 0) {
                        // A positive task id is stored as text under ec_main_taskId before any
                        // launch or task switch.
                        ConfigStore.putString("ec_main_taskId", "${it.getTaskId()}")
                    }
                }
                if (alive.third) {
                    val activityManager =
                        AppContext.application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // Brings the first app task whose base component class matches the alive class
                    // to the front and returns; if none matches, a fresh ECWebActivity launch
                    // follows.
                    activityManager.appTasks?.forEach {
                        if (it?.taskInfo?.baseIntent?.component?.className == alive.second?.name) {
                            it?.moveToFront()
                            return
                        }
                    }
                    launch(context, intent)
                } else if (alive.second != null) {
                    // A known class without a running process gets its own intent: NEW_DOCUMENT
                    // with MULTIPLE_TASK opens it as a separate task, and createTime carries the
                    // current time in milliseconds. It copies pageUrl, appId, assetPath, homeList
                    // and extras, but not applicationguid.
                    val jumpIntent = Intent(context, alive.second as Class<*>)
                    jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    jumpIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    jumpIntent.putExtra("createTime", System.currentTimeMillis())
                    if (!pageUrl.isNullOrEmpty()) {
                        jumpIntent.putExtra("pageUrl", pageUrl)
                    }
                    if (!appId.isNullOrEmpty()) {
                        jumpIntent.putExtra("appId", appId)
                    }
                    if (!assetPath.isNullOrEmpty()) {
                        jumpIntent.putExtra("assetPath", assetPath)
                    }
                    // 判断是否是首页位置
                    if (!homeList.isNullOrEmpty()) {
                        jumpIntent.putExtra("isECHome", "1")
                        jumpIntent.putExtra("homeList", Gson().toJson(homeList))
                    }

                    if (extras?.isNotEmpty() == true) {
                        jumpIntent.putExtraMap(extras!!)
                    }
                    // 非Activity中put进去Intent
                    if (act == null) {
                        jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    launch(context, jumpIntent)
                } else {
                    launch(context, intent)
                }
            } else {
                launch(context, intent)
            }
        } else {
            launch(context, intent)
        }
        //设置跳转进入动画
        when (transitionType) {
            // CUSTOM keeps the current enterAnim and exitAnim. DEFAULT sets both to -1, which the
            // check below treats as no override.
            TransitionType.CUSTOM -> {}
            TransitionType.DEFAULT -> {
                enterAnim = -1
                exitAnim = -1
            }
            TransitionType.SLIDE_SLIP -> {
                enterAnim = R.anim.base_slide_in_from_right
                exitAnim = R.anim.base_slide_out_to_left
            }
        }
        // Overrides only when both ids are positive and an Activity started the launch, so the
        // application-context path never animates.
        if (enterAnim > 0 && exitAnim > 0 && act != null) {
            act.overridePendingTransition(enterAnim, exitAnim)
        }
    }

    private fun launch(context: ContextWrapper, intent: Intent) {
        if (context is Activity) {
            // An Activity context launches for a result with request code 5431; any other context
            // uses a plain start.
            context.startActivityForResult(intent, 5431)
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * Copies only String, Boolean and Number values; a value of any other type is skipped without
     * notice. Numbers are put in as Serializable, so each keeps its own boxed type.
     */
    private fun Intent.putExtraMap(extras: Map<String, Any>) {
        for ((key, value) in extras) {
            when (value) {
                is String -> {
                    putExtra(key, value)
                }
                is Boolean -> {
                    putExtra(key, value)
                }
                is Number -> {
                    putExtra(key, value as Serializable)
                }
            }
        }
    }

    /**
     * Selects the transition that open applies after launching.
     */
    enum class TransitionType {
        DEFAULT,
        SLIDE_SLIP, //滑入滑出
        CUSTOM
    }
}
