/*
 * Shows the instant-messaging conversation list in a swipeable recycler view, with a status area
 * above it for the IM connection and the desktop login state. In onViewCreated it takes its
 * presenter from a parent MainMessageFragment, builds the views and asks the presenter to validate
 * the IM session. User clicks, menu actions and resume refreshes are forwarded to that presenter.
 * The public show, hide and list methods update the status rows and the adapter. The two bindings,
 * the adapter and the loading animation are created once per view and shared by those methods, so
 * onCreateView and initView must run before any of them.
 */
package app.main.message.im

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R
import com.quaralia.app.adapter.BaseMainMessageAdapter
import com.quaralia.app.impl.IMainMessage.IPresenter
import com.quaralia.app.v820.main.message.SwipeMessageListAdapter
import com.quaralia.pagerouter.annotation.Route
import com.google.gson.JsonObject

import app.databinding.MainMessageBinding
import app.databinding.MessageStatusBinding
import app.factory.AdapterFactory
import com.base.app.helper.UserConfig
import app.main.message.swipe.MenuClickListener
import app.startup.AppContext
import app.router.ComponentRouter
import app.core.ui.base.BaseFragment
import platform.mobile.ui.base.control.EmptyViewHelper
import platform.mobile.ui.widget.recycler.DividerItemDecoration
import platform.mobile.ui.widget.recycler.ItemClickListener

import app.contact.MainMessageFragment

@Route(path = "/fragment/msg_im")
open class MessageImFragment : BaseFragment() {
    /**
     * Set only when the parent fragment is a MainMessageFragment; otherwise it stays null and
     * every presenter call below does nothing.
     */
    var presenter: IPresenter? = null
        private set
    lateinit var binding: MainMessageBinding
    lateinit var messageStatusBinding: MessageStatusBinding
    var loadingAnimation: Animation? = null
        private set

    var messageAdapter: SwipeMessageListAdapter? = null
        private set

    /**
     * Lets updateOnResume skip the first onResume, which comes right after onViewCreated has
     * already called validateIm.
     */
    private var firstResume: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base view is returned, while the inflated message layout is passed to setLayout; the
        // status binding binds to that same root, so both bindings refer to one view tree.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding = MainMessageBinding.inflate(layoutInflater)
        messageStatusBinding = MessageStatusBinding.bind(binding.root)
        setLayout(binding.root)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        updateOnResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val parentFragment = parentFragment
        if (parentFragment is MainMessageFragment) {
            // The same presenter object is shared with the parent rather than created here, so
            // both fragments drive one presenter state.
            presenter = parentFragment.presenter
        }

