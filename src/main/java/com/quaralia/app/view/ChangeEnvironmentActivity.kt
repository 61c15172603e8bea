/*
 * Lets the user pick, type or scan a platform name, URL and key, then hands the URL and key to a
 * presenter that performs the switch. The presenter reports back through fillFields,
 * showCurrentEnv, showChangeFailure or onChangeSuccess. onCreate must run bindListeners before
 * initView, because bindListeners creates the binding that every view access reads through
 * requireBinding. initView loads two lists from ConfigStore, a recommended one and a user-saved
 * one, and each popup maps a tapped position back into the same list to fill the fields. On
 * success, a name that is not recommended is added to the saved list, and the name is stored as
 * the current app name.
 */
package com.quaralia.app.view

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import com.quaralia.app.R
import com.quaralia.app.bean.PlatformBean
import com.quaralia.app.contract.IChangeEnvView
import com.quaralia.app.databinding.ActivityChangeEnvBinding
import app.factory.AdapterFactory
import com.quaralia.app.impl.IChangeEnv
import com.quaralia.app.util.ext.hasText
import com.quaralia.app.util.ext.setConfigValue
import app.startup.ConfigStore
import app.ui.toast.ToastUtils2
import com.quaralia.pagerouter.annotation.Route
import scan.barcode.ScanCodeHelper
import com.quaralia.ui.baseactivity.FrmBaseActivity
import lib.frame.ui.widget.dialog.DialogHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.overlay.ui.widget.popup.ListPopup
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * @description 切换环境页
 */
@Route(path = "/activity/changeenv")
open class ChangeEnvironmentActivity : FrmBaseActivity(), IChangeEnvView {
    private var binding: ActivityChangeEnvBinding? = null
    private var presenter: IChangeEnv.IPresenter? = null
    private var recommendList: List<PlatformBean>? = null
    private var myselfList: List<PlatformBean>? = null

    /**
     * View callback: a blank argument leaves its field unchanged, as fillEditFields does.
     */
    override fun fillFields(name: String?, platformUrl: String?, platformKey: String?) {
        fillEditFields(name, platformUrl, platformKey)
    }

    /**
     * Pairs the given URL and key with the stored current name, or with the app label when no name
     * is stored.
     */
    override fun showCurrentEnv(platformUrl: String?, platformKey: String?) {
        fillEditFields(getCurrentAppName(), platformUrl, platformKey)
    }

    /**
     * Stops at the first blank value, so each save attempt shows at most one toast, for the
     * earliest missing field in array order.
     */
    open fun checkInfos(checkInfoArray: Array<Pair<String, String>>): Boolean {
        for (info in checkInfoArray) {
            if (!checkItem(info)) {
                return false
            }
        }
        return true
    }

    // True when the name does not belong to one of the recommended environments.
    open fun isNotRecommendEnv(envName: String): Boolean {
        recommendList?.forEach {
            if (it.name == envName) {
                return false
            }
        }
        return true
    }

    open fun setFieldText(textView: TextView, value: String) {
        textView.text = value
    }

    /**
     * Fields whose value is blank keep their old text. The name cursor still moves to the end,
     * even when the name itself was not replaced.
     */
    open fun fillEditFields(name: String?, platformUrl: String?, platformKey: String?) {
        if (hasText(name)) {
            setFieldText(requireBinding().etPlatformName, name!!)
        }
        if (hasText(platformUrl)) {
            setFieldText(requireBinding().etPlatformUrl, platformUrl!!)
        }
        if (hasText(platformKey)) {
            setFieldText(requireBinding().etPlatformKey, platformKey!!)
        }
        requireBinding().etPlatformName.setSelection(requireBinding().etPlatformName.text.length)
    }

    /**
     * Besides wiring clicks, this inflates the layout and sets it as content, so it must run
     * before anything calls requireBinding. Both scan icons share scan, which tells them apart by
     * comparing the view.
     */
    open fun bindListeners() {
        binding = ActivityChangeEnvBinding.inflate(layoutInflater)
        setContentView(requireBinding().root)
        requireBinding().btnSave.setOnClickListener(::saveEnv)
        requireBinding().btnReset.setOnClickListener(::reSet)
        requireBinding().ivScanUrl.setOnClickListener(::scan)
        requireBinding().ivScanKey.setOnClickListener(::scan)
        requireBinding().tvRecommendEnv.setOnClickListener(::showRecommendPop)
        requireBinding().tvMyselfEnv.setOnClickListener(::showMyselfPop)
        requireBinding().ivBack.setOnClickListener { onBackPressed() }
    }

