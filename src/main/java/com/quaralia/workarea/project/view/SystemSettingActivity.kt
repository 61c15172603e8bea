/*
 * Builds a settings screen whose rows (version check, about, clear cache, and a sign-out row only
 * when a sign-out URL is configured) live in one shared list, and routes every row tap and the
 * logout button through a single click dispatcher keyed on view id. onCreate must run initData
 * before initView, because the adapter is built over the already-filled settingItems list. It then
 * runs a silent update check and creates and starts the settings presenter. Both the update
 * callback and refreshCache change items in that shared list in place and then call
 * notifyDataSetChanged so the adapter redraws.
 */
package com.quaralia.workarea.project.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.quaralia.app.bean.UpdateBean
import com.quaralia.app.impl.IMainMine
import com.quaralia.app.presenter.OtherSettingPresenter
import com.quaralia.core.application.FrmApplication
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.quaralia.workarea.AppApplication
import com.quaralia.workarea.R
import com.quaralia.workarea.project.adapter.MineModuleAdapter
import com.quaralia.workarea.project.bean.SettingItemBean
import com.google.gson.JsonObject

import framework.core.app.databinding.SystemSettingBinding
import app.factory.AdapterFactory
import framework.core.app.view.ItemRefresher
import com.base.app.helper.QuickEnterHandler
import frame.base.app.update.AppUpdater
import app.callback.ResponseCallback
import app.startup.ConfigStore
import framework.core.device.mini.helper.MiniDeviceHelper
import app.service.ServiceLocator
import app.router.ComponentRouter
import lib.frame.ui.widget.dialog.DialogHelper
import platform.mobile.ui.widget.recycler.ItemClickListener

import java.util.LinkedList

/**
 * 我的模块
 */
@Route(path = "/activity/systemsetting")
open class SystemSettingActivity : FrmBaseActivity(), ItemRefresher {

    /**
     * Intent extra keys read in initData; onClick forwards showLogout to the other-settings page
     * under the literal key "show_logout", which equals SHOW_LOGOUT.
     */
    companion object {
        const val SHOW_LOGOUT: String = "show_logout"
        const val PART_TIME: String = "part_time"
    }

    /**
     * Stays null until onCreate inflates the layout; initView skips all view setup while it is
     * null.
     */
    var binding: SystemSettingBinding? = null
    var showLogout = false
    var partTime = false

    // Recycer设置项
    val settingItems: MutableList<SettingItemBean> = LinkedList()
    /**
     * Wraps the same list object as settingItems, so any change to an item is only drawn after
     * notifyDataSetChanged.
     */
    var mineModuleAdapter: MineModuleAdapter? = null

    /**
     * Created lazily in checkUpdateState, and only while pageControl is non-null; set once and
     * reused for later checks.
     */
    var updateApp: AppUpdater? = null
        private set
    /**
     * Whether this value starts with "http" decides whether the sign-out row exists, which also
     * shifts the index refreshCache uses.
     */
    var signOutUrl = ""  //退出登录页面

    /**
     * Order matters: the list must be filled before the adapter is created, and the adapter must
     * exist before the update callback notifies it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = SystemSettingBinding.inflate(layoutInflater)
        setLayout(viewBinding.root)
        binding = viewBinding
        initData()
        initView()
        // A first check runs silently, with no loading view, no toast and no dialog; it only sets
        // the version row's badge.
        checkUpdateState(true)
        // Passes this activity, which implements ItemRefresher, as the presenter's third argument.
        otherSettingPresenter = AdapterFactory.presenters.create<OtherSettingPresenter>(
            "OtherSettingPresenter",
            pageControl,
            this
        )
        otherSettingPresenter?.start()
    }

    /**
     * isFirst is true for the automatic check from onCreate and false when the user taps the
     * version row.
     */
    open fun checkUpdateState(isFirst: Boolean) {
        pageControl?.let {
            if (updateApp == null) {
                updateApp = AppUpdater(it)
                updateApp!!.setCancelable(true)
                updateApp!!.setForceUpdate(true)
            }
        }
        // Toasts are enabled only for user-started checks.
        updateApp!!.setShowToast(!isFirst)
        // Returns early while a check is already running, so checks never overlap; in that case no
        // loading view is shown.
        if (updateApp!!.isUpdating()) {
            return
        }
        if (!isFirst) showLoading(getString(R.string.about_checkupdate))
        updateApp?.checkUpdate(object : ResponseCallback<UpdateBean> {
            override fun onResponse(bean: UpdateBean) {
                hideLoading()
                // The updater can be gone by the time the asynchronous response arrives.
                if (updateApp == null) {
                    return
                }
                // A rightIcon of -1 means no badge. Rows whose badge already matches the result
                // are skipped. Example: rightIcon is -1 and a new version exists, so the row gets
                // settings_icon_new and the adapter is notified. If a badge is shown and no new
                // version exists, it is reset to -1.
                for (item in settingItems) {
                    if (item.viewId == R.id.setting_item_version) {
                        if (item.rightIcon == -1) {
                            if (!updateApp!!.hasNewVersion()) {
                                continue
                            }
                        } else {
                            if (updateApp!!.hasNewVersion()) {
                                continue
                            }
                        }
                        if (updateApp!!.hasNewVersion()) {
                            item.rightIcon = R.mipmap.settings_icon_new
                        } else {
                            item.rightIcon = -1
                        }
                        mineModuleAdapter?.notifyDataSetChanged()
                    }
                }
                // The dialog appears only for a manual check, after the row badge has been
                // updated.
                if (!isFirst) updateApp?.showUpdateDialog()
            }

            // The failure path checks pageControl first, because onDestroy nulls it; the error
            // toast is limited to manual checks.
            override fun onFailure(errorCode: Int, errorMsg: String?, errorDetail: JsonObject?) {
                if (pageControl != null) {
                    hideLoading()
                    if (!isFirst) pageControl?.showToast(errorMsg)
                }
            }
        })
    }

