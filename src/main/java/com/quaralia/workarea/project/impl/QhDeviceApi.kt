/*
 * Overrides the phone-call bridge action so that it opens the system dialer with the requested
 * number filled in. The user still has to place the call, and success is reported as soon as the
 * dialer has been started.
 */
package com.quaralia.workarea.project.impl

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.quaralia.ejs.api.DeviceApi
import com.quaralia.ejs.jsbridge.Callback
import com.quaralia.ejs.view.webview.EJSWebView

import vendor.platform.web.page.PageHost

import org.json.JSONObject

class QhDeviceApi  : DeviceApi(){
    /**
     * [含义说明] 拨打电话
     * @param webLoader
     * @param view
     * @param param
     * @param callback
     */
    override fun callPhone(
        webLoader: PageHost,
        view: EJSWebView?,
        param: JSONObject,
        callback: Callback
    ) {
        // optString returns "" for a missing key, so the dialer then opens with no number.
        val phoneNum = param.optString("phoneNum")
        val activity: Context = webLoader.pageControl.activity
        // Uri.fromParts encodes the number as the scheme-specific part, so characters such as '#'
        // survive into the tel URI.
        val uri = Uri.fromParts("tel", phoneNum, null)
        val intent = Intent(Intent.ACTION_DIAL, uri)
        activity.startActivity(intent)
        // Success is reported after the intent starts; if startActivity throws, the callback is
        // never called.
        callback.applySuccess()
    }

}
