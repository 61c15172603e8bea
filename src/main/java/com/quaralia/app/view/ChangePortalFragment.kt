/*
 * Shows the user's portals as collapsible sections in a drop-down panel and switches the active
 * portal when an item is tapped. onViewCreated asks the presenter to fetch portals. The public
 * refreshSections rebuilds sections from presenter.cachedPortalBeans, sets up the adapter the
 * first time, and caps the list height. Every selection goes through loadCards. On success,
 * loadCards marks that item selected, saves its guid under a per-login key and hides the panel.
 * setPortalVisibleAnimated slides and fades the list, and reports each call to listener.
 */
package com.quaralia.app.view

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
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.adapter.MainDrawerItemAdapter
import com.quaralia.app.bean.MainDrawerHeaderBean
import com.quaralia.app.bean.MainDrawerItemBean
import com.quaralia.app.impl.IMainMessage.IPresenter
import com.google.gson.JsonObject
import d.s.a.i.i.b_2
import d.s.a.i.i.d_2
import platform.framework.core.common.app.CommonInfo
import app.ui.toast.ToastUtil
import app.callback.ResponseCallback
import lib.framework.core.storage.KeyValueStore
import platform.framework.ui.component.ComponentProvider
import platform.framework.ui.databinding.FragmentChangePortalBinding
import platform.framework.ui.util.ViewUtil

class ChangePortalFragment : Fragment() {
    var binding: FragmentChangePortalBinding? = null
    var presenter: IPresenter? = null
    var adapter: MainDrawerItemAdapter? = null
    /**
     * This holds one section per cached portal, in portal order. It stays null until
     * refreshSections first runs, and later code force-unwraps it.
     */
    var sections: List<b_2<MainDrawerHeaderBean, MainDrawerItemBean>>? = null
    /**
     * adapter.E receives true only when there are two or more sections.
     */
    private val SINGLE_ITEM_THRESHOLD = 1
    var listener: ViewChangeListener? = null

    /**
     * Builds the section for portal `position`. The header is titled `title`, and there is one
     * item per child portal, copying its name, guid and icon URL. Without a cached list, the
     * result has no items and an untitled header. position must be a valid index into
     * cachedPortalBeans.
     */
    private fun createSection(title: String, defaultCollapse: Boolean, position: Int): b_2<MainDrawerHeaderBean, MainDrawerItemBean> {
        val portalBeans = presenter?.cachedPortalBeans
        val sectionHeader = MainDrawerHeaderBean()
        val itemList = ArrayList<MainDrawerItemBean>()
        if (portalBeans != null) {
            val sectionContent = portalBeans[position].children
            sectionHeader.title = title
            for (i in sectionContent.indices) {
                val itemBean = MainDrawerItemBean()
                itemBean.title = sectionContent[i].portalname
                itemBean.portalguid = sectionContent[i].portalguid
                itemBean.leftIconUrl = sectionContent[i].iconimgurl
                itemList.add(itemBean)
            }
        }
        return b_2<MainDrawerHeaderBean, MainDrawerItemBean>(sectionHeader, itemList, defaultCollapse)
    }

    /**
     * Section i is built from portal i, so section indices match cachedPortalBeans. A missing
     * cache gives an empty list.
     */
    private fun buildSections(): List<b_2<MainDrawerHeaderBean, MainDrawerItemBean>> {
        val sectionList = ArrayList<b_2<MainDrawerHeaderBean, MainDrawerItemBean>>()
        val portalDataBeanList = presenter?.cachedPortalBeans
        if (portalDataBeanList != null) {
            for (index in portalDataBeanList.indices) {
                val portalDataBean = portalDataBeanList[index]
                sectionList.add(createSection(portalDataBean.portalname, false, index))
            }
        }
        return sectionList
    }

