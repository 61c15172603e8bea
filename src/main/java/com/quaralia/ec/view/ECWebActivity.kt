/*
 * Runs a stack of page fragments inside one activity. Each page is added to fl_container under a
 * tag equal to its 1-based position, and currentFragmentNum holds the tag of the top page.
 * initView chooses and adds the first page. push adds a page on top and hides the one below it.
 * pop removes pages down to a target page and shows it, or finishes the activity when no page
 * would remain. push and pop both choose transition animations, set the back/home controls through
 * WebController, and store or deliver request codes through fragmentResults.
 */
package com.quaralia.ec.view

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quaralia.base.mvvm.view.ActivityViewBindingProperty
import com.quaralia.base.mvvm.view.BaseControlActivity
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import g.f.c.a.base.BaseToolbarFragment
import com.quaralia.core.page.config.DefaultAnim
import com.quaralia.core.page.config.PageConfig
import app.applet.AppHelper
import app.applet.AppletCallback
import app.applet.EnginesFacade
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.databinding.EcActivityWebBinding
import g.f.j.service.ServiceLocator
import com.quaralia.ec.serviceprovider.IECActivityServiceProvider
import com.quaralia.ec.serviceprovider.IECEnginesActivityServiceProvider
import app.applet.ui.WebFragment
import app.ec.applet.TabHomeFragment
import com.quaralia.ec.ui.log.EcLogFragment
import app.ec.web.ECWebActivityRegistry
import com.quaralia.ec.ui.web.WebController
import g.f.q.log.LogFormatter
import com.google.gson.Gson
import com.google.gson.JsonObject

open class ECWebActivity : BaseMvvmActivity() {

    /**
     * Count of stacked pages and also the tag of the top page. Tags run "1".."n" with no gaps, and
     * pop, onBackPressed, onActivityResult and finish all look pages up by these numbers.
     */
    var currentFragmentNum = 0
    private val debugUrlPattern = Regex("h5://(.*?)ecdebug:inner\\?(.*?)")
    private val webController by lazy { WebController(this) }

    // 页面的屏幕方向，对应config的orientation
    var orientation = Configuration.ORIENTATION_PORTRAIT

    override fun prepare(): Boolean {
        val pageUrl = intent.getStringExtra("pageUrl")
        if (!pageUrl.isNullOrEmpty()) {
            val url = Uri.parse(pageUrl.replace("/#/", "/").replace("#", ""))
            // Opaque URIs such as "mailto:x" throw when their query parameters are read, so only
            // hierarchical ones are inspected.
            if (url.isHierarchical) {
                url.takeIf { !it.queryParameterNames.isNullOrEmpty() }?.let {
                    // A missing or non-numeric value falls back to portrait.
                    orientation = it.getQueryParameter("ejs_orientation")?.toIntOrNull() ?: Configuration.ORIENTATION_PORTRAIT
                }
            }
        }
        return super.prepare()
    }

    override fun createConfig(): PageConfig {
        return PageConfig(
            immerseLayout = false,
            orientation = orientation
        )
    }

    private val enginesServiceProvider: IECEnginesActivityServiceProvider? =
        ServiceLocator.loadService(IECEnginesActivityServiceProvider::class.java)

    private val activityServiceProvider: IECActivityServiceProvider? = ServiceLocator.loadService(IECActivityServiceProvider::class.java)

    /**
     * Maps the tag of a page that called push to the request code it passed. pop reads the entry
     * for the page it returns to.
     */
    private val fragmentResults = hashMapOf<Int, Int?>()

    /**
     * -1 means "not set" for all four animation fields. The push and pop checks treat a pair as
     * usable only when neither value is -1.
     */
    private var customEnterAnim: Int = -1
    private var customExitAnim: Int = -1
    private var popEnterAnim: Int = -1
    private var popExitAnim: Int = -1

