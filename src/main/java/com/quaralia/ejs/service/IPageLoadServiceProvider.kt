/*
 * Service contract for page-load hooks: ignoring WebView load errors and supplying a file-chooser
 * ChromeClient.
 */
package com.quaralia.ejs.service

import android.webkit.WebView
import app.service.api.ProjectService
import vendor.platform.web.page.PageHost
import app.common.web.view.chrome.ChromeClient

interface IPageLoadServiceProvider : ProjectService {

    /**
     * Returning true marks this load error for that URL as ignorable.
     */
    fun ignoreReceivedError(view: WebView?, url: String?, errorCode: Int, description: String?): Boolean

    fun hasFileChooser(): Boolean

    fun setFileChooser(pageHost: PageHost): ChromeClient
}
