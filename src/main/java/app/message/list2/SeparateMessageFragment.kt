package app.message.list2

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R
import com.quaralia.app.bean.TabsBean
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.quaralia.app.v820.main.message_refactor.DragView
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageTopAdapter
import com.quaralia.app.view.MainActivity
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.FrmFragmentActivity
import com.google.gson.JsonObject

import app.service.ServiceLocator
import app.router.ComponentRouter
import app.startup.AppContext
import app.startup.ConfigStore
import app.device.DensityUtils
import app.contact.MessageHistoryFragment
import app.message.im.ImMessageListFragment
import app.notice.ui.RefactorMsgNoticeFragment

import app.databinding.PopupMoreBinding
import app.factory.AdapterFactory
import app.request.MessageActionRequest
import lib.core.app.util.PrefKeys
import com.base.app.helper.UserConfig
import app.base.AppBaseFragment
import com.base.app.ui.util.PhotoUtils
import app.callback.ResponseCallback
import app.event.EventMessage
import app.util.ValueUtils

import app.device.DeviceUtils
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.ThreadMode

@Route(path = "/fragment/separateMessage")
open class SeparateMessageFragment : AppBaseFragment() {
    var topAdapter: RefactorMessageTopAdapter? = null
    private var disposable: Disposable? = null
    private var popup: QMUIPopup? = null
    var dragAdapter: RefactorMessageTopAdapter? = null
        private set
    lateinit var showCircle: Array<String?>
    lateinit var dragView: DragView

    open fun dispatchMessage(isTyped: Boolean, messageBean: BaseMessageBean) {
        // The first attached child of the right kind handles the message: typed messages go to the
        // IM list, others to the notice list. If neither is attached, nothing opens.
        for (f in childFragmentManager.fragments) {
            if (isTyped && f is ImMessageListFragment) {
                f.openMessage(messageBean)
                return
            }

            if (!isTyped && f is RefactorMsgNoticeFragment) {
                f.openMessage(messageBean)
                return
            }
        }
    }

    open fun openChatting(base: BaseMessageBean) {
        val map = mapOf(
            "method" to "goChatting",
            "sequenceid" to base.msgId,
            "name" to base.msgTitle,
            "usertype" to base.msgType
        )
        ComponentRouter.getInstance().routeWithData(
            context,
            UserConfig.getInstance().getIMPluginName(),
            "provider",
            "openNewPage",
            map,
            null
        )
        // Only msgType "1" also sends a MessageActionRequest after the chat opens. A failure
        // leaves the chat open with no further handling.
        if (base.msgType == "1") {
            val request = MessageActionRequest(AppContext.application, "", base.msgId, false)
            request.call(object : ResponseCallback<JsonObject> {
                override fun onFailure(code: Int, message: String?, response: JsonObject?) {
                    "onFailure: $message"
                }

                override fun onResponse(response: JsonObject?) {
                    request.complete()
                }
            })
        }
    }

    open fun onClickItem(adapter: RecyclerView.Adapter<*>, view: View, position: Int) {
        if (adapter is RefactorMessageTopAdapter) {
            // The expand cell toggles the drag view on the adapter's display mode: mode 1 hides
            // it, and any other mode shows it.
            if (adapter.isExpandItem(position)) {
                if (adapter.displayMode() == 1) {
                    hideDragView()
                } else {
                    showDragView()
                }
            } else {
                val bean: BaseMessageBean = adapter.dataList[position] as BaseMessageBean
                if (!MessageHelper.isTypedMessage(bean)) {
                    openMessage(bean)
                } else {
                    openChatting(bean)
                }
            }
        }
    }

    open fun openMessage(bean: BaseMessageBean) {
        val messageShow = ConfigStore.getString(PrefKeys.MESSAGE_SHOW)
        // A non-empty stored setting overrides the resource default. On that path only the exact
        // value "0" matches.
        val openInFragment = if (TextUtils.isEmpty(messageShow)) {
            "0".contains(getString(R.string.message_show))
        } else {
            "0".contains(messageShow)
        }
        // A match opens MessageHistoryFragment inside FrmFragmentActivity. Any other value routes
        // to /activity/messagehistory. Both pass the same typeid and typename.
        if (openInFragment) {
            val bundle = Bundle()
            bundle.putString("typeid", bean.typeId)
            bundle.putString("typename", bean.typeName)
            FrmFragmentActivity.go(context, MessageHistoryFragment::class.java, bundle)
        } else {
            PageRouter.getsInstance()
                .build("/activity/messagehistory")
                .withString("typeid", bean.typeId)
                .withString("typename", bean.typeName)
                .navigation(context)
        }
    }

    open fun openSearch() {
        PageRouter.getsInstance().build("/func/search").withTarget(this).navigation(activity)
    }

