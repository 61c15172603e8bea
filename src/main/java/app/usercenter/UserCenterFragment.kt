/*
 * Shows a user center screen with the user's name, avatar and organization line, a list of
 * settings entries, an optional organization picker and an optional logout button, and it can also
 * sit inside a drawer. onCreateView inflates the binding and registers with EventBus.
 * onViewCreated then reads the arguments, creates the presenter, wires views in initView, fills
 * the settings list in initData and starts the presenter. showUserInfo and showOuList fill the
 * header and the picker, and EventBus messages refresh them while the view lives. Clicks on header
 * views, settings rows and the logout button all end in onClick, which dispatches by view id.
 */
package app.usercenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.app.ui.util.AvatarRenderer
import com.base.app.ui.util.PhotoUtils
import app.config.AppConfig
import app.contact.ChatDeviceFragment
import app.contact.NavBarFragment
import app.databinding.OuItemBinding
import app.databinding.UserCenterBinding
import app.device.DensityUtils
import lib.frame.ui.widget.dialog.DialogHelper
import app.contract.DrawerHost
import app.event.EventMessage
import app.factory.AdapterFactory
import app.callback.ResponseCallback
import app.router.ComponentRouter
import app.service.ServiceLocator
import app.toast.ToastUtils
import app.util.ValueUtils
import com.quaralia.app.R
import com.quaralia.workarea.project.adapter.MineModuleAdapter
import com.quaralia.workarea.project.bean.SettingItemBean
import platform.mobile.ui.widget.recycler.ItemClickListener
import com.quaralia.app.impl.IMainMine
import com.quaralia.app.view.FileManageActivity
import com.quaralia.core.util.EpointAppManager
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap
import java.util.LinkedList

/**
 * Page registered under the route path that the 4097 message handler compares against, so that
 * handler's status-bar change applies only when a message names this page.
 */
@Route(path = "/fragment/usercenter")
class UserCenterFragment : NavBarFragment(), DrawerHost {

