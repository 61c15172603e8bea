/*
 * Drives a drawer page that shows the signed-in user's name, head image and organisation unit, a
 * list of setting entries and an optional logout button. onActivityCreated inflates the binding,
 * registers for EventBus messages, reads the show_logout argument, builds the presenter, runs
 * initView and only then starts the presenter. This order means views and listeners exist before
 * the presenter pushes data through updateUserInfo and showOuList. Every clickable view funnels
 * into onClick, which dispatches on view id. The unit list is a collapsible panel driven by
 * toggleOuList, and onReceiveMsg keeps the header and status bar in step with events until
 * onDestroyView unregisters.
 */
package app.contact

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import app.databinding.MainSettingBinding
import app.databinding.OuItemBinding2
import app.contract.DrawerHost
import app.callback.ResponseCallback
import app.startup.AppContext
import app.util.ValueUtils
import app.common.image.HeadImageHelper
import app.event.EventMessage
import app.toast.ToastUtils
import lib.frame.ui.widget.dialog.DialogHelper
import app.factory.AdapterFactory
import com.base.app.helper.UserConfig
import app.router.ComponentRouter
import app.service.ServiceLocator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The route path is the same string onReceiveMsg matches for the status-bar event. The class is
 * open so subclasses can override createPresenter, toggleOuList, refreshOuName and onClick.
 */
@Route(path = "/fragment/mainsetting")
open class MainSettingFragment : NavBarFragment(), DrawerHost {

    /**
     * Holder for one unit row; its views come from the OuItemBinding2 binding.
     */
    open class OuViewHolder(val binding: OuItemBinding2) : RecyclerView.ViewHolder(binding.root)

    /**
     * Null until onActivityCreated inflates it; updateUserInfo, showOuList and toggleOuList return
     * early while it is null.
     */
    var binding: MainSettingBinding? = null
    /**
     * Set from the show_logout argument before initView runs, so initView can decide the logout
     * button's visibility; onClick also forwards it to the system settings page.
     */
    var showLogout: Boolean = false
    /**
     * Created by createPresenter in onActivityCreated; receives unit switches and
     * ouChangedSuccess, and gets onDestroy in onDestroyView.
     */
    var presenter: IMainMine.IPresenter? = null
    /**
     * Looked up once per fragment instance; supplies the user info, the head URL and the plugin
     * check used by events, refreshOuName and logout.
     */
    private val commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    companion object {

        // Built anew on each access, so the auth flags and labels are read at that time and
        // changes to them add or remove the device item.
        private val settingItems get() = run {
            val list = arrayListOf<SettingItemBean>()
            list.add(
                SettingItemBean(
                    R.id.setting_item_file,
                    R.mipmap.my_icon_mobilefile,
                    AppContext.getInstance().getString(R.string.phone_file)
                )
            )
            // The device entry is added only when either auth flag is set, so the list has five or
            // six items, with the device entry second, right after the file entry.
            if (UserConfig.getInstance().isCCIMAuth || UserConfig.getInstance().isRongYAuth) {
                list.add(
                    SettingItemBean(
                        R.id.setting_item_device,
                        R.mipmap.personal_btn_device,
                        AppContext.getInstance().getString(R.string.org_mypc)
                    )
                )
            }
            list.add(
                SettingItemBean(
                    R.id.setting_item_safe,
                    R.mipmap.personal_btn_safe,
                    AppContext.getInstance().getString(R.string.set_account_save)
                )
            )
            list.add(
                SettingItemBean(
                    R.id.setting_item_feedback,
                    R.mipmap.personal_btn_help,
                    AppContext.getInstance().getString(R.string.feedback_title)

                )
            )
            list.add(
                SettingItemBean(
                    R.id.setting_item_about,
                    R.mipmap.my_icon_about,
                    AppContext.getInstance().getString(R.string.about_title)
                )
            )
            list.add(
                SettingItemBean(
                    R.id.setting_item_setting,
                    R.mipmap.personal_btn_setting,
                    AppContext.getInstance().getString(R.string.system_setting)
                )
            )
            list
        }

        // initView uses this to feed the module adapter; each call returns a new list built by the
        // getter above.
        fun getItems(): List<SettingItemBean> {
            return settingItems
        }

    }

