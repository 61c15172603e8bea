/*
 * Shows an about page for an applet, built from a JSON "detail" argument and a server lookup.
 * initView parses that argument into appletDetail and sets up the toolbar, icon and rows. initData
 * then asks the view model for the applet's about details by appguid and builds the menu of
 * actions. onDataReady watches viewModel.aboutInfo and fills the name, description and team from
 * each value. The info rows open AppletInfoFragment or PerfAppletFragment on the hosting
 * ECWebActivity, and back pops it.
 */
package app.applet.about

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import app.mobile.core.util.text.UrlUtils
import briledex.delegator.DelegatorRegistry
import g.f.j.service.ServiceLocator
import com.quaralia.base.mvvm.view.FragmentViewBindingProperty
import com.quaralia.ec.R
import com.quaralia.ec.databinding.EcFragmentAboutAppletBinding
import com.quaralia.ec.network.domain.ECAboutAppletEntity
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.IECAboutAppletServiceProvider
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebActivity
import com.google.gson.Gson
import core.frame.config.LayoutConfig
import g.f.c.a.base.BaseViewModelFragment

/**
 * 关于应用
 */
class AboutAppletFragment : BaseViewModelFragment() {

    // Inflates the page layout and attaches it to the base fragment's content container
    val binding: EcFragmentAboutAppletBinding by FragmentViewBindingProperty { fragment: Fragment ->
        val inflater = LayoutInflater.from(fragment.context)
        EcFragmentAboutAppletBinding.inflate(inflater).also {
            rootBinding.contentLayout.addView(it.root)
        }
    }

    val viewModel by lazyViewModel { AboutAppletViewModel::class.java }

    private val serviceProvider =
        ServiceLocator.loadService(IECAboutAppletServiceProvider::class.java)

    private var appletDetail: ECAppletDetailEntity? = null

    /**
     * Maps menu labels to actions; the LinkedHashMap keeps the order of insertion, so the defaults
     * stay add, settings and then feedback.
     */
    private var moreMenuItems: LinkedHashMap<String, (() -> Unit)>? =
        null

    companion object {
        /**
         * The bundle may carry "detail" (applet JSON) and "pageUrl", both read in initView; a null
         * bundle leaves the page without detail and without the perf row.
         */
        fun newInstance(bundle: Bundle?): AboutAppletFragment {
            return AboutAppletFragment().apply {
                this.arguments = bundle
            }
        }
    }

    override fun createPageSettings(): LayoutConfig {
        return LayoutConfig(
            status = true,
            isFullScreen = true
        )
    }

    override fun initData() {
        // Loads only if appletDetail has already been parsed and has a non-empty appguid;
        // otherwise aboutInfo is never filled and the name, description and team stay unset.
        appletDetail?.appguid?.let {
            if (it.isNotEmpty()) {
                viewModel.loadAboutDetails(it)
            }
        }
        // Each entry passes the appid and an action key to serviceProvider; if the provider is
        // null, the actions do nothing.
        var items = linkedMapOf<String, () -> Unit>(
            getString(R.string.ec_add_to_my_applet) to {
                serviceProvider?.onAboutEventCall(appletDetail?.appid, "addApplet")
            },
            getString(R.string.ec_settings) to {
                serviceProvider?.onAboutEventCall(appletDetail?.appid, "settings")
            },
            getString(R.string.ec_feedback) to {
                serviceProvider?.onAboutEventCall(appletDetail?.appid, "feedback")
            }
        )
        // The provider may replace or reorder the list; if the provider or its result is null, the
        // three defaults are kept.
        items = serviceProvider?.resetMoreMenuList(appletDetail?.appid, items) ?: items
        moreMenuItems = items
    }

    override fun onDataReady() {
        // Observes with this fragment as lifecycle owner, so each result of loadAboutDetails
        // redraws the header.
        viewModel.aboutInfo.observe(this) {
            showAboutInfo(it)
        }
    }

    override fun initView() {

        setupAboutToolbar()
        // An absent or empty "detail" leaves appletDetail null, so the icon path is null and
        // initData skips the load.
        val detailJson = arguments?.getString("detail")
        if (!detailJson.isNullOrEmpty()) {
            appletDetail = Gson().fromJson(
                detailJson, ECAppletDetailEntity::class.java
            )
        }

        // Does nothing if no image delegator is registered.
        DelegatorRegistry.getImageDelegator()?.loadImageFromUrl(
            context = requireContext(),
            path = appletDetail?.icon,
            imageView = binding.ivIcon,
            defaultImage = null,
            data = null
        )

        binding.btnBack.setOnClickListener {
            onBackClicked(it)
        }
        binding.btnShare.setOnClickListener {
            onShareClicked(it)
        }
        binding.itemDevelopTeam.setTitle(text = getString(R.string.ec_develop_team))
        binding.itemDevelopTeam.setType(type = 2)

        binding.itemMoreInfo.setTitle(text = getString(R.string.ec_more_information))
        binding.itemMoreInfo.setType(type = 1)

        binding.itemMoreInfo.setOnClickListener {
            onMoreInfoClicked(it)
        }

        // The perf row stays hidden unless "pageUrl" is present and UrlUtils.isUrl accepts it. Its
        // click passes on the raw detail JSON as received.
        binding.itemPerfInfo.visibility = View.GONE
        val webUrl = arguments?.getString("pageUrl")
        if (webUrl != null && UrlUtils.isUrl(webUrl)) {
            binding.itemPerfInfo.visibility = View.VISIBLE
            binding.itemPerfInfo.setTitle(text = getString(R.string.ec_perf_information))
            binding.itemPerfInfo.setType(type = 1)
            binding.itemPerfInfo.setOnClickListener {
                onPerfInfoClicked(detailJson, it)
            }
        }
    }

    private fun onBackClicked(view: View) {
        goBack()
    }

    private fun onShareClicked(view: View) {
        serviceProvider?.onAboutEventCall(appletDetail?.appid, "share")
    }

    private fun onMoreInfoClicked(view: View) {
        (activity as ECWebActivity).push(
            fragment = AppletInfoFragment.newInstance(Bundle().apply {
                // Serializes whatever aboutInfo holds now; before the load completes the value is
                // null and Gson writes the string "null".
                putString("detail", Gson().toJson(viewModel.aboutInfo.value))
            }))
    }

    private fun onPerfInfoClicked(detailJson: String?, view: View) {
        (activity as ECWebActivity).push(
            fragment = PerfAppletFragment.newInstance(Bundle().apply {
                putString("detail", detailJson)
            }))
    }

    fun showAboutInfo(aboutInfo: ECAboutAppletEntity) {
        binding.tvName.text = aboutInfo.applicationname
        binding.tvDescription.text = aboutInfo.applicationdesc
        binding.itemDevelopTeam.setContent(aboutInfo.source)
    }

    private fun setupAboutToolbar() {
        val toolbar = toolbarHelper

        toolbar.setToolbarColor(Color.WHITE)
        toolbar.setShadowVisible(false)
        toolbar.setTitle(getString(R.string.ec_about_applet))

        // The toolbar's left button goes back the same way as btnBack.
        val auxiliaryView = ECPrimeAuxiliaryView(context, false, true, true)
        auxiliaryView.setOnLeftListener {
            goBack()
        }
        toolbar.addLeftView(auxiliaryView, R.id.toolbar_left_a)
    }

    private fun goBack() {
        // Pops only when hosted by ECWebActivity; in any other activity back does nothing.
        when (val currentActivity = activity) {
            is ECWebActivity -> {
                currentActivity.pop()
            }
        }
    }
}