    /**
     * Set in onCreateView and read null-safely everywhere else, so methods called without a view
     * do nothing.
     */
    var binding: UserCenterBinding? = null
    /**
     * Read from the "show_logout" argument; it decides whether the logout button is shown and is
     * passed on to the system settings screen.
     */
    var showLogout = false
    var isDrawer = false
    var presenter: IMainMine.IPresenter? = null
    var moduleAdapter: MineModuleAdapter? = null
    /**
     * Becomes true when showOuList gets two or more organizations, and is sent as "part_time" to
     * the system settings screen.
     */
    var partTime = false
    /**
     * The list handed to the module adapter in initView and refilled by initData; its item ids are
     * the ones onClick dispatches on.
     */
    val settingItems: MutableList<SettingItemBean> = LinkedList()
    /**
     * Stays 1.0 when there are no arguments, which makes initView skip the margin scaling;
     * otherwise it is the argument value times 0.8.
     */
    var widthRate = 1.0
    /**
     * Resolved once when the fragment is constructed, and used for user info, the head url and the
     * push plugin check.
     */
    private val infoProvider: ICommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    /**
     * Returns the view from the base class and gives the inflated binding root to setLayout, so
     * the page content sits inside the base layout. The isRegistered check avoids a second
     * EventBus registration when the view is created again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val binding = UserCenterBinding.inflate(layoutInflater)
        setLayout(binding.root)
        this.binding = binding
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return view
    }

    /**
     * Undoes onCreateView's EventBus registration so messages stop reaching a destroyed view, then
     * drops pageControl and lets the presenter release its resources.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        pageControl = null
        presenter?.onDestroy()
    }

    /**
     * EventBus delivers on the main thread, so the handlers below can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onReceiveMsg(msg: EventMessage) {
        when (msg.code) {
            // For 4097, the status bar is switched only when the message's "android" entry equals
            // this page's route path. An open organization list is closed whenever data is
            // present, whether or not the route matches.
            4097 -> {
                msg.data?.let { data ->
                    if (TextUtils.equals(data["android"].toString(), "/fragment/usercenter")) {
                        // parseInt falls back to 0, so a missing or unparsable "bartxtcolor" gives
                        // a dark-text-off status bar; any non-zero value turns light mode on.
                        if (ValueUtils.parseInt(data["bartxtcolor"]?.toString(), 0) == 0) {
                            pageControl.setLightStatusBar(false)
                        } else {
                            pageControl.setLightStatusBar(true)
                        }
                    }
                    if (binding?.flOuList?.isVisible == true) {
                        toggleOuList()
                    }
                }
            }
            // Both codes reload the display name and avatar from the provider's current user info.
            4098, 28673 -> {
                binding?.also {
                    val info = infoProvider.userInfo
                    it.tvDisplayName.text = info.optString("displayname")
                    AvatarRenderer.render(it.ivHead, it.ivAvatar, it.tvDisplayName.text.toString(), info.optString("src"), info.optString("backgroundcolor"), infoProvider.myHeadUrl, PhotoUtils.isPhotoExist(info.optString("photoexist")))
                    val ouName = info.optString("ouname")
                    // The presenter is told only when the shown organization text differs from
                    // "ouname", so a repeat message with the same name does not trigger it.
                    if (!TextUtils.equals(it.tvOu.text.toString(), ouName)) {
                        it.tvOu.text = ouName
                        presenter?.ouChangedSuccess()
                    }
                }
            }
            4113 -> {
                refreshOuText()
            }
        }
    }

    /**
     * Arguments are read before initView because initView depends on widthRate, showLogout and
     * isDrawer. The presenter is started last, after the views and the settings list exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { it ->
            showLogout = it.getBoolean("show_logout")
            // Example: width_rate 1.0 gives 0.8, which falls within (0, 1), so initView shrinks
            // the header margins to 80 percent.
            widthRate = it.getDouble("width_rate", 1.0) * 0.8
            isDrawer = it.getBoolean("is_drawer")
        }
        presenter = AdapterFactory.presenterFactory.create("MainMinePresenter", pageControl, this) as IMainMine.IPresenter?
        initView()
        initData()
        presenter?.start()
    }

    /**
     * Clears and rebuilds the list, so calling it twice does not duplicate entries. A mini app
     * gets four items (file, help center, office, system settings); otherwise there are three,
     * with the helper entry labelled as feedback.
     */
    fun initData() {
        settingItems.also { list ->
            list.clear()
            list.add(SettingItemBean(R.id.setting_item_file, R.mipmap.mine_icon_offlinedocument, getString(R.string.offline_file), true))
            if (AppConfig.isMiniApp()) {
                list.add(SettingItemBean(R.id.setting_item_helper, R.mipmap.all_btn_help, getString(R.string.help_center)))
                list.add(SettingItemBean(R.id.setting_item_office, R.mipmap.mine_btn_officesetup, getString(R.string.setting_office)))
            } else {
                list.add(SettingItemBean(R.id.setting_item_helper, R.mipmap.all_btn_help, getString(R.string.feedback_title)))
            }
            list.add(SettingItemBean(R.id.setting_item_setting, R.mipmap.mine_btn_systemsetup, getString(R.string.system_setting)))
        }
    }