    /**
     * Created in onCreate; clearing the cache and refreshing the cache size both depend on it.
     */
    var otherSettingPresenter: OtherSettingPresenter? = null

    /**
     * The order of the adds below is the order of rows on screen, and refreshCache depends on the
     * clear-cache row being the third item.
     */
    open fun initData() {
        //路由参数
        showLogout = intent.getBooleanExtra(SHOW_LOGOUT, false)
        partTime = intent.getBooleanExtra(PART_TIME, false)

        signOutUrl = ConfigStore.getString("signout_page_url")
        val updateMessage = FrmApplication.getInstance().getString(R.string.about_text_update)
        settingItems.add(
            SettingItemBean(
                R.id.setting_item_version,
                R.mipmap.all_btn_update,
                updateMessage,
                true,
                -1,
                ""
            )
        )

        val aboutString = FrmApplication.getInstance().getString(R.string.about_title)
        settingItems.add(
            SettingItemBean(
                R.id.setting_item_about,
                R.mipmap.all_btn_aboutus,
                aboutString,
                true,
                -1,
                ""
            )
        )

        val clearCacheString =
            FrmApplication.getInstance().getString(R.string.setting_clear_cache_text)
        settingItems.add(
            SettingItemBean(
                R.id.setting_item_clear,
                R.mipmap.all_btn_clear,
                clearCacheString,
                true,
                -1,
                ""
            )
        )

        // The same "http" prefix test is repeated in onClick and refreshCache, so all three places
        // agree on whether the sign-out row exists.
        if (signOutUrl.startsWith("http")) {
            val signOutTitle = FrmApplication.getInstance().getString(R.string.signout)
            settingItems.add(
                SettingItemBean(
                    R.id.setting_item_signout,
                    R.mipmap.img_signout,
                    signOutTitle,
                    true,
                    -1,
                    ""
                )
            )
        }
    }

    /**
     * Runs after initData, so the adapter receives the filled list.
     */
    open fun initView() {
        pageControl?.apply { navBar?.reset() }
        pageControl?.apply { navBar?.setNbBackground(R.color.main_fragment_grey_background) }

        //显示版本刷新
        binding?.let {
            var version = ""
            try {
                // Reads VERSION_NAME by reflection from the BuildConfig class named after the
                // package; any failure falls back to a fixed version string.
                val buildConfig = Class.forName(context.packageName + ".BuildConfig")
                val versionField = buildConfig.getDeclaredField("VERSION_NAME")
                version = versionField.get(null) as String
            } catch (e: Exception) {
                e.printStackTrace()
                version = "1.4.1"
            }
            // For example, a VERSION_NAME of "2.0" is shown as "V2.0".
            it.versionText.text = "V${version}"
            it.logoutButton.visibility = View.VISIBLE
            it.logoutButton.setOnClickListener(::onClick)
            it.recyclerView.layoutManager = LinearLayoutManager(this.context)
            mineModuleAdapter = AdapterFactory.adapters.create<MineModuleAdapter>(
                "MineModuleAdapter",
                settingItems
            )
            it.recyclerView.adapter = mineModuleAdapter
            // List taps reach the same onClick as the logout button, which dispatches on the
            // clicked view's id; a null view is ignored.
            mineModuleAdapter?.itemClickListener = ItemClickListener { _, view, _ ->
                if (view != null) {
                    onClick(view)
                }
            }
        }

    }