    /**
     * 关闭页面
     * @param num 关闭数
     * @param data 关闭返回参数
     * @param autoTransResult 关闭时是否自动传递关闭结果
     */
    fun pop(num: Int = 1, data: JsonObject? = null, autoTransResult: Boolean = false) {
        // 当只剩一个的时候 直接关掉activity
        if (currentFragmentNum <= num) {
            // Closing every remaining page ends the activity. The data is returned as JSON under
            // "resultData", and Gson writes a null JsonObject as "null".
            val intent = Intent()
            intent.putExtra("resultData", Gson().toJson(data))
            setResult(RESULT_OK, intent)
            finish()
            return
        }
        val targetNum = currentFragmentNum - num
        // A missing target tag is handled like popping the whole stack.
        val toFragment = supportFragmentManager.findFragmentByTag(targetNum.toString()) ?: run {
            val intent = Intent()
            intent.putExtra("resultData", Gson().toJson(data))
            setResult(RESULT_OK, intent)
            finish()
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        // 获取CustomAnim优先
        if (customExitAnim != -1 && customEnterAnim != -1) {
            transaction.setCustomAnimations(
                popEnterAnim,
                popExitAnim
            )
        } else {
            // Animation codes other than 5432 use the page config's pop animations.
            when (PageConfig.animType()) {
                5431 -> {
                    transaction.setCustomAnimations(
                        config.popEnterAnim,
                        config.popExitAnim
                    )
                }
                5432 -> {
                    transaction.setCustomAnimations(
                        DefaultAnim.popEnterAnim,
                        DefaultAnim.popExitAnim
                    )
                }
                else -> {
                    transaction.setCustomAnimations(
                        config.popEnterAnim,
                        config.popExitAnim
                    )
                }
            }
        }
        // Tags are consecutive numbers, so every tag above the target is removed. Afterwards
        // currentFragmentNum equals targetNum.
        while (currentFragmentNum > targetNum) {
            // A tag with no fragment is skipped, but the count still drops, so the count always
            // ends at targetNum.
            supportFragmentManager.findFragmentByTag(currentFragmentNum.toString())?.let {
                transaction.remove(it)
            }
            currentFragmentNum--
        }
        transaction.show(toFragment)
        if (toFragment is BaseToolbarFragment) {
            toFragment.applyStatusBarMode()
        }
        // 将pop到的fragment数返回给对应消息的处理者
        val requestCode = fragmentResults[currentFragmentNum]
        if (requestCode != null) {
            if (autoTransResult) {
                val intent = Intent()
                intent.putExtra("resultData", Gson().toJson(data))
                // The result is delivered straight to the fragment before the transaction is
                // committed.
                toFragment.onActivityResult(requestCode, RESULT_OK, intent)
            }
        }
        transaction.commit()
        if (toFragment is ECWebFragment) {
            // push marked this container GONE when the page was hidden, so it is marked visible
            // again here.
            toFragment.wvContainer.setWindowVisibilityChanged(View.VISIBLE)
        }

        // Called directly so the revealed page gets its resume callback after being shown.
        toFragment.onResume()

        if (toFragment is ECWebFragment && ((toFragment is TabHomeFragment)).not()) {
            val shouldIntercept = AppHelper.shouldInterceptUrl(toFragment)
            // Back is shown only for intercepted, non-local-file pages whose appletName lacks
            // "local". A null appletName counts as not local.
            webController.setBackVisible((shouldIntercept && AppHelper.isLocalFileUrl(toFragment.pageUrl).not() && toFragment.appletName?.contains("local")?.not() ?: true))
            webController.setHomeVisible(shouldIntercept.not())
        } else {
            webController.setBackVisible(false)
            webController.setHomeVisible(true)
        }
    }

    fun push(bundle: Bundle? = null, requestCode: Int? = null, fragment: Fragment? = null) {
        //当前Fragment结果返回的requestCode
        fragmentResults[currentFragmentNum] = requestCode

        val currentFragment = supportFragmentManager.findFragmentByTag(currentFragmentNum.toString())

        val pageUrl: String? = bundle?.getString("pageUrl")

        val nextFragment = if (!pageUrl.isNullOrEmpty() && debugUrlPattern.containsMatchIn(pageUrl)) {
            val appId = Regex("h5://.*?ecdebug:inner\\?(.*?)").replace(pageUrl, "")
            val realPageUrl =
                Regex("h5://(.*?)\\.ecdebug:inner\\?.*?").find(pageUrl)?.groupValues?.takeIf { it.size > 1 }?.get(1) ?: ""
            timber.log.Timber.tag("EC_Debug")
                .i(LogFormatter.format(appId))
            EcLogFragment.create(intent.extras?.apply {
                putString("pageUrl", appId)
                putString("appId", realPageUrl)
            })
        } else {
            //引擎类工程需要处理
            enginesServiceProvider?.getPushFragment(pageUrl, bundle, currentFragment)
                ?: ECWebFragment.factory.create(bundle)
        }

        if (currentFragment is BaseToolbarFragment) {
            currentFragment.applyStatusBarMode()
        }

        // An explicitly passed fragment takes precedence over nextFragment for both the controls
        // and the transaction.
        if ((fragment ?: nextFragment) is ECWebFragment && (((fragment ?: nextFragment) is TabHomeFragment)).not()) {
            val appid = intent.extras?.getString("appId")
            val shouldIntercept: Boolean = appid.isNullOrEmpty().not() || (pageUrl == null || pageUrl.startsWith("http")).not()
            webController.setBackVisible(shouldIntercept
                    && AppHelper.isLocalFileUrl(pageUrl).not()
                    && (appid?.contains("local")?.not() ?: true))
            webController.setHomeVisible(shouldIntercept.not())
        } else {
            webController.setBackVisible(false)
            webController.setHomeVisible(true)
        }

        val transaction = supportFragmentManager.beginTransaction()

        // 获取CustomAnim优先
        if (customEnterAnim != -1 && customExitAnim != -1) {
            transaction.setCustomAnimations(customEnterAnim, customExitAnim)
        } else {
            when (PageConfig.animType()) {
                5431 -> {
                    transaction.setCustomAnimations(config.enterAnim, config.exitAnim)
                }
                5432 -> {
                    transaction.setCustomAnimations(DefaultAnim.enterAnim, DefaultAnim.exitAnim)
                }
                else -> {
                    transaction.setCustomAnimations(config.enterAnim, config.exitAnim)
                }
            }
        }
        // Pre-increment, so a stack of 2 adds the new page under tag "3".
        val tag = (++currentFragmentNum).toString()
        transaction.add(R.id.fl_container, fragment ?: nextFragment, tag)
        if (currentFragment != null) {
            // The previous page is hidden rather than removed, so pop can show it again under its
            // tag.
            transaction.hide(currentFragment)
            if (currentFragment is ECWebFragment) {
                currentFragment.wvContainer.setWindowVisibilityChanged(View.GONE)
            }
        }
        transaction.commit()
    }

    /**
     * push自定义动画
     */
    fun pushWithCustomAnim(
        enterAnim: Int,
        exitAnim: Int,
        bundle: Bundle? = null,
        requestCode: Int? = null,
        fragment: Fragment? = null
    ) {
        // The custom pair applies only to this push and is reset to -1 right after it.
        customEnterAnim = enterAnim
        customExitAnim = exitAnim
        push(bundle, requestCode, fragment)
        customEnterAnim = -1
        customExitAnim = -1
    }

    override fun attachBaseContext(newBase: Context) {
        // The provider is a field initialized during construction, so it is already loaded when
        // the system calls attachBaseContext. It may wrap the context.
        if (activityServiceProvider != null) {
            super.attachBaseContext(activityServiceProvider!!.attachBaseContext(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // When the controller consumes the event, normal dispatch to views is skipped.
        return webController.handleTouch(ev) || super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        // Only when the last page is closing does the engine provider get notified and an
        // AppletCallback page get closed.
        if (currentFragmentNum == 1) {
            val lastFragment = supportFragmentManager.findFragmentByTag("1")
            enginesServiceProvider?.ecActivityFinish(lastFragment)
            if (lastFragment is AppletCallback) {
                lastFragment.close()
            }
        }
        super.finish()
    }

    /**
     * Inflates the activity layout and inserts its root into the base activity's contentLayout,
     * returning the binding to the delegate.
     */
    class ViewBindingInflater(private val baseActivity: BaseControlActivity) : (FragmentActivity) -> EcActivityWebBinding {
        override fun invoke(activity: FragmentActivity): EcActivityWebBinding {
            val companion = LayoutInflater.from(activity)
            val inflated = EcActivityWebBinding.inflate(companion)
            baseActivity.rootBinding.contentLayout.addView(inflated.root)
            return inflated
        }
    }

    private val binding by ActivityViewBindingProperty(ViewBindingInflater(this))

    override fun initView() {
        // Puts the page container (fl_container) into the root's content layout before pages are added to it.
        binding.root
        val pageUrl: String? = intent.getStringExtra("pageUrl")
        val appId: String? = intent.getStringExtra("appId")
        if (!pageUrl.isNullOrEmpty()) { //请求链接为空，则不需要构造debugFragment
            // An engine-supplied debug page takes the next tag, so the count is advanced only when
            // the provider reports success.
            if (enginesServiceProvider?.loadDebugFragment(
                    supportFragmentManager, intent, pageUrl, (currentFragmentNum + 1).toString()
                ) == true
            ) {
                currentFragmentNum++
                return
            }
            if (debugUrlPattern.containsMatchIn(pageUrl)) {
                // Same parsing as push: the text after "?" becomes pageUrl and the capture before
                // ".ecdebug" becomes appId.
                val realPageUrl = Regex("h5://.*?ecdebug:inner\\?(.*?)").replace(pageUrl, "")
                val actualAppId =
                    Regex("h5://(.*?)\\.ecdebug:inner\\?.*?").find(pageUrl)?.groupValues?.takeIf { it.size > 1 }?.get(1) ?: ""
                timber.log.Timber.tag("EC_Debug")
                    .i(LogFormatter.format(actualAppId))
                supportFragmentManager.beginTransaction().apply {
                    add(R.id.fl_container, EcLogFragment.create(intent.extras?.apply {
                        putString("pageUrl", realPageUrl)
                        putString("appId", actualAppId)
                    }), (++currentFragmentNum).toString())
                }.commit()
                return
            }
        }


        val url = if (intent.getStringExtra("isECHome") == "1") {
            TabHomeFragment.FACTORY.newInstance(intent.extras)
        } else {
            //引擎类工程需要处理
            enginesServiceProvider?.getInitFragment(pageUrl, appId, intent) ?: if ((appId.isNullOrEmpty() && AppHelper.isH5Url(
                    pageUrl
                ).not() && (pageUrl != null && pageUrl.startsWith("http")).not() && (pageUrl != null && pageUrl.startsWith("file://")).not())
            ) {
                WebFragment.newInstance(intent.extras)
            } else {
                ECWebActivityRegistry.register(appId, this)
                ECWebFragment.factory.create(intent.extras)
            }

        }
        //webFragment展示才控制顶部
        if (url is ECWebFragment && ((url is TabHomeFragment)).not()) {
            val shouldIntercept: Boolean = appId.isNullOrEmpty().not() || (pageUrl == null || pageUrl.startsWith("http")).not()
            webController.setBackVisible(shouldIntercept
                    && AppHelper.isLocalFileUrl(pageUrl).not()
                    && (appId?.contains("local")?.not() ?: true))
            webController.setHomeVisible(shouldIntercept.not())
        }

        supportFragmentManager.beginTransaction().apply {
            // Pages added by initView take the next tag, which is "1" on a fresh activity.
            add(R.id.fl_container, url, (++currentFragmentNum).toString())
        }.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only to the top page.
        supportFragmentManager.findFragmentByTag(currentFragmentNum.toString())
            ?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        var isBackHandled = false
        // Walks from the top page downward. The first ECWebFragment decides through handleBack,
        // while a third-engine page is popped. If neither is found, default back handling runs.
        for (index in currentFragmentNum downTo 0) {
            val fragment = supportFragmentManager.findFragmentByTag(index.toString())
            if (fragment is ECWebFragment) {
                // 交给ECWebFragment处理返回
                isBackHandled = fragment.handleBack()
                break
            } else if (EnginesFacade.isThirdEnginesFragment(fragment)) {
                pop()
                isBackHandled = true
                break
            }
        }
        if (!isBackHandled) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        val appId = intent.getStringExtra("appId")
        // Both cleanups are keyed by the appId extra, which may be null.
        ECWebActivityRegistry.unregister(appId)
        ECAppletStorageApi.templateFnMap.remove(appId)
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Uses the last fragment in the manager's list, not the one tagged currentFragmentNum.
        val fragment = supportFragmentManager.fragments[supportFragmentManager.fragments.lastIndex]
        if (fragment is ECWebFragment) {
            // Applies only while a custom view is shown. Portrait leaves fullscreen and hides the
            // custom view, while landscape switches the window to fullscreen.
            if (fragment.webChromeClient.isCustomViewShown) {
                when (newConfig.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                        fragment.webChromeClient.onHideCustomView()
                    }
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    }
                }
            }
        }
    }

    /**
     * No data loading is needed, so both hooks are left empty.
     */
    override fun initData() {}

    override fun onDataReady() {}

}
