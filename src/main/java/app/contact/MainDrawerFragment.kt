/*
 * Shows a drop-down drawer that lists portals in sections built from the presenter's
 * cachedPortalBeans, and loads the cards of the portal the user picks. updateSelection rebuilds
 * the sections. It then either creates the adapter through initAdapter, which auto-selects a
 * portal via selectPortalForTab, or refreshes the existing adapter and marks the entry whose guid
 * is stored under showingKey. Item taps go through MainDrawerClickListener to loadCards, which
 * changes title, selection, stored guid and drawer state only after the presenter reports success.
 * showingKey is built in onViewCreated from tabGuid and the login id, so tabGuid must be set
 * before the view is created.
 */
package app.contact

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaralia.app.adapter.MainDrawerItemAdapter
import com.quaralia.app.bean.MainDrawerHeaderBean
import com.quaralia.app.bean.MainDrawerItemBean
import com.quaralia.app.impl.IMainModule
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import app.service.ServiceLocator
import app.startup.ConfigStore
import app.databinding.MainDrawerBinding
import app.factory.AdapterFactory
import app.util.preference.PreferenceUtil
import app.callback.ResponseCallback
import com.qmuiteam.qmui.widget.section.QMUISection
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter

open class MainDrawerFragment : Fragment() {

    /**
     * Called from animateDrawer at the start of each show or hide, before the animation runs.
     */
    interface DrawerVisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    /**
     * Sends taps in the sticky-section list either to folding a section or to loading that
     * portal's cards.
     */
    class MainDrawerClickListener(
        private val adapter: MainDrawerItemAdapter,
        private val fragment: MainDrawerFragment
    ) : QMUIStickySectionAdapter.Callback<MainDrawerHeaderBean, MainDrawerItemBean> {

        override fun loadMore(
            section: QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>,
            flag: Boolean
        ) {
        }

        override fun onItemLongClick(
            holder: QMUIStickySectionAdapter.ViewHolder,
            position: Int
        ): Boolean {
            // Returning false leaves long presses unhandled.
            return false
        }

        override fun onItemClick(
            holder: QMUIStickySectionAdapter.ViewHolder,
            position: Int
        ) {
            // A header tap only toggles its section's fold state and returns, so it never starts a
            // card load.
            if (holder is MainDrawerItemAdapter.HeaderViewHolder) {
                adapter.toggleFold(holder.getAdapterPosition(), false)
                return
            }
            // The cast allows null, and loadCards returns early for a null bean. Passing
            // showingKey means a successful load also stores this choice.
            val bean = adapter.getSectionItem(position) as MainDrawerItemBean?
            fragment.loadCards(bean, fragment.showingKey, true)
        }
    }

    open var presenter: IMainModule.IPresenter? = null

    /**
     * Starts true, and only animateDrawer changes it.
     */
    private var drawerVisible = true

    open val isDrawerVisible: Boolean
        get() = drawerVisible

    /**
     * Embedded in showingKey and in the saved title key. For example, tabGuid "t1" and login id
     * "u9" give showingKey "showing_protalguid_t1u9".
     */
    var tabGuid = ""

    open var drawerListener: DrawerVisibilityListener? = null

    open var binding: MainDrawerBinding? = null

    open var sections: List<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>>? = null

    open var adapter: MainDrawerItemAdapter? = null

    /**
     * Section headers are shown only when there are more sections than this, so a single section
     * appears as a plain list.
     */
    val minSectionCount = 1