    /**
     * first is the value to check and second is the toast text shown when that value is blank.
     */
    open fun checkItem(info: Pair<String, String>): Boolean {
        return if (hasText(info.first)) {
            true
        } else {
            ToastUtils2.show(info.second)
            false
        }
    }

    /**
     * Throws before bindListeners has run and after onDestroy has cleared the binding.
     */
    fun requireBinding(): ActivityChangeEnvBinding {
        return binding!!
    }

    open fun getCurrentAppName(): String {
        val currentAppName = ConfigStore.getString("current-env-app-name")
        if (TextUtils.isEmpty(currentAppName)) {
            return getString(R.string.app_name)
        }
        return currentAppName
    }

    /**
     * A null Gson result becomes an empty list. Malformed JSON still throws, and the callers catch
     * that.
     */
    open fun parsePlatformList(json: String): List<PlatformBean> {
        return Gson().fromJson<List<PlatformBean>>(json, object : TypeToken<List<PlatformBean>>() {}.type)
            ?: ArrayList()
    }

    /**
     * Any parse failure yields an empty list, so the result is never null.
     */
    open fun loadMyselfList(): List<PlatformBean> {
        val mySelfList = ConfigStore.getString("platform-environment-myself")
        try {
            return parsePlatformList(mySelfList)
        } catch (e: Exception) {
            return ArrayList<PlatformBean>()
        }
    }

    /**
     * Null gives an empty list. The order matches the source, so a popup position indexes the same
     * bean list.
     */
    open fun toNameList(list: List<PlatformBean>?): ArrayList<String> {
        val names = ArrayList<String>()
        list?.forEach { names.add(it.name) }
        return names
    }

    // Uses the configured list and caches it locally; falls back to the local cache when none is configured.
    open fun loadRecommendList(): List<PlatformBean> {
        // When the configured value is non-blank, it is cached before it is parsed, even if the
        // parse then fails. A failed parse returns an empty list, which is non-null, so the elvis
        // chain stops there and the local copy is not tried.
        return ConfigStore.getString("platform-environment-list").takeIf { hasText(it) }?.let {
            setConfigValue("platform-environment-local", it)
            try {
                parsePlatformList(it)
            } catch (e: Exception) {
                ArrayList<PlatformBean>()
            }
        } ?: ConfigStore.getString("platform-environment-local").takeIf { hasText(it) }?.let {
            try {
                parsePlatformList(it)
            } catch (e: Exception) {
                ArrayList<PlatformBean>()
            }
        } ?: ArrayList()
    }

    // Replaces any entry with the same name and persists the list.
    open fun saveMyselfEnv(name: String, platformUrl: String, platformKey: String) {
        // Does nothing while myselfList is null; initView always assigns it a non-null list.
        // Filtering first keeps names unique: saving an existing name with a new URL drops the old
        // entry and appends the new one at the end.
        myselfList = myselfList?.let { oldList ->
            val list = oldList.filterTo(ArrayList()) { it.name != name }
            list.add(PlatformBean(name, platformUrl, platformKey))
            setConfigValue("platform-environment-myself", Gson().toJson(list))
            list
        }
    }

