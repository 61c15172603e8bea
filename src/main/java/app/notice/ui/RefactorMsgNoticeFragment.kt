/*
 * Message notice list page that wraps the base list's view in a pull-to-refresh layout built in
 * code. A pull gesture and every resume ask the presenter to update the tip messages. The refresh
 * indicator stops whenever the base class dismisses loading.
 */
package app.notice.ui

import android.view.ViewGroup
import app.databinding.MainMessageBinding
import app.message.list2.BaseMessageListFragment
import com.quaralia.app.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.ui.widget.refresh.CustomRefreshLayout

@Route(path = "/fragment/refactor_msg_notice")
open class RefactorMsgNoticeFragment: BaseMessageListFragment() {

    /**
     * Assigned only in inflateLayout. dismissLoading reads it, so calling dismissLoading before
     * inflateLayout throws.
     */
    lateinit var customRefreshLayout: CustomRefreshLayout

    override fun inflateLayout() {
        binding = MainMessageBinding.inflate(layoutInflater)
        customRefreshLayout = CustomRefreshLayout(context)
        customRefreshLayout.setBackgroundResource(R.color.base_bg)
        // The message view fills the whole refresh layout.
        customRefreshLayout.addView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        customRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        setLayout(customRefreshLayout)
    }

    open fun refreshData() {
        presenter?.updateTipMsg()
    }

    override fun dismissLoading() {
        super.dismissLoading()
        // The spinner stops after the base class finishes its own loading cleanup.
        customRefreshLayout.finishRefresh()
    }

    override fun onResume() {
        super.onResume()
        presenter?.updateTipMsg()
    }

    // 布局在 inflateLayout 中手动创建
    override fun getLayoutId(): Int {
        return 0
    }
}
