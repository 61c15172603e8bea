/*
 * Shows a message list in a swipeable RecyclerView. It borrows its presenter from a parent
 * MainMessageFragment. onCreateView inflates the binding first; onViewCreated then takes the
 * presenter and calls initView, which sets up the status page and the list. The presenter drives
 * the content through showMessageList, addDataItem and updateDataItem, and receives row clicks,
 * swipe-menu clicks and EventBus events. If the parent is not a MainMessageFragment, the presenter
 * stays null and every call made through it does nothing.
 */
package g.f.a.v.c.d.notice

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.event.EventMessage
import app.startup.AppContext
import app.util.ValueUtils
import app.factory.AdapterFactory
import app.platform.main.databinding.FragmentMessageBinding
import app.contact.MainMessageFragment
import app.main.message.swipe.MenuClickListener
import app.core.ui.base.BaseFragment
import platform.mobile.ui.base.control.EmptyViewHelper
import platform.mobile.ui.widget.recycler.DividerItemDecoration
import platform.mobile.ui.widget.recycler.ItemClickListener
import com.quaralia.app.R
import com.quaralia.app.adapter.BaseMainMessageAdapter
import com.quaralia.app.impl.IMainMessage
import com.quaralia.app.v820.main.message.SwipeMessageListAdapter
import com.quaralia.pagerouter.annotation.Route
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/fragment/msg_notice")
open class NoticeFragment : BaseFragment() {
    /**
     * This stays null until initRecyclerView runs. It also stays null if the factory returns null.
     */
    private var adapter: SwipeMessageListAdapter? = null
    private var presenter: IMainMessage.IPresenter? = null
    private lateinit var binding: FragmentMessageBinding
    private lateinit var loadingAnimation: Animation

    /**
     * Switches between the empty status and the list after the adapter update. If the adapter is
     * null, dataList?.size is null, which is not equal to 0, so the status is hidden.
     */
    fun addDataItem(dataItem: Map<String, Any>) {
        adapter?.removeItem(dataItem)
        if (adapter?.dataList?.size == 0) {
            pageControl?.getStatusPage()?.showStatus(R.mipmap.load_icon_wxx, AppContext.application.getString(R.string.msg_empty))
        } else {
            pageControl?.getStatusPage()?.hideStatus()
        }
    }

    fun getBinding(): FragmentMessageBinding {
        return binding
    }

    fun getAdapter(): SwipeMessageListAdapter? {
        return adapter
    }

    fun getPresenter(): IMainMessage.IPresenter? {
        return presenter
    }

    fun initRecyclerView() {
        // The listener's first argument is cast to BaseMainMessageAdapter. If the cast fails, or
        // no item is found at that position, nothing is forwarded.
        val clickListener = ItemClickListener { rv, _, position ->
            val itemBean = (rv as? BaseMainMessageAdapter)?.getItem(position) as MutableMap<String, Any>?
            if (null != itemBean) {
                presenter?.onClickMessageItem(itemBean)
            }
        }
        val menuClickListener: MenuClickListener = object : MenuClickListener {
            override fun onClickMenu(view: View?, index: Int, position: Int) {
                // The item is looked up by index. The menu view's tag must be an Int to be
                // forwarded as the menu action. The menu is always closed, even when nothing is
                // forwarded.
                val itemBean = adapter?.getItem(index) as MutableMap<String, Any>?
                val flag = view?.tag
                if (flag is Int && null != itemBean) {
                    presenter?.onClickMenu(itemBean, flag)
                }
                binding.recyclerView.closeMenu()
            }
        }
        // The adapter is created by name through the factory, starting from an empty list.
        adapter = AdapterFactory.instance.createAdapter("SwipeMessageListAdapter", ArrayList<Any>()) as SwipeMessageListAdapter?
        adapter?.setSwipeEnabled(true)
        adapter?.setItemClickListener(clickListener)
        adapter?.setOnMenuClickListener(menuClickListener)

        // Zero durations make adds, removals and moves take effect at once. Turning off change
        // animations stops the cross-fade when refreshItem redraws a row.
        val animator = DefaultItemAnimator()
        animator.setSupportsChangeAnimations(false)
        animator.setAddDuration(0)
        animator.setRemoveDuration(0)
        animator.setMoveDuration(0)

        // getAdapter() returns the adapter that was just configured above.
        binding.recyclerView.setAdapter(getAdapter())
        binding.recyclerView.setLayoutManager(LinearLayoutManager(getContext()))
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setNestedScrollingEnabled(false)
        binding.recyclerView.setItemAnimator(animator)
        binding.recyclerView.addItemDecoration(DividerItemDecoration())
    }

    fun updateDataItem(dataItem: Map<String, Any>) {
        adapter?.refreshItem(dataItem)
    }

    fun updateTipMsg() {
        presenter?.updateTipMsg()
    }

    /**
     * Needs the binding from onCreateView, because the status page wraps binding.statusContainer
     * and binding.recyclerView.
     */
    fun initView() {
        pageControl.getNavBar().hide()
        pageControl.setStatusPage(EmptyViewHelper(pageControl, binding.statusContainer, binding.recyclerView))
        initRecyclerView()
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.frm_loading_animation)
    }

    /**
     * Nothing happens while the adapter is null. An empty list only shows the empty status and
     * leaves the adapter's current data in place. A non-empty list replaces the data and redraws
     * the whole list.
     */
    fun showMessageList(messages: List<Map<String, Any>>) {
        adapter?.let {
            if (messages.isEmpty()) {
                pageControl.getStatusPage().showStatus(R.mipmap.load_icon_wxx, AppContext.application.getString(R.string.msg_empty))
            } else {
                pageControl.getStatusPage().hideStatus()
                it.setData(messages)
                it.notifyDataSetChanged()
            }
        }
    }

    fun setBinding(binding: FragmentMessageBinding) {
        this.binding = binding
    }

    /**
     * The binding is inflated here so that onViewCreated and initView can use it. The binding root
     * goes to setLayout, and the view returned is the one the base class builds.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val view = super.onCreateView(inflater, group, bundle)
        this.binding = FragmentMessageBinding.inflate(this.layoutInflater)
        setLayout(this.binding.root)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops EventBus delivery to this fragment once its view is gone.
        EventBus.getDefault().unregister(this@NoticeFragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: EventMessage) {
        // Event 4097 carries page settings; only those for the main module are applied here
        if (4097 == event.code) {
            // The "android" entry is compared as a string, so a missing key becomes "null" and
            // does not match.
            val map = event.data
            if (null != map && TextUtils.equals("${map["android"]}", "/fragment/mainmodule")) {
                // Any non-zero bartxtcolor turns on a light status bar. For example, "1" gives
                // true, and 0 is passed as the fallback value.
                pageControl.setLightStatusBar(ValueUtils.toInt(map["bartxtcolor"], 0) != 0)
            }
        } else {
            presenter?.dealReceivedMessage(event)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the tip every time the fragment resumes. Together with the call in
        // onViewCreated, this runs the refresh twice when the fragment first appears.
        updateTipMsg()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val pFragment: Fragment? = parentFragment
        // If the parent fragment is of any other type, presenter stays null.
        if (pFragment is MainMessageFragment) {
            presenter = pFragment.getPresenter()
        }
        initView()
        // Runs after initView, so the list and the status page exist before the presenter updates
        // the tip.
        presenter?.updateTipMsg()
    }
}
