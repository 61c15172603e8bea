/*
 * Fragment showing a passed value as escaped text in an editable page inside a WebView. initView
 * inflates the binding and sets up a white, shadowless toolbar whose left button finishes the host
 * activity. initData then builds the page from the "pageUrl" argument and loads it.
 */
package app.applet.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import g.f.c.a.base.BaseViewModelFragment
import core.frame.config.LayoutConfig
import app.databinding.WebFragmentBinding
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView

/*系统 webview*/
class WebFragment : BaseViewModelFragment() {

    companion object {
        /**
         * Arguments are taken as given; a null bundle leaves initData with empty HTML.
         */
        fun newInstance(bundle: Bundle?): WebFragment {
            val fragment = WebFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in initView, so initData fails if it runs before initView.
     */
    lateinit var binding: WebFragmentBinding

    override fun initView() {
        // Inflated without a parent and then added into rootBinding.contentLayout by hand.
        binding = WebFragmentBinding.inflate(LayoutInflater.from(context))
        // contentLayout comes from rootBinding, which the base fragment must set up before
        // initView.
        rootBinding.contentLayout.addView(binding.root)
        setupToolbar2()
    }

    fun setupToolbar2() {
        toolbarHelper.setToolbarColor(Color.WHITE)
        toolbarHelper.setShadowVisible(false)
        toolbarHelper.setTitle(getString(R.string.ec_sysweb_title))
        // Its left-click handler uses activity?.finish(), so a detached fragment does nothing.
        toolbarHelper.addLeftView(ECPrimeAuxiliaryView(context, false, true, true).apply {
            setOnLeftListener {
                activity?.finish()
            }
        }, R.id.toolbar_left_a)
    }

    override fun initData() {
        val pageUrl = arguments?.get("pageUrl")
        // Wraps the passed content in an editable page; nothing is loaded without it
        val html: String = if (pageUrl == null) "" else
            "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"UTF-8\"><meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0,user-scalable=no\" name=\"viewport\"/></head><body ><div contenteditable=\"true\">${TextUtils.htmlEncode(pageUrl.toString())}</div></body></html>"
        // A null base URL means the page has no origin of its own.
        binding.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    override fun onDataReady() {

    }

    override fun createPageSettings(): LayoutConfig {
        return LayoutConfig(false, true, false, true, false)
    }


}
