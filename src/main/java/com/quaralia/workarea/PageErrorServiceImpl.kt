/*
 * Page-load hooks for the web container: they supply QsbEjsFileChooser as the chrome client,
 * report that a chooser exists, and suppress received errors only for code 521.
 */
package com.quaralia.workarea

import android.webkit.WebView
import com.quaralia.ejs.service.IPageLoadServiceProvider
import com.quaralia.workarea.project.impl.QsbEjsFileChooser
import vendor.platform.web.page.PageHost
import app.common.web.view.chrome.ChromeClient

class PageErrorServiceImpl : IPageLoadServiceProvider {

    override fun setFileChooser(fragment: PageHost): ChromeClient {
        return QsbEjsFileChooser(fragment)
    }

    override fun hasFileChooser(): Boolean {
        return true
    }

    override fun ignoreReceivedError(
        view: WebView?,
        description: String?,
        errorCode: Int,
        failingUrl: String?,
    ): Boolean {
        // Any other code, including WebView's negative error constants, is not ignored.
        return errorCode == 521
    }
}
