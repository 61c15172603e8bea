/*
 * Shows an applet's details, which arrive as JSON under the "detail" argument. initData parses
 * that JSON into entity and sets up the filing-number link. onDataReady then fills the text fields
 * from entity, which stays null unless initData parsed it. A click on the filing number is first
 * offered to an optional service provider; if there is none, or it returns false, a query page
 * opens instead.
 */
package app.applet.about

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.quaralia.base.mvvm.view.FragmentViewBindingProperty
import com.quaralia.ec.R
import com.quaralia.ec.network.domain.ECAboutAppletEntity
import com.quaralia.ec.serviceprovider.IECOnClickFilingnumberServiceProvider
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebActivity
import com.google.gson.Gson
import core.frame.config.LayoutConfig
import g.f.c.a.base.BaseViewModelFragment
import app.applet.AppletOpener
import app.applet.databinding.AppletInfoBinding
import g.f.j.service.ServiceLocator

class AppletInfoFragment : BaseViewModelFragment() {

    companion object {
        fun newInstance(bundle: Bundle?): AppletInfoFragment {
            val fragment = AppletInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The first access to binding inflates the layout and adds its root to rootBinding.container.
     */
    private val bindingDelegate = FragmentViewBindingProperty { fragment: Fragment ->
        AppletInfoBinding.inflate(LayoutInflater.from(fragment.context)).also { binding ->
            rootBinding.container.addView(binding.root)
        }
    }

    val binding: AppletInfoBinding by bindingDelegate

    /**
     * Stays null when "detail" is missing or empty, so every reader uses safe calls.
     */
    var entity: ECAboutAppletEntity? = null

    override fun createPageSettings(): LayoutConfig {
        return LayoutConfig(
            showOuterToolbar = true,
            supportLifecycle = true
        )
    }

    override fun initView() {
        setupToolbar4()
    }

    private fun setupToolbar4() {
        toolbarHelper.setToolbarColor(Color.WHITE)
        toolbarHelper.setShadowVisible(false)
        toolbarHelper.setTitle(getString(R.string.ec_more_information))
        toolbarHelper.addLeftView(ECPrimeAuxiliaryView(context, false, true, true).apply {
            setOnLeftListener {
                closeHostActivity()
            }
        }, R.id.toolbar_left_a)
    }

    /**
     * Only an ECWebActivity host is popped; under any other host the left toolbar button does
     * nothing.
     */
    private fun closeHostActivity() {
        val hostActivity = activity
        if (hostActivity is ECWebActivity) {
            hostActivity.pop()
        }
    }

    override fun initData() {
        val detail = arguments?.getString("detail")
        if (!detail.isNullOrEmpty()) {
            entity = Gson().fromJson(detail, ECAboutAppletEntity::class.java)
        }
        // A null entity or an empty filing number takes the else branch, which hides the field.
        if (!entity?.filingnumber.isNullOrEmpty()) {
            val serviceProvider = ServiceLocator.loadService(
                IECOnClickFilingnumberServiceProvider::class.java
            )
            // Assigning flags replaces any paint flags already set with the underline flag alone.
            binding.tvFilingnumber.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            binding.tvFilingnumber.text = entity?.filingnumber
            binding.tvFilingnumber.setOnClickListener {
                // Open the default filing query page unless the provider handles the click
                if (serviceProvider == null || !serviceProvider.setOnClickListener(
                        this@AppletInfoFragment,
                        entity
                    )
                ) {
                    // The entity's query URL wins; when it is null or empty, the string resource
                    // URL is used instead.
                    var url = entity?.filingnumberqueryurl
                    if (url.isNullOrEmpty()) {
                        url = getString(R.string.ec_filing_number_url)
                    }
                    AppletOpener(this).apply {
                        setPageUrl(url)
                    }.open()
                }
            }
        } else {
            binding.tvFilingnumber.visibility = View.GONE
        }
    }

    override fun onDataReady() {
        // The Elvis fallback shows blank text for null fields, including when entity itself is
        // null.
        binding.tvSource.text = entity?.source ?: ""
        binding.tvAppkey.text = entity?.appkey ?: ""
        binding.tvClassifyname.text = entity?.classifyname ?: ""
        binding.tvApplicationdesc.text = entity?.applicationdesc ?: ""
    }

}