    open fun refreshTips() {
        setTabTips(showCircle)
        val mainActivity = activity
        if (mainActivity is MainActivity) {
            // Adds every tab's tip into one number for the main activity badge. For example, tips
            // "3" and "5" give 8.
            var total = 0
            showCircle.forEach {
                total += ValueUtils.toInt(it, 0)
            }
            mainActivity.setTips(this, total)
        }
    }

    open fun refreshChildFragments() {
        // Only the first notice fragment found is refreshed.
        for (f in childFragmentManager.fragments) {
            if (f is RefactorMsgNoticeFragment) {
                f.refreshData()
                break
            }
        }
    }

    open fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    open fun registerPush() {
        // Push is registered only for a logged-in user. The epointpush plugin takes precedence,
        // and the push plugin is used only when epointpush is disabled.
        if (ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin()) {
                /* 注册推送 */
            if (ServiceLocator.getService(ICommonInfoProvider::class.java).pluginEnable("epointpush")) {
                val map = HashMap<String, String>()
                map["method"] = "registerPush"
                ComponentRouter.getInstance().routePathWithData(
                    AppContext.application,
                    "epointpush.provider.operation", map, null
                )
            }
            else if (ServiceLocator.getService(ICommonInfoProvider::class.java).pluginEnable("push")) {
                val map = HashMap<String, String>()
                map["method"] = "registerXG"
                ComponentRouter.getInstance().routePathWithData(
                    AppContext.application,
                    "push.provider.operation", map, null
                )
            }
        }
    }

    open fun updateTabTips(tabName: String, tips: String) {
        val indexOf = getTabController().getTabNames().indexOf(tabName)
        // indexOf gives -1 for an unknown tab name. The range check drops such updates, and also
        // any index past the array, instead of throwing.
        if (indexOf in 0 until showCircle.size) {
            showCircle[indexOf] = tips
        }
    }

    open fun showDragView() {
        (activity as? MainActivity)?.binding?.tabContainer?.visibility = View.GONE
        dragView.visibility = View.VISIBLE
        // Slides the overlay content from 100 px below its resting place up to 0 over 300 ms.
        val translationY =
            ObjectAnimator.ofFloat(dragView.binding.contentLayout, "translationY", 100f, 0f).apply {
                duration = 300L
            }
        translationY.start()
    }