    /**
     * Builds the header, the settings list and the drawer layout changes from the flags that
     * onViewCreated has already set. It returns early if the binding is missing.
     */
    override fun initView() {
        pageControl?.navBar()?.applyStyle()
        val binding = this.binding ?: return
        // Example: with widthRate 0.8, a 20px start margin on the head, card or edit icon becomes
        // 16px. A rate of exactly 1 leaves the margins alone.
        if (widthRate > 0 && widthRate < 1) {
            arrayOf<View>(binding.ivHead, binding.ivCard, binding.ivEdit).forEach { it ->
                (it.layoutParams as? ViewGroup.MarginLayoutParams)?.also { mp ->
                    mp.marginEnd = (mp.marginEnd * widthRate).toInt()
                    mp.marginStart = (mp.marginStart * widthRate).toInt()
                }
            }
        }
        binding.ivEdit.setOnClickListener(this::onClick)
        binding.ivAvatar.setOnClickListener(this::onClick)
        binding.ivHead.setOnClickListener(this::onClick)
        binding.tvDisplayName.setOnClickListener(this::onClick)
        binding.ivCard.setOnClickListener(this::onClick)
        // The button gets its click listener only when it is shown.
        if (showLogout) {
            binding.btnLogout.isVisible = true
            binding.btnLogout.setOnClickListener(this::onClick)
        } else {
            binding.btnLogout.isVisible = false
        }

        binding.rvModules.layoutManager = LinearLayoutManager(context)
        moduleAdapter = AdapterFactory.adapterFactory.create("MineModuleAdapter", settingItems) as MineModuleAdapter?
        binding.rvModules.adapter = moduleAdapter
        // Row clicks are forwarded to onModuleItemClick and from there to the shared onClick.
        moduleAdapter?.itemClickListener = ItemClickListener { adapter, v, position -> onModuleItemClick(adapter, v, position) }
        // In a drawer, the edit and card icons are pinned 30dp below the parent top and their
        // bottom constraints are removed, and the display name loses its end constraint, so the
        // header lays out from the top.
        if (isDrawer) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.constraintLayout)
            constraintSet.connect(R.id.iv_edit, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, DensityUtils.dpToPx(30f))
            constraintSet.clear(R.id.iv_edit, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.iv_card, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, DensityUtils.dpToPx(30f))
            constraintSet.clear(R.id.iv_card, ConstraintSet.BOTTOM)
            constraintSet.clear(R.id.tv_displayname, ConstraintSet.END)
            constraintSet.applyTo(binding.constraintLayout)
        }
        // Applied to the organization line, which can grow long when a title is appended.
        ellipsizeText(binding.tvOu)
    }

    /**
     * Shortens the text once, after the first layout pass, by keeping its head and tail around
     * "...". This happens only when the text runs past line lineIndex (zero-based, so the default
     * 2 means more than three lines).
     */
    fun ellipsizeText(tv: TextView, lineIndex: Int = 2) {
        tv.viewTreeObserver.apply {
            addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    try {
                        if (isAlive) {
                            // The listener removes itself on its first call, so later text changes
                            // are not shortened again.
                            removeOnGlobalLayoutListener(this)
                        }
                        if (isAlive && tv.lineCount > lineIndex) {
                            // Example: if the third line ends at character 64, then start = 60 and
                            // end = 30, so the text becomes its first 27 characters, "...", and
                            // its last 27 characters.
                            val start = tv.layout.getLineEnd(lineIndex) - 4
                            val end = start / 2
                            tv.text = tv.text.subSequence(0, end - 3).toString() + "..." + tv.text.subSequence(tv.text.length - end + 3, tv.text.length).toString()
                        }
                    } catch (e: Exception) {
                        // Any exception from the layout or the subSequence calls is printed, and
                        // the text keeps whatever it had.
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * Dispatch goes by the clicked view's id, so a row reaches a branch in onClick only if its
     * view carries one of the ids handled there.
     */
    private fun onModuleItemClick(adapter: RecyclerView.Adapter<*>?, v: View?, position: Int) {
        if (v != null) {
            onClick(v)
        }
    }

    /**
     * Example: ouName "Sales" with title "Manager" shows "Sales-Manager"; an empty title shows
     * just "Sales". A null displayName is passed to the avatar renderer as an empty string.
     */
    override fun showUserInfo(displayName: String?, ouName: String?, headUrl: String?, title: String?) {
        binding?.also {
            if (TextUtils.isEmpty(title)) {
                it.tvOu.text = ouName
            } else {
                it.tvOu.text = "$ouName-$title"
            }
            it.tvDisplayName.text = displayName
            val userInfo = infoProvider.userInfo
            AvatarRenderer.render(it.ivHead, it.ivAvatar, displayName.orEmpty(), userInfo.optString("src"), userInfo.optString("backgroundcolor"), headUrl, PhotoUtils.isPhotoExist(userInfo.optString("photoexist")))
        }
    }

    /**
     * The list container starts invisible, so the first toggleOuList takes its opening branch.
     * With fewer than two organizations, or a null list, there is no picker: the arrow is hidden
     * but keeps its space, and the organization text stops taking clicks.
     */
    override fun showOuList(list: List<Map<String, String>>?) {
        binding?.apply {
            flOuList.isInvisible = true
            if (list != null && list.size >= 2) {
                partTime = true
                ivOuArrow.isVisible = true
                ivOuArrow.setOnClickListener(this@UserCenterFragment::onClick)
                tvOu.setOnClickListener(this@UserCenterFragment::onClick)
                rvOuList.layoutManager = LinearLayoutManager(context)
                rvOuList.adapter = object : RecyclerView.Adapter<OuViewHolder>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OuViewHolder {
                        return OuViewHolder(OuItemBinding.inflate(layoutInflater, parent, false)).also { holder ->
                            holder.itemView.setOnClickListener {
                                // The row reads its entry at click time through layoutPosition,
                                // sends that entry's "ouguid" to the presenter and closes the
                                // list.
                                val ouGuid = list[holder.layoutPosition]["ouguid"]
                                presenter?.changeOU(ouGuid)
                                toggleOuList()
                            }
                        }
                    }

                    override fun onBindViewHolder(holder: OuViewHolder, position: Int) {
                        val map = list[position]
                        holder.binding.also {
                            it.ouName.text = map["fullouname"]
                            // Only an "isLogin" value of exactly "1" marks the current
                            // organization in blue with a visible mark. Other rows use grey, and
                            // their mark is made invisible so it still takes up space.
                            if (TextUtils.equals(map["isLogin"], "1")) {
                                it.ouName.setTextColor(ContextCompat.getColor(it.ouName.context, R.color.blue_1C58E6))
                                it.loginMark.isVisible = true
                            } else {
                                it.ouName.setTextColor(ContextCompat.getColor(it.ouName.context, R.color.grey_2E3034))
                                it.loginMark.isInvisible = true
                            }
                            // An empty or missing title removes the title view from the layout
                            // entirely.
                            if (TextUtils.isEmpty(map["title"])) {
                                it.titleText.isGone = true
                            } else {
                                it.titleText.isVisible = true
                            }
                            it.titleText.text = map["title"]
                        }
                    }

                    override fun getItemCount() = list.size

                    // Giving each position its own view type means RecyclerView reuses a holder
                    // only for the same row, never across rows.
                    override fun getItemViewType(position: Int): Int {
                        return position
                    }
                }
            } else {
                ivOuArrow.isInvisible = true
                tvOu.isClickable = false
                partTime = false
            }
        }
    }

    /**
     * Holds the row binding so onBindViewHolder can reach the row's views without looking them up.
     */
    class OuViewHolder(val binding: OuItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Opens or closes the organization list depending on whether its container is visible now, and
     * rotates the arrow to match.
     */
    fun toggleOuList() {
        binding?.also {
            if (it.flOuList.isVisible) {
                // Closing fades the list from 1 to 0 and moves it up 100px over 200ms. The
                // container is hidden only when the animation ends, while the arrow resets at
                // once.
                AnimatorSet().apply {
                    playTogether(
                            ObjectAnimator.ofFloat(it.rvOuList, "alpha", 1f, 0.7f, 0f),
                            ObjectAnimator.ofFloat(it.rvOuList, "translationY", 0f, -100f)
                    )
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            it.flOuList.isInvisible = true
                        }
                    })
                }.setDuration(200).start()
                it.ivOuArrow.rotation = 0f
            } else {
                // The container must be made visible before the animation starts, or the fade-in
                // would not be seen. The list then fades from 0 to 1 while sliding down from
                // -100px.
                it.flOuList.isVisible = true
                it.ivOuArrow.rotation = 180f
                AnimatorSet().apply {
                    playTogether(
                            ObjectAnimator.ofFloat(it.rvOuList, "alpha", 0f, 0.7f, 1f),
                            ObjectAnimator.ofFloat(it.rvOuList, "translationY", -100f, 0f)
                    )
                }.setDuration(200).start()
            }
        }
    }

    /**
     * 刷新组织信息
     */
    fun refreshOuText() {
        // Uses the same "name-title" format as showUserInfo, taking both parts from the provider's
        // current user info.
        val ouName = infoProvider.userInfo.optString("ouname")
        val myTitle = infoProvider.userInfo.optString("title")
        val tvOu: TextView? = binding?.tvOu
        if (TextUtils.isEmpty(myTitle)) {
            tvOu?.text = ouName
        } else {
            tvOu?.text = "$ouName-$myTitle"
        }
        // Rebinds the picker rows from the list captured in showOuList, so login marks show that
        // list's current values.
        binding?.rvOuList?.adapter?.notifyDataSetChanged()
    }

    /**
     * Every navigation branch first closes the drawer when getDrawerParent returns one. In a mini
     * app, several entries show a toast instead of opening a screen.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.iv_edit -> {
                getDrawerParent()?.closeDrawer()
                if (AppConfig.isMiniApp()) {
                    ToastUtils.show(pageControl.context, pageControl.activity.getString(R.string.mini_perinfoedit), false)
                } else {
                    PageRouter.getsInstance()
                            .build("/activity/personalinfo")
                            .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                            .navigation(activity)
                }
            }
            R.id.iv_card -> {
                getDrawerParent()?.closeDrawer()
                ToastUtils.show(pageControl.context, pageControl.activity.getString(R.string.mini_mycard), false)
            }
            R.id.setting_item_file -> {
                getDrawerParent()?.closeDrawer()
                FileManageActivity.go(pageControl.context)
            }
            R.id.setting_item_device -> {
                getDrawerParent()?.closeDrawer()
                ChatDeviceFragment.openChat(pageControl)
            }
            R.id.setting_item_safe -> {
                getDrawerParent()?.closeDrawer()
                PageRouter.getsInstance()
                        .build("/activity/securitysetting")
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .navigation(activity)
            }
            // Passes showLogout and partTime on, so the settings screen knows about the logout
            // option and the multi-organization case.
            R.id.setting_item_setting -> {
                getDrawerParent()?.closeDrawer()
                PageRouter.getsInstance()
                        .build("/activity/systemsetting")
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .withBoolean("show_logout", showLogout)
                        .withBoolean("part_time", partTime)
                        .navigation(activity)
            }
            R.id.setting_item_feedback -> {
                getDrawerParent()?.closeDrawer()
                ToastUtils.show(pageControl.context, pageControl.activity.getString(R.string.mini_feedback), false)
            }
            R.id.setting_item_helper -> {
                getDrawerParent()?.closeDrawer()
                // A mini app shows the help center message; any other app shows the feedback
                // message.
                ToastUtils.show(pageControl.context, pageControl.activity.getString(if (AppConfig.isMiniApp()) R.string.mini_helpcenter else R.string.mini_feedback), false)
            }
            R.id.setting_item_about -> {
                getDrawerParent()?.closeDrawer()
                PageRouter.getsInstance()
                        .build("/activity/aboutActivity")
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .navigation(activity)
            }
            R.id.setting_item_office -> {
                getDrawerParent()?.closeDrawer()
                ToastUtils.show(pageControl.context, pageControl.activity.getString(R.string.mini_officesetting), false)
            }
            R.id.setting_item_login -> {
                getDrawerParent()?.closeDrawer()
                PageRouter.getsInstance()
                        .build("/activity/loginSettingActivity")
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .navigation(activity)
            }
            R.id.iv_show_ous, R.id.tv_ou, R.id.fl_ou_list -> {
                //如果rvOuList正在显示，则执行关闭动画
                toggleOuList()
            }
            // Logout asks for confirmation first, and the dialog has no handler for cancel.
            R.id.btn_logout -> {
                DialogHelper.showConfirm(pageControl.context, pageControl.context.getString(R.string.prompt), pageControl.context.getString(R.string.user_quit), { _, _ ->
                    if (infoProvider.pluginEnable("epointpush")) {
                        val params: MutableMap<String, String> = HashMap()
                        params["method"] = "unRegisterPush"
                        val router: ComponentRouter = ComponentRouter.getInstance()
                        router.routePathWithData(pageControl.context, "epointpush.provider.operation", params,
                                object : ResponseCallback<JsonObject> {
                                    override  fun onResponse(data: JsonObject?) {
                                        EpointAppManager.getInstance().quitLogin()
                                    }

                                    /**
                                     * 失败
                                     *
                                     * @param code
                                     * 错误码
                                     * @param msg
                                     * 错误描述
                                     * @param element
                                     * 额外数据
                                     */
                                    override  fun onFailure(code: Int, msg: String?, element: JsonObject?) {
                                        EpointAppManager.getInstance().quitLogin()
                                    }
                                }
                        )
                    } else {
                        EpointAppManager.getInstance().quitLogin()
                    }
                }, null)
            }
            else -> {
            }
        }
    }


}