        initView()
        // Runs after initView so the status rows and the adapter exist if the presenter reports
        // back.
        presenter?.validateIm()
    }

    open fun initView() {
        pageControl.getNavBar().hide()
        // The status page switches between the flStatus container and the message list; the empty
        // state is shown at once and stays until setMessageList receives items.
        pageControl.setStatusPage(EmptyViewHelper(pageControl, binding.flStatus, binding.rvMessage))
        setupRecyclerView()

        // Shared by the connecting, relogin and login states; showLoginError clears it.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.frm_loading_animation)

        messageStatusBinding.llImStatus.setOnClickListener { onLoginButtonClick(it) }
        messageStatusBinding.llPcStatus.setOnClickListener { onLogoutButtonClick(it) }
        pageControl.getStatusPage().showStatus(R.mipmap.micro_message_icon_empty, AppContext.application.getString(R.string.msg_empty))
    }

    open fun setupRecyclerView() {
        val listener = ItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        val menuListener = MenuClickListener { view, position, menuPosition -> onMenuClick(view, position, menuPosition) }
        // The adapter is built by name through the factory with an empty list; a null result
        // leaves messageAdapter null, and every later adapter call then does nothing.
        messageAdapter = AdapterFactory.createAdapter("SwipeMessageListAdapter", java.util.ArrayList<Any>()) as SwipeMessageListAdapter?
        messageAdapter?.setSwipeEnabled(true)
        messageAdapter?.setItemClickListener(listener)
        messageAdapter?.setOnMenuClickListener(menuListener)

        // Zero durations and no change animations make full rebinds and item removals redraw at
        // once.
        val itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        itemAnimator.setSupportsChangeAnimations(false)
        itemAnimator.setAddDuration(0)
        itemAnimator.setRemoveDuration(0)
        itemAnimator.setMoveDuration(0)

        binding.rvMessage.apply {
            this.adapter = messageAdapter
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            this.itemAnimator = itemAnimator
            addItemDecoration(DividerItemDecoration())
        }
    }

    @SuppressLint("SetTextI18n")
    open fun showPcOnlineStatus(deviceString: String, loginText: String, mobileNotifyText: String) {
        val statusTV = messageStatusBinding.tvPcStatus
        statusTV.text = "电脑端 $loginText $mobileNotifyText"
        messageStatusBinding.llPcStatus.visibility = View.VISIBLE
        messageStatusBinding.pcStatusDivider.visibility = View.VISIBLE
    }

    open fun setMessageList(obj: List<Map<String, Any>>) {
        messageAdapter?.run {
            if (obj.isEmpty()) {
                val lp = binding.flStatus.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    // Pushes the status view down by the PC status row's current height so it does
                    // not sit under that row; a hidden row has a height of 0.
                    lp.topMargin = messageStatusBinding.llPcStatus.height
                }
                pageControl.getStatusPage().showStatus(R.mipmap.micro_message_icon_empty, AppContext.application.getString(R.string.msg_empty))
            } else {
                pageControl.getStatusPage().hideStatus()
                // Replaces all data and rebinds every row, then asks the presenter to refresh the
                // head photos.
                messageAdapter?.setData(obj)
                messageAdapter?.notifyDataSetChanged()
                presenter?.updateHeadPhoto(false)
            }
        }
    }

    private fun onItemClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) {
        var data: Map<String, Any>? = null
        // Only a BaseMainMessageAdapter can supply the row's map; with any other adapter type the
        // click does nothing.
        if (adapter is BaseMainMessageAdapter) {
            data = adapter.getItem(position)
        }
        data?.run { presenter?.onClickMessageItem(data) }
    }

    private fun onMenuClick(view: View, position: Int, menuPosition: Int) {
        val data: Map<String, Any>? = messageAdapter?.getItem(position)
        // The tag of the tapped menu button is the action code passed to the presenter; a tag that
        // is not an Int, or a missing row, skips the call, but the open swipe menu is closed
        // either way.
        val tag = view.tag
        if (tag is Int) {
            if (data != null) {
                presenter?.onClickMenu(data, tag)
            }
        }
        binding.rvMessage.closeMenu()
    }

    open fun updateMessage(dataItem: Map<String, Any>) {
        // Removes the given item from the adapter; how a match is found is up to the adapter.
        messageAdapter?.removeItem(dataItem)
    }

    open fun showConnectingStatus() {
        messageStatusBinding.run {
            ivImStatus.startAnimation(loadingAnimation)
            ivImStatus.setImageResource(R.mipmap.img_loading_footer)
            // The gray tint marks the icon as still in progress; showLoginError removes it.
            ivImStatus.setColorFilter(Color.GRAY)
            tvImStatus.setText(R.string.im_connecting)
            llImStatus.visibility = View.VISIBLE
            imStatusDivider.visibility = View.VISIBLE
        }
    }

    open fun showReloginStatus() {
        messageStatusBinding.run {
            ivImStatus.startAnimation(loadingAnimation)
            ivImStatus.setImageResource(R.mipmap.img_loading_footer)
            ivImStatus.setColorFilter(Color.GRAY)
            // Same as showConnectingStatus apart from the text.
            tvImStatus.setText(R.string.ccim_relogin)
            llImStatus.visibility = View.VISIBLE
            imStatusDivider.visibility = View.VISIBLE
        }
    }

    /**
     * Returns null when there is no presenter, so a caller can tell whether an update was
     * requested.
     */
    open fun hideStatusAndUpdate(): Unit? {
        messageStatusBinding.run {
            llImStatus.visibility = View.GONE
            imStatusDivider.visibility = View.GONE
        }
        return presenter?.updateIMMsg()
    }

    open fun addMessage(dataItem: Map<String, Any>) {
        messageAdapter?.refreshItem(dataItem)
    }

    open fun loginSuccess() {
        // Clears the IM status and reloads the messages before asking for the desktop login state.
        hideStatusAndUpdate()
        presenter?.getPCStatus()
    }

    open fun showLoadingLogin() {
        messageStatusBinding.run {
            // Returns early when the connecting text is already shown, so a login message does not
            // replace it.
            if (TextUtils.equals(tvImStatus.text, getString(R.string.im_connecting))) {
                return
            }
            ivImStatus.startAnimation(loadingAnimation)
            ivImStatus.setImageResource(R.mipmap.img_loading_footer)
            ivImStatus.setColorFilter(Color.GRAY)

            tvImStatus.setText(R.string.ccim_login)
            llImStatus.visibility = View.VISIBLE
            imStatusDivider.visibility = View.VISIBLE
        }
    }

    open fun onLoginFailed() {
        showLoginError()
    }

    open fun showLoginError() {
        messageStatusBinding.run {
            // Stops the spinner and removes the gray tint so the error icon shows in its own
            // colors; the row stays clickable, so tapping it retries through startIMLogin.
            ivImStatus.clearAnimation()
            ivImStatus.setImageResource(R.mipmap.img_im_status_error)
            ivImStatus.clearColorFilter()

            tvImStatus.setText(R.string.ccim_login_error)
            llImStatus.visibility = View.VISIBLE
            imStatusDivider.visibility = View.VISIBLE
        }
    }

    private fun onLoginButtonClick(view: View?) {
        startIMLogin()
    }

    private fun onLogoutButtonClick(view: View?) {
        logoutPc()
    }

    open fun startIMLogin() {
        showReloginStatus()
        presenter?.loginIM()
    }

    open fun logoutPc() {
        // Acts only when multiple devices are enabled; the IM plugin is asked through the router
        // to open its desktop logout page, and the result is ignored.
        if (UserConfig.getInstance().enableMulti()) {
            val params = HashMap<String, String>(1)
            params["method"] = "goLogoutPC"
            ComponentRouter.getInstance().routeWithData(context, UserConfig.getInstance().getImPluginName(), "provider", "openNewPage", params, EmptyResponseCallback())
        }
    }

    // Refreshes IM messages on every resume except the first one
    open fun updateOnResume() {
        if (!firstResume) {
            presenter?.updateIMMsg()
        }
        firstResume = false
    }

    open fun onPcStatusReceived(jsonObject: JsonObject) {
        val loginText = getString(R.string.ccim_login_pc)
        val state = jsonObject.get("state").asString
        val deviceString = jsonObject.get("devicestring").asString
        val mobileNotifyFlag = jsonObject.get("mutmobilenoti").asString
        // A mute flag of "0" adds a comma and the mobile-notify text, and any other value gives an
        // empty suffix; a state of "1" shows the desktop row, and anything else hides it.
        val mobileNotifyText = if (TextUtils.equals(mobileNotifyFlag, "0")) "," + getString(R.string.ccim_mobile_notify) else ""
        if (TextUtils.equals(state, "1")) {
            showPcOnlineStatus(deviceString, loginText, mobileNotifyText)
        } else {
            hidePcStatus()
        }
    }

    open fun hidePcStatus() {
        messageStatusBinding.run {
            llPcStatus.visibility = View.GONE
            pcStatusDivider.visibility = View.GONE
        }
    }

    open fun refreshList() {
        // Rebinds all rows from the adapter's current data without changing that data.
        messageAdapter?.notifyDataSetChanged()
    }
}