    /**
     * Stays empty until onViewCreated runs. It is the ConfigStore key for the guid of the last
     * loaded portal of this tab and user.
     */
    var showingKey: String = ""
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        this.binding = MainDrawerBinding.inflate(inflater, viewGroup, false)
        val binding = binding!!.root
        return binding
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?
    ) {
        super.onViewCreated(view, bundle)
        // Tapping the mask outside the list hides the drawer.
        binding?.maskLayout?.setOnClickListener { animateDrawer(false) }
        // Limits the list to 60% of the screen height. For example, a 1920 px screen gives 1152
        // px.
        binding?.sectionLayout?.setMaxHeight((resources.displayMetrics.heightPixels * 0.6).toInt())
        showingKey = "showing_protalguid_" + tabGuid + ServiceLocator.getService(ICommonInfoProvider::class.java).getUserInfo().optString("loginid")
    }

    /**
     * A saved guid under key that matches an item wins. Otherwise the first item of the first
     * non-empty section is loaded. If there are no sections, or all are empty, nothing is loaded.
     */
    open fun selectPortalForTab(key: String) {
        val sections = this.sections ?: return
        val savedGuid = ConfigStore.getString(key)
        for (section in sections) {
            for (i in 0 until section.itemCount) {
                if (TextUtils.equals(savedGuid, section.getItemAt(i).portalguid)) {
                    loadCards(section.getItemAt(i), key, true)
                    return
                }
            }
        }
        // Nothing saved matches: fall back to the first item of the first non-empty section
        if (sections.isNotEmpty()) {
            for (mainDrawerHeaderViewBean in sections) {
                if (mainDrawerHeaderViewBean.itemCount > 0) {
                    loadCards(mainDrawerHeaderViewBean.getItemAt(0), key, true)
                    return
                }
            }
        }
    }

    /**
     * The sections are rebuilt as new beans on each call, so earlier selection flags are dropped.
     * Only the first item whose guid matches the stored one is marked.
     */
    open fun updateSelection() {
        this.sections = buildSections()
        val adapter = adapter
        if (adapter == null) {
            initAdapter()
        } else {
            adapter.setData(this.sections)
            adapter.setShowHeader(sections!!.size > minSectionCount)
        }
        val sections = sections
        if (sections != null) {
            val it = sections.iterator()
            while (it.hasNext()) {
                val section = it.next()
                val emptySize = section.itemCount

                for (i in 0 until emptySize) {
                    val mainDrawerItemViewBean = section.getItemAt(i)
                    // ConfigStore is read again for each item compared.
                    if (TextUtils.equals(ConfigStore.getString(showingKey),
                            mainDrawerItemViewBean.portalguid
                        )
                    ) {
                        mainDrawerItemViewBean.setSelected(true)
                        this.adapter?.notifyDataSetChanged()
                        return
                    }
                }
            }
        }
        // This is reached when no item matched, so the list still refreshes with nothing selected.
        this.adapter?.notifyDataSetChanged()
    }

    /**
     * Needs sections to be non-null, or the !! below throws. updateSelection assigns buildSections
     * before calling this. The method ends by auto-selecting a portal, which starts a card
     * request.
     */
    open fun initAdapter() {
        val mainDrawerItemAdapter = AdapterFactory.instance.create("MainDrawerItemAdapter") as MainDrawerItemAdapter
        mainDrawerItemAdapter.setData(this.sections)
        mainDrawerItemAdapter.setShowHeader(this.sections!!.size > minSectionCount)
        mainDrawerItemAdapter.setCallback(MainDrawerClickListener(mainDrawerItemAdapter, this))
        this.adapter = mainDrawerItemAdapter
        binding?.sectionLayout?.let { layout ->
            layout.setAdapter(this.adapter, false)
            layout.setLayoutManager(LinearLayoutManager(layout.context))
            layout.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }
        selectPortalForTab(showingKey)
    }

    /**
     * Only the success callback changes state. On failure, the selection, title, stored guid and
     * drawer all stay as they were.
     */
    open fun loadCards(mainDrawerItemViewBean: MainDrawerItemBean?, key: String?, showLoading: Boolean) {
        if (mainDrawerItemViewBean == null) {
            return
        }
        presenter?.getCards(mainDrawerItemViewBean.portalguid, showLoading, object : ResponseCallback<Int> {
            override fun onFailure(i: Int, str: String?, jsonObject: JsonObject?) {
            }

            override fun onResponse(num: Int?) {
                presenter?.setTitle(mainDrawerItemViewBean.title)
                // The title is stored per tab and login id, with the same suffix that showingKey
                // uses.
                PreferenceUtil.save("showing_protaltitle_$tabGuid" + ServiceLocator.getService(ICommonInfoProvider::class.java)
                    .getUserInfo()
                    .optString("loginid"),
                    mainDrawerItemViewBean.title)
                // Every item is cleared before this one is marked, so at most one stays selected.
                clearSelection(sections)
                mainDrawerItemViewBean.setSelected(true)
                // With a null or empty key the item is still marked, but the adapter is not
                // refreshed here and the drawer stays open.
                if (!key.isNullOrEmpty()) {
                    // The guid is stored only if it still appears among the cached portals'
                    // children. Otherwise the previously stored value is kept.
                    presenter?.cachedPortalBeans?.forEach { portalBean ->
                        portalBean.children.forEach { childBean ->
                            if (childBean != null && childBean.portalguid == mainDrawerItemViewBean.portalguid) {
                                ConfigStore.putString(
                                    key,
                                    mainDrawerItemViewBean.portalguid
                                )
                            }
                        }
                    }
                    adapter?.notifyDataSetChanged()
                    animateDrawer(false)
                }
            }
        })
    }

    open fun clearSelection(
        list: List<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>>?
    ) {
        list?.forEach { section ->
            for (i in 0 until section.itemCount) {
                section.getItemAt(i).setSelected(false)
            }
        }
    }

    /**
     * Builds one section per cached portal, in cache order. The result is an empty list when the
     * presenter or its cache is null.
     */
    open fun buildSections(): MutableList<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>> {
        val sections: MutableList<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>> = ArrayList()
        val cachedPortalBeans = presenter?.cachedPortalBeans
        cachedPortalBeans?.size?.let {
            for (i in 0 until it) {
                sections.add(createSection(cachedPortalBeans[i].portalname, false, i))
            }
        }
        return sections
    }

    /**
     * The portal is looked up again by index in the presenter's cache, so index must be valid for
     * the current cache. Each child becomes an item carrying its title, guid and icon url. The
     * header title is set only when the cache is present.
     */
    open fun createSection(
        title: String?,
        flag: Boolean,
        index: Int
    ): QMUISection<MainDrawerHeaderBean, MainDrawerItemBean> {
        val mainDrawerHeaderViewBean = MainDrawerHeaderBean()
        val arrayList = ArrayList<MainDrawerItemBean>()

        presenter?.cachedPortalBeans?.let { portalBeans ->
            portalBeans[index].children.let { list ->
                mainDrawerHeaderViewBean.title = title
                for (childIndex in 0 until list.size) {
                    val mainViewBean = MainDrawerItemBean()
                    mainViewBean.title = list[childIndex].portalname
                    mainViewBean.portalguid = list[childIndex].portalguid
                    mainViewBean.leftIconUrl = list[childIndex].iconimgurl
                    arrayList.add(mainViewBean)
                }
            }
        }

        return QMUISection(mainDrawerHeaderViewBean, arrayList, flag)
    }

    /**
     * The visibility state and the listener are updated at once, before the 200 ms animation
     * finishes.
     */
    open fun animateDrawer(show: Boolean) {
        drawerVisible = show
        drawerListener?.onVisibilityChanged(drawerVisible)
        if (show) {
            val view = binding?.sectionLayout
            view?.let {
                val animatorSet = AnimatorSet()
                // Alpha goes through 0, 0.7 and 1 while the list slides down from 100 px above its
                // resting place.
                animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", *floatArrayOf(0.0f, 0.7f, 1.0f)),
                    ObjectAnimator.ofFloat(view, "translationY", *floatArrayOf(-100.0f, 0.0f)))
                animatorSet.setDuration(200).start()
            }
            // The root becomes visible right away so the entry animation can be seen.
            binding?.root?.setVisibility(View.VISIBLE)
            return
        }
        // Hiding plays the reverse animation. The root is set INVISIBLE only when the animation
        // ends, so the layout keeps its space.
        binding?.sectionLayout?.let { view ->
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", *floatArrayOf(1.0f, 0.7f, 0.0f)),
                ObjectAnimator.ofFloat(view, "translationY", *floatArrayOf(0.0f, -100.0f)))
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding?.root?.setVisibility(View.INVISIBLE)
                }
            })
            animatorSet.setDuration(200).start()
        }
    }
}
