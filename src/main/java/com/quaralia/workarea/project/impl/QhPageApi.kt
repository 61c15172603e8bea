/*
 * Handles the page-open bridge call. It reads the URL and display options from the JSON parameters
 * and packs them into an EJSBean and a Bundle. It then either passes them to the H5 applet
 * navigator or starts a web loader activity for a result. The loader class is chosen in steps: the
 * collect loader or the plain loader based on the URL, then the applet loader when the current
 * page is an applet page and the URL is not http or https. The callback port doubles as the
 * request code and is saved on the loader at the end.
 */
package com.quaralia.workarea.project.impl

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil

import com.quaralia.ejs.api.PageApi
import com.quaralia.ejs.bean.EJSBean
import com.quaralia.ejs.epth5.bean.Epth5UriBean
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader
import com.quaralia.ejs.jsbridge.Callback
import com.quaralia.ejs.view.EJSWebLoader
import com.quaralia.ejs.view.webview.EJSWebView
import com.quaralia.workarea.R
import com.quaralia.workarea.project.view.collect.CollectEJSWebLoader

import app.util.ValueUtils
import app.ejs.page.PageController
import vendor.platform.web.applet.support.Epth5Helper
import vendor.platform.web.applet.support.Epth5Navigator
import vendor.platform.web.page.PageHost

import org.json.JSONObject

/**
 * Page Api
 */
class QhPageApi : PageApi() {
    override fun open(
        webLoader: PageHost,
        wv: EJSWebView,
        param: JSONObject,
        callback: Callback
    ) {
        var pageUrl = param.optString("pageUrl")
        // Plain substring test, so the marker counts anywhere in the URL, not only as its own
        // query parameter.
        val isNeedCollect = pageUrl.contains("isneedcollect=1")
        val pageStyle = param.optInt("pageStyle", 1)
        var orientation = param.optInt("orientation", 1)
        val openStyle = param.optInt("openStyle", 0)
        val applicationguid = param.optString("applicationguid", "")
        // Maps -1 to landscape; any other value, including the default 1, is kept as given.
        orientation = if (orientation == -1) Configuration.ORIENTATION_LANDSCAPE else orientation
        // Drops a leading byte order mark so the empty check and URI parsing see the real URL.
        if (pageUrl.startsWith("\uFEFF")) {
            pageUrl = pageUrl.substring(1)
        }
        if (TextUtils.isEmpty(pageUrl)) {
            callback.applyFail(webLoader.pageControl.context.getString(R.string.status_request_error))
        } else {
            val uri = Uri.parse(pageUrl)
            // Only hierarchical URIs can be queried. This runs after the -1 mapping, so an
            // ejs_orientation value is taken as given.
            if (uri != null && uri.isHierarchical) {
                val str = uri.getQueryParameter("ejs_orientation")
                if (!TextUtils.isEmpty(str)) {
                    orientation = ValueUtils.parseInt(str, orientation)
                }
            }
            val ejsBean = EJSBean(pageUrl)
            ejsBean.pageStyle = pageStyle
            ejsBean.orientation = orientation
            ejsBean.openStyle = openStyle
            ejsBean.h5appguid = applicationguid
            val intent = Intent()
            intent.setClass(wv.context, if (isNeedCollect) CollectEJSWebLoader::class.java else EJSWebLoader::class.java)
            val bundle = Bundle()
            bundle.putSerializable(
                "bean",
                ejsBean
            )
            bundle.putInt(
                "orientation",
                orientation
            )
            var requestCode = Integer.parseInt(callback.port)
            // Keeps only values that fit in 16 bits; a port such as 70000 falls back to the legacy
            // code, and a non-numeric port makes parseInt above throw NumberFormatException.
            if (requestCode < 0 || requestCode >= 65536) {
                requestCode = PageController.legacyRequestCode
            }
            // 检查是否需要跳到H5小程序容器
            val epth5uri = Epth5UriBean.parse(pageUrl)
            if (epth5uri != null) {
                val alive = param.optString("alive", "0")// 是否保活
                Epth5Navigator.open(
                    wv.context,
                    epth5uri,
                    TextUtils.equals(alive, "0"),
                    "",
                    "",
                    bundle,
                    requestCode
                )
            } else {
                if (Epth5Helper.isEpth5Page(webLoader) && !URLUtil.isNetworkUrl(pageUrl)) {
                    bundle.putSerializable(
                        "epth5bean",
                        Epth5Helper.getEpth5Bean(webLoader)
                    )
                    intent.setClass(wv.context, Epth5AppletsWebLoader::class.java)
                }
                val fragment = webLoader.pageControl.fragment
                // Without a fragment no activity starts, yet the port is still stored below.
                if (fragment != null) {
                    intent.putExtras(bundle)
                    fragment.startActivityForResult(intent, requestCode)
                }
            }
            webLoader.webloaderControl.putParam("OnPageResult", callback.port)
        }
    }
}
