package app.base

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.ui.base.BaseFragment
import app.databinding.AppBaseFragmentBinding
import app.util.ValueUtils
import com.quaralia.app.R
import com.quaralia.app.bean.TabsBean
import com.quaralia.pagerouter.core.PageRouter

/**
 * A page of tabs: those that createTabs gives, each the fragment of its route, in a row of their names with each
 * tab's tip (its unread count), and the chosen tab's page under the row.
 */
abstract class AppBaseFragment : BaseFragment() {
    lateinit var binding: AppBaseFragmentBinding
    private lateinit var tabController: TabController

    abstract fun createTabs(): MutableList<TabsBean>

    fun getTabController(): TabController = tabController

    fun setTabTips(tips: Array<String?>) {
        tabController.setTips(tips)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        pageControl.getNavBar().hide()
        binding = AppBaseFragmentBinding.inflate(inflater)
        setLayout(binding.root)
        tabController = TabController(createTabs())
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabController.select(0)
    }

    inner class TabController(private val tabs: List<TabsBean>) {
        private val pages = arrayOfNulls<Fragment>(tabs.size)
        private val titles = tabs.mapIndexed { index, tab ->
            TextView(context).apply {
                text = tab.name
                gravity = Gravity.CENTER
                setOnClickListener { select(index) }
                binding.tabBar.addView(this, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            }
        }

        fun getTabNames(): List<String> = tabs.map { it.name }

        /**
         * Shows the tab's page, made from its route the first time.
         */
        fun select(index: Int) {
            if (index !in tabs.indices) {
                return
            }
            val page = pages[index] ?: (PageRouter.getsInstance().build(tabs[index].android).navigation() as? Fragment) ?: return
            val transaction = childFragmentManager.beginTransaction()
            pages.filterNotNull().filter { it !== page }.forEach { transaction.hide(it) }
            if (pages[index] == null) {
                pages[index] = page
                transaction.add(R.id.tab_pages, page)
            } else {
                transaction.show(page)
            }
            transaction.commitAllowingStateLoss()
            titles.forEachIndexed { i, title -> title.setTextColor(if (i == index) Color.parseColor("#FF2E6BE5") else Color.parseColor("#FF666666")) }
        }

        /**
         * Each tab's tip: its unread count after its name, when there are any.
         */
        fun setTips(tips: Array<String?>) {
            titles.forEachIndexed { i, title ->
                val count = ValueUtils.toInt(tips.getOrNull(i), 0)
                title.text = if (count > 0) "${tabs[i].name} ($count)" else tabs[i].name
            }
        }
    }
}