    /**
     * Uses pageControl with !!, so it expects to be called while the page is alive.
     */
    open fun onClick(view: View) {
        when (view.getId()) {
            R.id.setting_item_safe -> {
                PageRouter.getsInstance().build("/activity/securitysetting")
                    .navigation(pageControl?.context)
            }

            R.id.setting_item_setting -> {//通用设置
                PageRouter.getsInstance().build("/activity/othersetting")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_right)
                    .withBoolean("show_logout", showLogout)
                    .navigation(activity)
            }

            R.id.setting_item_login -> {//登录设置
                PageRouter.getsInstance().build("/activity/loginSettingActivity")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_right)
                    .navigation(activity)
            }

            R.id.setting_item_about -> {//关于
                PageRouter.getsInstance().build("/activity/aboutActivity").navigation()

            }

            // After the user confirms, push is unregistered first when the push plugin is enabled;
            // logout runs on both the success and the failure callback, so a failed unregister
            // never blocks logout.
            R.id.btn_logout -> {//退出
                DialogHelper.showConfirm(
                    pageControl!!.context,
                    pageControl!!.context.getString(R.string.prompt),
                    pageControl!!.context.getString(R.string.user_quit),
                    { _, _ ->
                        val commonInfoService = ServiceLocator.getService(
                            ICommonInfoProvider::class.java
                        )
                        if (commonInfoService.pluginEnable("epointpush")) {
                            val map = HashMap<String, String>()
                            map["method"] = "unRegisterPush"
                            ComponentRouter.getInstance().routePathWithData(
                                pageControl!!.context,
                                "epointpush.provider.operation",
                                map,
                                object : ResponseCallback<JsonObject> {
                                    override fun onFailure(
                                        errorCode: Int,
                                        errorMsg: String?,
                                        errorDetail: JsonObject?,
                                    ) {
                                        AppApplication.logout(application)
                                    }

                                    override fun onResponse(result: JsonObject?) {
                                        AppApplication.logout(application)
                                    }
                                }
                            )
                        } else {
                            AppApplication.logout(application)
                        }
                    },
                    null
                )
            }

            // start is called again before clearCahce, so the presenter is started even if it was
            // not started earlier.
            R.id.setting_item_clear -> {
                otherSettingPresenter?.start()
                otherSettingPresenter?.clearCahce()
            }

            // Unlike the check from onCreate, this one shows a loading view, error toasts and the
            // update dialog.
            R.id.setting_item_version -> {
                checkUpdateState(false)

            }

            R.id.setting_item_device -> {
                //设备列表
                MiniDeviceHelper.openDeviceList(
                    pageControl!!.context,
                    pageControl!!.activity.getString(R.string.mini_devicelist), false
                )
            }

            // The URL is checked again inside the confirm action before it is opened.
            R.id.setting_item_signout -> {
                DialogHelper.showConfirm(
                    pageControl!!.context,
                    pageControl!!.context.getString(R.string.confirm_operate),
                    pageControl!!.context.getString(R.string.user_signout),
                    { _, _ ->
                        if (signOutUrl.startsWith("http")) {
                            QuickEnterHandler.getInstance()
                                .open(this@SystemSettingActivity, signOutUrl)
                        }
                    },
                    null
                )
            }
        }
    }

    var presenter: IMainMine.IPresenter? = null
    /**
     * pageControl is destroyed and nulled here, and the update callbacks test for null afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        pageControl?.onDestroy()
        pageControl = null
        presenter?.onDestroy()
    }

    /**
     * Status bar visibility and the title color are applied again each time the page starts.
     */
    override fun onStart() {
        super.onStart()
        pageControl?.setStatusBarVisible(true)
        pageControl?.apply { navBar?.setTitleColor(R.color.text_black) }
    }

    /**
     * The clear-cache row is found by its position from the end of the list. With the sign-out row
     * the size is 4 and 4 - 2 gives index 2; without it the size is 3 and 3 - 1 also gives index
     * 2. A non-null cache string is expected.
     */
    override fun refreshCache(cache: String?) {
        // 此处找到缓存项
        val cacheResource = settingItems[settingItems.size - (if (signOutUrl.startsWith("http")) 2 else 1)]
        cacheResource.tip = cache!! //cacheSize
        mineModuleAdapter?.notifyDataSetChanged()
    }

    override fun refreshItemView(showNewVersion: Boolean) {
    }

}
