/*
 * Extends the main tab activity with a raised center button that is shown only when the tab count
 * is odd. initTabAdapter computes the center index from the tab list and toggles the button.
 * initView wires the button to select that center tab through clickTab and listens for pager page
 * changes; both methods share centerIndex and showCenterProtrusion. Visibility changes in
 * initTabAdapter only take effect once initView has assigned ivProtrusion, because every access
 * goes through a safe call.
 */
package com.quaralia.workarea.project.view

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.quaralia.app.bean.TabsBean
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workarea.R

import app.service.ServiceLocator

/**
 * 扫码-隆起
 */
@Route(path = "/activity/mainActivity/new")
class QHMainActivity2 : QH_MainActivity() {
    private var onPaused = false
    var selectIndex: Int = 0
    private var centerIndex = 0
    var showCenterProtrusion = false
    private val commonInfoProvider: ICommonInfoProvider?
    var ivProtrusion: ImageView? = null

    init {
        commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)
    }

    override fun initTabAdapter(tabList: MutableList<TabsBean>?, defaultID: Int) {
        super.initTabAdapter(tabList, defaultID)
        if (tabList != null) {
            // Integer division gives the middle position: 5 tabs give centerIndex 2, with two tabs
            // on each side; 4 tabs also give 2, but the even branch hides the button.
            centerIndex = tabList.size / 2
            if (tabList.size % 2 == 1) {
                showCenterProtrusion = true
                ivProtrusion?.visibility = View.VISIBLE
                if (defaultID == centerIndex) {
                    ivProtrusion?.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.qh_tab_ewm))
                } else {
                    ivProtrusion?.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.qh_tab_ewm))
                }
            } else {
                showCenterProtrusion = false
                ivProtrusion?.visibility = View.GONE
            }
        }
    }

    override fun initView() {
        super.initView()
        ivProtrusion = findViewById(R.id.iv_protrusion)
        ivProtrusion?.setOnClickListener {
            ivProtrusion?.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.qh_tab_ewm))
            // Setting selectIndex before calling clickTab keeps the stored selection in step with
            // the tab the button opens.
            selectIndex = centerIndex
            clickTab(mainPresenter.tabsBean, selectIndex)
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Only reacts while the center button is visible, which happens only for odd tab
                // counts.
                if (ivProtrusion != null && ivProtrusion!!.visibility == View.VISIBLE) {
                    if (position != centerIndex) {
                        ivProtrusion?.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.qh_tab_ewm))
                    } else {
                        ivProtrusion?.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.qh_tab_ewm))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun onPause() {
        super.onPause()
        onPaused = true
    }
}