    /**
     * Presenter callback that does nothing before the binding exists; otherwise it writes the name
     * and unit and passes the name and URL to HeadImageHelper.showHead for the head views.
     */
    override fun updateUserInfo(userName: String, ouName: String, userHeadUrl: String, mobile: String) {
        if (binding == null) {
            return
        }
        binding?.tvDisplayname?.text = userName
        binding?.tvOu?.text = ouName
        HeadImageHelper.showHead(binding?.ivHead, binding?.tvHead, userName, userHeadUrl)
    }

    /**
     * Rebuilds the unit picker from the presenter's list of maps; the panel is hidden first, so a
     * list delivered while it was open starts closed.
     */
    override fun showOuList(ouList: List<Map<String, String>>?) {

        if (binding == null) {
            return
        }
        binding?.flOuList?.visibility = View.INVISIBLE
        // With null or a single unit there is nothing to switch to, so the arrow is hidden, the
        // label stops taking clicks and no adapter is set. Example: a one-map list returns here,
        // while a two-map list goes on.
        if (ouList == null || ouList.size < 2) {
            binding?.ivShowOus?.visibility = View.INVISIBLE
            binding?.tvOu!!.isClickable = false
            return
        } else {
            binding?.ivShowOus?.visibility = View.VISIBLE
            binding?.ivShowOus?.setOnClickListener { onClick(it) }
            binding?.tvOu?.setOnClickListener { onClick(it) }
        }
        binding?.rvOuList?.layoutManager = LinearLayoutManager(context)
        // The adapter captures ouList directly, so its rows reflect this list until showOuList
        // runs again; refreshOuName only re-binds the same maps.
        binding?.rvOuList?.adapter = object : RecyclerView.Adapter<OuViewHolder>() {
            override fun getItemViewType(position: Int): Int {
                return position
            }

            override fun getItemCount(): Int {
                return ouList.size
            }

            override fun onBindViewHolder(holder: OuViewHolder, position: Int) {
                val ou = ouList[position]
                holder.binding.ouName.text = ou["fullouname"]
                // The map whose isLogin equals "1" is drawn highlighted with its mark shown; every
                // other row gets the grey colour and a hidden mark, which also resets recycled
                // holders.
                if (TextUtils.equals(ou["isLogin"], "1")) {
                    holder.binding.ouName.setTextColor(Color.parseColor("#1C58E6"))
                    holder.binding.loginMark.visibility = View.VISIBLE
                } else {
                    holder.binding.ouName.setTextColor(ContextCompat.getColor(holder.binding.ouName.context, R.color.grey_2E3034))
                    holder.binding.loginMark.visibility = View.INVISIBLE
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OuViewHolder {
                val holder = OuViewHolder(OuItemBinding2.inflate(layoutInflater, parent, false))
                // layoutPosition is read at click time, not when the holder is created, so a
                // recycled holder switches to the unit it now shows. The presenter gets that map's
                // ouguid, and then the panel closes.
                holder.binding.root.setOnClickListener {
                    val clickedOu = ouList[holder.layoutPosition]
                    presenter?.changeOU(clickedOu["ouguid"])
                    toggleOuList()
                }
                return holder
            }
        }
    }

    /**
     * Runs once from onActivityCreated, after showLogout is set; header views, the unit panel
     * background and the logout button all forward to onClick.
     */
    override fun initView() {
        pageControl?.getNavBar()?.applyStyle()
        binding?.apply {
            tvHead.setOnClickListener { onClick(it) }
            ivHead.setOnClickListener { onClick(it) }
            tvDisplayname.setOnClickListener { onClick(it) }
            ivCard.setOnClickListener { onClick(it) }
            flOuList.setOnClickListener { onClick(it) }
            if (showLogout) {
                btnLogout.visibility = View.VISIBLE
                btnLogout.setOnClickListener { onClick(it) }
            } else {
                btnLogout.visibility = View.GONE
            }

            rvModules.layoutManager = LinearLayoutManager(context)
            // The adapter is created by name and cast, so the factory must return a
            // MineModuleAdapter for this key or the cast throws ClassCastException.
            val mineModuleAdapter = AdapterFactory.adapter.createAdapter(
                "MineModuleAdapter",
                getItems()
            ) as MineModuleAdapter
            rvModules.adapter = mineModuleAdapter
            // onClick matches the clicked view's id against the setting_item ids, so the adapter's
            // item views must carry those ids; a null view is ignored.
            mineModuleAdapter.itemClickListener = ItemClickListener { adapter, view, position ->
                if (view != null) {
                    onClick(view)
                }
            }
        }

    }

    /**
     * The presenter is looked up by name with the page control and this fragment as its view; a
     * subclass can override this to supply another one.
     */
    open fun createPresenter(): IMainMine.IPresenter {
        return AdapterFactory.presenter.newInstance(
            "MainMinePresenter",
            pageControl,
            this
        ) as IMainMine.IPresenter
    }

    /**
     * flOuList visibility is the only open/closed state, so callers toggle without tracking it.
     * Both directions animate rvOuList over 200 ms through alpha and a 100 px vertical slide. The
     * arrow's rotation is 180 while open and 0 while closed.
     */
    open fun toggleOuList() {
        if (binding == null) {
            return
        }
        if (binding?.flOuList!!.visibility == View.VISIBLE) {
            //关闭
            val set = AnimatorSet()
            set.playTogether(
                ObjectAnimator.ofFloat(binding?.rvOuList, "alpha", 1f, 0.7f, 0f),
                ObjectAnimator.ofFloat(binding?.rvOuList, "translationY", 0f, -100f)
            )
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) { //最后才设置隐藏
                    super.onAnimationEnd(animation)
                    binding?.flOuList!!.visibility = View.INVISIBLE
                }
            })
            set.setDuration(200).start()
            // The arrow resets at once instead of waiting for the animation to finish.
            binding?.ivShowOus?.rotation = 0f
        } else {
            //打开
            binding?.flOuList!!.visibility = View.VISIBLE
            binding?.ivShowOus?.rotation = 180f
            val set = AnimatorSet()
            set.playTogether(
                ObjectAnimator.ofFloat(binding?.rvOuList, "alpha", 0f, 0.7f, 1f),
                ObjectAnimator.ofFloat(binding?.rvOuList, "translationY", -100f, 0f)
            )
            set.setDuration(200).start()
        }
    }

    /**
     * Reads the unit name from the provider's user info and re-binds the existing rows; event 4113
     * triggers it.
     */
    open fun refreshOuName() {
        val ouName = commonInfoProvider.userInfo.optString("ouname")
        binding?.tvOu?.text = ouName
        binding?.rvOuList?.adapter?.notifyDataSetChanged()
    }

    /**
     * The layout is inflated here and its root handed to setLayout. EventBus registration comes
     * before the presenter exists, and start is called last so its callbacks find the binding and
     * listeners in place.
     */
    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding = MainSettingBinding.inflate(layoutInflater)
        setLayout(binding!!.root)
        EventBus.getDefault().register(this)
        // When present, the argument must be a Boolean, or the cast throws.
        if (arguments != null && arguments!!.get("show_logout") != null) {
            showLogout = arguments!!["show_logout"] as Boolean
        }
        presenter = createPresenter()
        initView()
        presenter?.start()
    }

    /**
     * Single dispatcher for the header, setting entries, unit panel and logout. Navigation and
     * toast branches also close the drawer through drawerParent, unit-panel clicks only toggle,
     * and logout waits for the dialog.
     */
    open fun onClick(v: View) {
        val id = v.id
        // 头像
        if (id == R.id.tv_head || id == R.id.iv_head || id == R.id.tv_displayname) {
            PageRouter.getsInstance().build("/activity/personalinfo")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(activity)
            drawerParent?.closeDrawer()
        } else if (id == R.id.iv_card) {
            // The card and feedback entries only show a toast from a string resource.
            ToastUtils.show(pageControl.context, pageControl.activity.getString(R.string.mini_mycard), false)
            drawerParent?.closeDrawer()
        } else if (id == R.id.setting_item_file) {
            FileManageActivity.go(pageControl.context)
            drawerParent?.closeDrawer()
        } else if (id == R.id.setting_item_device) {
            ChatDeviceFragment.openChat(pageControl)
            drawerParent?.closeDrawer()
        } else if (id == R.id.setting_item_safe) {
            PageRouter.getsInstance().build("/activity/securitysetting").navigation(pageControl.context)
            drawerParent?.closeDrawer()
        } else if (id == R.id.setting_item_setting) {
            PageRouter.getsInstance().build("/activity/systemsetting")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .withBoolean("show_logout", showLogout).navigation(activity)
            drawerParent?.closeDrawer()
        } else if (id == R.id.setting_item_feedback) {
            ToastUtils.show(pageControl.context, pageControl.activity.getString(R.string.mini_feedback), false)
            drawerParent?.closeDrawer()
        } else if (id == R.id.setting_item_about) {
            PageRouter.getsInstance().build("/activity/aboutActivity").navigation()
            drawerParent?.closeDrawer()
        } else if (id == R.id.iv_show_ous || id == R.id.tv_ou || id == R.id.fl_ou_list) {
            toggleOuList()
        } else if (id == R.id.btn_logout) {
            // The third argument is the confirm action that performs logout.
            DialogHelper.showConfirm(
                pageControl.context,
                pageControl.context.getString(R.string.prompt),
                pageControl.context.getString(R.string.user_quit),
                { dialog: DialogInterface?, which: Int ->
                    if (commonInfoProvider.pluginEnable("epointpush")) {
                        // With the push plugin enabled, the component router is first asked to
                        // unregister push. Logout runs in both onFailure and onResponse, so a
                        // failed unregister does not block quitting.
                        val map: MutableMap<String, String> = HashMap()
                        map["method"] = "unRegisterPush"
                        ComponentRouter.getInstance().routePathWithData(
                            pageControl.context, "epointpush.provider.operation",
                            map, object : ResponseCallback<JsonObject> {
                                override fun onFailure(errorCode: Int, errorMsg: String, arg: JsonObject?) {
                                    EpointAppManager.getInstance().quitLogin()
                                }

                                override fun onResponse(jsonObject: JsonObject?) {
                                    EpointAppManager.getInstance().quitLogin()
                                }
                            }
                        )
                    } else {
                        // Without the plugin, logout happens directly.
                        EpointAppManager.getInstance().quitLogin()
                    }
                },
                null
            )
        }
    }

    /**
     * Unregisters from EventBus to match the registration in onActivityCreated, then tells the
     * presenter to release.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        pageControl = null
        presenter?.onDestroy()
    }

    /**
     * Delivered on the main thread because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onReceiveMsg(msg: EventMessage) {
        if (4097 == msg.code) { // 导航栏文字颜色
            val jsonObject = msg.data
            if (jsonObject != null) {
                // Only events whose android field names this route change the status bar: a
                // bartxtcolor read as 0 selects non-light, any other integer selects light.
                // Example: 1 gives setLightStatusBar(true).
                if (TextUtils.equals(jsonObject["android"].toString(), "/fragment/mainsetting")) {
                    val txtcolor = ValueUtils.getInt(jsonObject["bartxtcolor"]?.toString(), 0)
                    if (txtcolor == 0) {
                        pageControl.setLightStatusBar(false)
                    } else {
                        pageControl.setLightStatusBar(true)
                    }
                }
                // Any event with code 4097 and data closes an open unit panel, whether or not it
                // names this route.
                if (binding != null && binding?.flOuList?.visibility == View.VISIBLE) {
                    toggleOuList()
                }
            }
        } else if (4098 == msg.code || 28673 == msg.code) { //更新用户信息
            if (binding == null) {
                return
            }
            // The head view's tag is compared as text with the provider's current URL, and the
            // head reloads only when they differ.
            val myHeadUrl = binding!!.ivHead.tag.toString()
            val newheadUrl = commonInfoProvider.myHeadUrl
            if (!TextUtils.equals(myHeadUrl, newheadUrl)) {
                HeadImageHelper.loadHead(
                    binding!!.ivHead,
                    binding!!.tvHead,
                    binding!!.tvDisplayname.text.toString(),
                    newheadUrl,
                    -1,
                    0
                )
            }
            binding?.tvDisplayname?.text = commonInfoProvider.userInfo.optString("displayname")
            val ouname = commonInfoProvider.userInfo.optString("ouname")
            val oldOuname = binding?.tvOu?.text.toString()
            // ouChangedSuccess fires only when the unit text really changes, so repeated events
            // with the same name do not notify the presenter again.
            if (!TextUtils.equals(oldOuname, ouname)) {
                binding?.tvOu?.text = ouname
                presenter?.ouChangedSuccess()
            }
        } else if (4113 == msg.code) { // 刷新部门名称
            refreshOuName()
        }
    }
}
