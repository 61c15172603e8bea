/*
 * Shows message-type rows in a swipe list and forwards row taps and menu taps to
 * MainMessagePresenter, which answers through the MainMessageView callbacks. The layout is bound
 * in onCreateView, while the presenter, adapter and list wiring are created in onViewCreated;
 * until then presenter and adapter are null, so every use goes through ?. calls. Pinned rows from
 * onTopPreMessageList are kept and placed ahead of each list that onMessageListLoaded delivers.
 */
package app.message.list2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.ui.base.BaseFragment
import app.databinding.MainMessageBinding
import app.factory.AdapterFactory
import app.main.message.swipe.MenuClickListener
import com.google.gson.JsonObject
import com.mobile.app.contract.MainMessageView
import com.quaralia.app.R
import com.quaralia.app.bean.QuickBean
import com.quaralia.app.impl.IMainMessage
import com.quaralia.app.presenter.MainMessagePresenter
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.quaralia.app.v820.main.message.SwipeMessageListAdapter
import com.quaralia.pagerouter.core.PageRouter
import platform.mobile.ui.base.control.EmptyViewHelper
import platform.mobile.ui.widget.recycler.DividerItemDecoration
import platform.mobile.ui.widget.recycler.ItemClickListener

/**
 * A message list of the message tabs: the user's message types from the message service, pinned ones first, in a
 * swipe list (read, pin, delete); a tap opens the type's messages.
 */
open class BaseMessageListFragment : BaseFragment(), MainMessageView {
    lateinit var binding: MainMessageBinding
    var presenter: IMainMessage.IPresenter? = null
    var adapter: SwipeMessageListAdapter? = null
    private var topMessages: List<Map<String, Any>> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // binding is lateinit, so inflateLayout must run here before onViewCreated reads
        // binding.flStatus and binding.rvMessage. Any layout returned by an override of
        // getLayoutId must still bind to MainMessageBinding.
        inflateLayout()
        return view
    }

    open fun inflateLayout() {
        binding = MainMessageBinding.bind(layoutInflater.inflate(getLayoutId(), null))
        setLayout(binding.root)
    }

    open fun getLayoutId(): Int {
        return R.layout.main_message
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageControl.getNavBar().hide()
        // The status layer lives in flStatus over rvMessage; onMessageListLoaded shows or hides it
        // through getStatusPage.
        pageControl.setStatusPage(EmptyViewHelper(pageControl, binding.flStatus, binding.rvMessage))
        presenter = MainMessagePresenter(pageControl, this)
        // The factory picks the adapter by name, and the cast throws if it returns another type.
        adapter = AdapterFactory.createAdapter("SwipeMessageListAdapter", ArrayList<Any>()) as SwipeMessageListAdapter
        adapter?.setSwipeEnabled(true)
        adapter?.setItemClickListener(ItemClickListener { _, _, position ->
            adapter?.getItem(position)?.let { presenter?.onClickMessageItem(it) }
        })
        adapter?.setOnMenuClickListener(MenuClickListener { button, position, _ ->
            val item = adapter?.getItem(position)
            // The action comes from the tapped button's Int tag, not from menuPosition. A button
            // without an Int tag sends nothing, but the menu still closes.
            val flag = button.tag
            if (item != null && flag is Int) {
                presenter?.onClickMenu(item, flag)
            }
            binding.rvMessage.closeMenu()
        })
        binding.rvMessage.layoutManager = LinearLayoutManager(context)
        binding.rvMessage.adapter = adapter
        binding.rvMessage.addItemDecoration(DividerItemDecoration())
    }

    /**
     * Opens the message's type: its row, read as a tap reads it, or else its messages.
     */
    open fun openMessage(bean: BaseMessageBean) {
        // typeid is compared as text, so a row holding the number 12 matches typeId "12". With no
        // matching row, the history page opens with the bean's id and name.
        val row = adapter?.dataList?.firstOrNull { it["typeid"]?.toString() == bean.typeId }
        if (row != null) {
            presenter?.onClickMessageItem(row)
        } else {
            PageRouter.getsInstance().build("/activity/messagehistory")
                .withString("typeid", bean.typeId)
                .withString("typename", bean.typeName)
                .navigation(context)
        }
    }

    open fun dismissLoading() {
        pageControl.hideLoading()
    }

    override fun onTopPreMessageList(list: List<Map<String, Any>>) {
        // The pinned rows are only stored here; they reach the screen with the next
        // onMessageListLoaded and stay in use until replaced.
        topMessages = list
    }

    override fun onMessageListLoaded(messages: List<Map<String, Any>>) {
        // Pinned rows come first: with 2 pinned and 5 others, the adapter gets 7 rows. The empty
        // status shows only when both lists are empty.
        val rows = topMessages + messages
        if (rows.isEmpty()) {
            pageControl.getStatusPage().showStatus(R.mipmap.micro_message_icon_empty, getString(R.string.msg_empty))
        } else {
            pageControl.getStatusPage().hideStatus()
        }
        adapter?.setData(rows)
        adapter?.notifyDataSetChanged()
    }

    override fun onMessageUpdate(message: Map<String, Any>) {
        adapter?.notifyDataSetChanged()
    }

    override fun onMessageChange(messages: Map<String, Any>) {
        adapter?.notifyDataSetChanged()
    }

    override fun onTopMessages(message: Map<String, Any>, IMauth: Boolean) {
        adapter?.notifyDataSetChanged()
    }

    override fun refreshAdapters() {
        adapter?.notifyDataSetChanged()
    }

    override fun stopSwipeRefresh() {
        dismissLoading()
    }

    override fun showLoginLoading() {
    }

    override fun loginSuccess() {
    }

    override fun onImError() {
    }

    override fun onPcStatusReceived(obj: JsonObject) {
    }

    override fun showAppQuickStart(list: List<QuickBean>) {
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }
}