    open fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)

        }
    }

    open fun initView() {
        initPopup()

        binding.ivSearch.setImageResource(R.drawable.msg_btn_search)
        binding.ivMore.setImageResource(R.drawable.msg_btn_more)
        binding.ivSearch.setOnClickListener {
            openSearch()
        }
        binding.ivMore.setOnClickListener {
            popup?.show(binding.ivMore)
            popup?.dimAmount(0.3f)
        }
        dragAdapter = (AdapterFactory.instance.createAdapter("RefactorMessageTopAdapter", context, 1) as RefactorMessageTopAdapter).apply {
            setShowUnread(true)
            setShowExpand(true)
        }.apply {
            setOnItemClick { adapter, view, position ->
                onClickItem(adapter, view, position)
            }
        }
        // dragView must exist before hideDragView and initTopLayout run below, because both use
        // this lateinit field.
        dragView = DragView(context!!).apply {
            setBackgroundColor(Color.parseColor("#aa000000"))
            setAdapter(dragAdapter!!)
            setRvMaxHeight(DeviceUtils.getScreenHeight(activity)*1/2)
            binding.root.setOnClickListener {
                hideDragView()
            }
            setTriggerEvent {
                // it is a position in dragAdapter's data list, not in topAdapter's.
                val bean: BaseMessageBean = dragAdapter!!.dataList[it] as BaseMessageBean
                dispatchMessage(MessageHelper.isTypedMessage(bean), bean)
            }
        }
        // The overlay starts hidden and the operation area visible.
        hideDragView()
        initTopLayout()
    }

    override fun createTabs(): MutableList<TabsBean> {
        val tabs = mutableListOf<TabsBean>()
        // Tab order is IM (only with IM auth), then notices, then pinned (only when enabled).
        // tabguid is the localized display name, and 3006 events match tabs by that name.
        if (UserConfig.getInstance().isIMAuth) {
            tabs.add(TabsBean().apply {
                type = "0"
                name = getString(R.string.msg_im_title)
                tabguid = name
                android = "/fragment/refactor_msg_im"
            })
        }
        tabs.add(TabsBean().apply {
            type = "0"
            name = getString(R.string.msg_notic_title)
            tabguid = name
            android = "/fragment/refactor_msg_notice"
        })
        if (UserConfig.getInstance().enablePin()) {
            tabs.add(TabsBean().apply {
                type = "0"
                name = getString(R.string.msg_pin_title)
                tabguid = name
                android = "/fragment/pinmessage"
            })
        }
        // One tip slot per tab, in the same order as the returned list. updateTabTips finds a slot
        // by the tab's position in getTabNames(), so this array must be recreated whenever the tab
        // set changes.
        showCircle = arrayOfNulls(tabs.size)
        return tabs
    }

    open fun initTopLayout() {
        // A view can have only one parent, so tabContainer must leave root before it is re-added
        // below the top grid. addView would throw otherwise.
        binding.root.removeView(binding.tabContainer)
        binding.root.addView(
            FrameLayout(context!!).apply {

                addView(
                    LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                        val scaleList = RecyclerView(context).apply {
                            id = R.id.message_top_scale_container
                            // Items may draw into the 24.5/16.5 dp padding and outside their own
                            // bounds. The list does not take part in nested scrolling with its
                            // parent.
                            clipToPadding = false
                            clipChildren = false
                            overScrollMode = View.OVER_SCROLL_NEVER
                            topAdapter = (AdapterFactory.instance.createAdapter(
                                "RefactorMessageTopAdapter",
                                context,
                                0
                            ) as RefactorMessageTopAdapter).apply {
                                setShowUnread(true)
                                setShowExpand(true)
                            }

                            setPadding(PhotoUtils.dp2px(24.5F), PhotoUtils.dp2px(16.5F), PhotoUtils.dp2px(24.5F), 0)
                            setHasFixedSize(true)
                            isNestedScrollingEnabled = false
                            adapter = topAdapter
                            topAdapter?.apply {
                                setOnItemClick { adapter, view, position ->
                                    onClickItem(adapter, view, position)
                                }
                            }
                            // The span count comes from the adapter created just above. The
                            // fallback of 1 applies only if it is absent.
                            layoutManager =
                                GridLayoutManager(context, topAdapter?.spanCount() ?: 1)

                        }
                        addView(
                            scaleList,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        )
                        addView(
                            binding.tabContainer,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        )
                    },
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                // Added after the list column in the FrameLayout, so the full-size drag view draws
                // over the grid and tabs when visible.
                addView(
                    dragView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            },
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    open fun hideDragView() {
        (activity as? MainActivity)?.binding?.tabContainer?.visibility = View.VISIBLE
        dragView.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        topAdapter?.release()
        // The delayed push-registration handle from onViewCreated is disposed and then cleared,
        // along with releasing the top adapter.
        disposable?.dispose()
        disposable = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onReceiveMsg(event: EventMessage) {
        if (4097 == event.code && event.data != null && TextUtils.equals(
                event.data.get("android").toString(),
                "/fragment/separateMessage"
            )
        ) {
            // A missing or unparsable bartxtcolor counts as 0, which passes false to
            // setBarTextDark. Any non-zero value passes true.
            val barTxtColor = ValueUtils.toInt(event.data["bartxtcolor"], 0)
            pageControl?.setLightStatusBar(barTxtColor != 0)
        } else if (3006 == event.code) {
            val tabName = event.data["tabname"].toString()
            val tabTip = event.data["num"].toString()
            updateTabTips(tabName, tabTip)
            refreshTips()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        registerEventBus()
        // Push registers at once only when the launching intent carries fromlogin == 1.
        val hasLogin = (activity?.intent?.getIntExtra("fromlogin", 0) == 1)
        if (hasLogin) {
            registerPush()
        } else {
            // Not opened right after login: register push one minute later
            disposable = Observable.just(1).delay(1, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                        registerPush()
                }
        }
    }



    open fun initPopup() {
        val popupBinding = PopupMoreBinding.inflate(layoutInflater)
        popupBinding.root.layoutParams =
            FrameLayout.LayoutParams(DensityUtils.dp2px(popupBinding.root.context, 120f), ViewGroup.LayoutParams.WRAP_CONTENT)
        popupBinding.llScan.setOnClickListener {
            popup?.dismiss()
            PageRouter.getsInstance().build("/func/scan").withTarget(this@SeparateMessageFragment).navigation()
        }
        // Matches createTabs: without IM auth there is no IM tab and no create-group entry.
        if (!UserConfig.getInstance().isIMAuth) {
            popupBinding.llCreateGroup.visibility = View.GONE
        }
        popupBinding.llCreateGroup.setOnClickListener {
            popup?.dismiss()
            PageRouter.getsInstance().build("/func/createGroup").withTarget(this@SeparateMessageFragment).navigation()
        }
        popupBinding.llNoticeSetting.setOnClickListener {
            popup?.dismiss()
            PageRouter.getsInstance().build("/activity/notice_setting")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .navigation(activity)
        }
        // The click listeners above read popup when clicked, by which time it has been assigned
        // here.
        popup = QMUIPopups.popup(pageControl.context).preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
        popup?.offsetX(DensityUtils.dp2px(-10f))
        popup?.view(popupBinding.root)
    }

}