    /**
     * The listener picks recommendList when the anchor is tvRecommendEnv, and myselfList for any
     * other anchor. A position outside the list yields blank values, which fillEditFields ignores.
     */
    open fun showListPopup(v: View, data: List<String>) {
        // Assigned only after the popup is built, so the listener, which is created first, can
        // dismiss it.
        var qmuiListPop: ListPopup? = null
        val adapter = ArrayAdapter<String>(context, R.layout.layout_simple_list, data)
        val listener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val bean = if (v == requireBinding().tvRecommendEnv) {
                if (position >= 0 && position < recommendList!!.size) recommendList!![position] else PlatformBean("", "", "")
            } else {
                if (position >= 0 && position < myselfList!!.size) myselfList!![position] else PlatformBean("", "", "")
            }
            val (name, platformUrl, platformKey) = bean
            fillEditFields(name, platformUrl, platformKey)
            qmuiListPop?.dismiss()
        }
        val listPop = ListPopup(context, 0, adapter)
        listPop.create(QMUIDisplayHelper.dp2px(context, 250), (QMUIDisplayHelper.getScreenHeight(context) * 0.6f).toInt(), listener)
        listPop.setAnimStyle(4)
        listPop.setPreferredDirection(ListPopup.DIRECTION_BOTTOM)
        listPop.show(v)
        listPop.dimBehind(0.3f)
        qmuiListPop = listPop
    }

    /**
     * The presenter is created by name through the factory and started before the lists are
     * loaded.
     */
    open fun initView() {
        pageControl.navBar().hide()
        val presenter = AdapterFactory.presenter.newInstance<IChangeEnv.IPresenter>("ChangeEnvPresenter", pageControl, this)
        presenter.start()
        this.presenter = presenter
        recommendList = loadRecommendList()
        myselfList = loadMyselfList()
        // Each picker is made visible only when its list has entries. Otherwise it keeps the
        // visibility set by the layout.
        if (!recommendList.isNullOrEmpty()) {
            requireBinding().tvRecommendEnv.visibility = View.VISIBLE
        }
        if (!myselfList.isNullOrEmpty()) {
            requireBinding().tvMyselfEnv.visibility = View.VISIBLE
        }
    }

    /**
     * A blank message falls back to the generic failure text. Only one of the two button listeners
     * is given, and it finishes the activity.
     */
    override fun showChangeFailure(message: String?) {
        hideLoading()
        val msg = if (TextUtils.isEmpty(message)) getString(R.string.change_env_failed) else message
        DialogHelper.showTwoButtonDialog(this, getString(R.string.prompt), msg, true, getString(R.string.change_env_back_login), getString(R.string.change_env_rechange), DialogInterface.OnClickListener { _, _ -> finish() }, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindListeners()
        initView()
    }

    /**
     * Clearing the binding drops the view references; any later requireBinding call throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * The presenter is asked to reset only after the user confirms.
     */
    open fun reSet(view: View) {
        DialogHelper.showConfirmDialog(this, getString(R.string.prompt), getString(R.string.change_env_reset_tip), true) { _, _ ->
            presenter?.clickReset()
        }
    }

    /**
     * Values are trimmed and then checked in the order name, URL, key. The name is validated but
     * not sent to the presenter; onChangeSuccess reads it from the field again.
     */
    open fun saveEnv(view: View) {
        val name = requireBinding().etPlatformName.text.toString().trim()
        val platformUrl = requireBinding().etPlatformUrl.text.toString().trim()
        val platformKey = requireBinding().etPlatformKey.text.toString().trim()
        if (checkInfos(arrayOf(
                name to getString(R.string.change_platform_name),
                platformUrl to getString(R.string.change_platform_url),
                platformKey to getString(R.string.change_platform_appKey)))) {
            presenter?.clickSave(platformUrl, platformKey)
        }
    }

    /**
     * The scan result goes straight into the field that matches the tapped icon. Any other view
     * does nothing.
     */
    open fun scan(view: View) {
        if (view == requireBinding().ivScanUrl) {
            ScanCodeHelper.startScan(true, null) { requireBinding().etPlatformUrl.setText(it) }
        } else if (view == requireBinding().ivScanKey) {
            ScanCodeHelper.startScan(true, null) { requireBinding().etPlatformKey.setText(it) }
        }
    }

    open fun showMyselfPop(view: View) {
        showListPopup(view, toNameList(myselfList))
    }

    open fun showRecommendPop(view: View) {
        showListPopup(view, toNameList(recommendList))
    }

    /**
     * Reads the current field text again. For example, a name absent from recommendList is saved
     * to the user list, while a recommended name is not. In both cases the name becomes the
     * current app name before the page closes.
     */
    override fun onChangeSuccess() {
        val name = requireBinding().etPlatformName.text.toString().trim()
        val platformUrl = requireBinding().etPlatformUrl.text.toString().trim()
        val platformKey = requireBinding().etPlatformKey.text.toString().trim()
        if (isNotRecommendEnv(name)) {
            saveMyselfEnv(name, platformUrl, platformKey)
        }
        setConfigValue("current-env-app-name", name)
        hideLoading()
        ToastUtils2.show(getString(R.string.change_env_success))
        finish()
    }
}