    /**
     * Runs only while adapter is still null. It takes the adapter from ComponentProvider, wires
     * the tap callbacks, attaches the adapter to sectionLayout, and finally restores the
     * selection. sections must already be non-null.
     */
    private fun initDrawerPortalData() {
        val config = CommonInfo.getInstance()
        // 按登录账号区分保存当前选中门户的键
        val showingPortalGuid: String = "showing_protalguid_" + config.getUserInfo().optString("loginid")
        val adapter = ComponentProvider.INSTANCE.getInstance("MainDrawerItemAdapter") as MainDrawerItemAdapter
        adapter.y(sections)
        adapter.E(sections!!.size > SINGLE_ITEM_THRESHOLD)
        adapter.x(object : d_2.c_2<MainDrawerHeaderBean, MainDrawerItemBean> {
            override fun b(holder: d_2.e_2, position: Int): Boolean {
                val isHeader = holder is MainDrawerItemAdapter.HeaderViewHolder
                return false
            }

            // Header taps call adapter.B with the holder's adapter position and false. Item taps
            // cast adapter.k(position) to an item and load its cards with jump set to true.
            override fun c(holder: d_2.e_2, position: Int) {
                if (holder is MainDrawerItemAdapter.HeaderViewHolder) {
                    adapter.B(holder.getAdapterPosition(), false)
                } else {
                    val item: MainDrawerItemBean = adapter.k(position) as MainDrawerItemBean
                    loadCards(item, showingPortalGuid, true)
                }
            }

            override fun a(section: b_2<MainDrawerHeaderBean, MainDrawerItemBean>, isExpanded: Boolean) {}
        })
        // Once this is set, later refreshSections calls take the update branch instead of
        // repeating this setup.
        this.adapter = adapter
        binding?.sectionLayout?.let { layout ->
            layout.setAdapter(adapter, false)
            layout.setLayoutManager(object : LinearLayoutManager(layout.getContext()) {
                // Each row fills the width and takes its content's height.
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT)
                }
            })
            layout.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER)
            layout.getRecyclerView().setHasFixedSize(true)
        }
        // Runs after this.adapter is set, because a successful load calls
        // adapter?.notifyDataSetChanged().
        selectPortal(showingPortalGuid)
    }

    /**
     * A null item is ignored. Title, selection, saved guid and panel state change only in
     * onResponse, and the Int result is not read. On failure, only a toast appears and the
     * previous selection remains.
     */
    private fun loadCards(item: MainDrawerItemBean?, showingPortalGuid: String, jump: Boolean) {
        if (item == null)
            return
        presenter?.getCards(item.getPortalguid(), jump, object : ResponseCallback<Int> {
            override fun onResponse(i: Int?) {
                presenter?.setTitle(item.getTitle())
                // Every item in sections is deselected before the loaded one is marked.
                clearSelection(sections)
                item.setSelected(true)
                // Saving the guid under the per-login key lets selectPortal pick this portal again
                // on the next setup.
                KeyValueStore.put(showingPortalGuid, item.getPortalguid())
                adapter?.notifyDataSetChanged()
                setPortalVisibleAnimated(false)
            }

            override fun onFailure(i: Int, s: String?, jsonObject: JsonObject?) {
                ToastUtil.show("门户切换失败")
            }
        })
    }

    private fun clearSelection(sections: List<b_2<MainDrawerHeaderBean, MainDrawerItemBean>>?) {
        if (sections == null) {
            return
        }
        for (expandableGroup in sections) {
            for (i in 0 until expandableGroup.e()) {
                expandableGroup.d(i).setSelected(false)
            }
        }
    }

    /**
     * This holds the latest requested state. The hide animation's end handler checks it, so a show
     * requested mid-hide keeps the root visible.
     */
    var portalVisible = true
    fun setPortalVisibleAnimated(isVisible: Boolean) {
        portalVisible = isVisible
        if (listener != null) {
            listener!!.onShowViewChange(portalVisible)
        }
        // Showing makes the root visible at once, then slides the list 100 px down into place
        // while fading it in over 200 ms. Hiding reverses the motion and makes the root INVISIBLE
        // only when the animation ends.
        if (isVisible == true) {
            binding?.sectionLayout?.let { layout ->
                val translator = ObjectAnimator.ofFloat(layout, "translationY", -100f, 0f)
                val alpha = ObjectAnimator.ofFloat(layout, "alpha", 0f, 0.7f, 1f)
                val set = AnimatorSet()
                set.playTogether(alpha, translator)
                set.setDuration(200).start()
            }
            binding?.root?.setVisibility(View.VISIBLE)
        } else {
            binding?.sectionLayout?.let { layout ->
                val translator = ObjectAnimator.ofFloat(layout, "translationY", 0f, -100f)
                val alpha = ObjectAnimator.ofFloat(layout, "alpha", 1f, 0.7f, 0f)
                val set = AnimatorSet()
                set.playTogether(alpha, translator)
                set.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (!portalVisible) binding?.root?.setVisibility(View.INVISIBLE)
                    }
                })
                set.setDuration(200).start()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChangePortalBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the mask area hides the panel.
        binding?.maskLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setPortalVisibleAnimated(false)
            }
        })
        // Nothing is built here; sections appear only once refreshSections is called.
        presenter?.getPortal()
    }

    // 优先选中上次保存的门户，否则选中第一个非空分组的第一项
    private fun selectPortal(showingPortalGuid: String) {
        // Nothing is loaded before sections exist. The first pass loads the item whose guid equals
        // the saved one. TextUtils.equals treats two nulls as equal.
        if (sections == null)
            return
        val selectedPortalguid = KeyValueStore.get(showingPortalGuid)
        for (i in sections!!.indices) {
            val group = sections!![i]
            for (j in 0 until group.e()) {
                val item = group.d(j)
                if (TextUtils.equals(selectedPortalguid, item.getPortalguid())) {
                    loadCards(item, showingPortalGuid, true)
                    return
                }
            }
        }
        // If no saved match exists, the fallback loads d(0) of the first section whose e() is
        // above zero. For example, with e() values 0 and 3, the second section's d(0) is loaded.
        if (sections!!.isNotEmpty()) {
            for (i in sections!!.indices) {
                if (sections!![i].e() > 0) {
                    loadCards(sections!![i].d(0), showingPortalGuid, true)
                    break
                }
            }
        }
    }

    /**
     * The first call does full setup and restores the saved portal. Later calls only pass the new
     * list to the existing adapter and redraw it, without selecting anything.
     */
    fun refreshSections() {
        sections = buildSections()
        if (adapter == null) {
            initDrawerPortalData()
        } else {
            adapter?.y(sections)
            adapter?.E(sections!!.size > SINGLE_ITEM_THRESHOLD)
            adapter?.notifyDataSetChanged()
        }
        // Posted so the measurement runs on a later main-thread pass, once the list has been laid
        // out with the new data.
        binding?.sectionLayout?.let { layout ->
            layout.post(object : Runnable {
                override fun run() {
                    // 列表高度不超过屏幕高度的 60%
                    val heightMax: Int = (layout.getResources().getDisplayMetrics().heightPixels * 0.6f).toInt()
                    // The layout's height becomes the smaller of the list height and 60% of the
                    // screen height. On a 2000 px screen the cap is 1200, so a 1500 px list is
                    // clamped to 1200 and a 900 px list sets 900. A list of exactly 1200 px leaves
                    // the height unchanged.
                    val recyclerViewHeight: Int = layout.getRecyclerView().getHeight()
                    if (recyclerViewHeight > heightMax || recyclerViewHeight > heightMax) {
                        ViewUtil.setViewSize(layout, null, heightMax)
                    }
                    if (recyclerViewHeight < heightMax) {
                        ViewUtil.setViewSize(layout, null, recyclerViewHeight)
                    }
                }
            })
        }
    }

    /**
     * The host is told on every setPortalVisibleAnimated call, including calls that repeat the
     * current state.
     */
    interface ViewChangeListener {
        fun onShowViewChange(portalVisible: Boolean)
    }
}
