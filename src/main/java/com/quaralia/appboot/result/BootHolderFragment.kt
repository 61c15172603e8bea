/*
 * Headless fragment that opens a boot-check screen for a result and hands the returned "result"
 * string to a caller's callback. start stores the callback first. It then opens the web check when
 * a link is given, or the native check when the link is null or empty. onActivityResult invokes
 * the callback only for RESULT_OK with this fragment's own request code.
 */
package com.quaralia.appboot.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.quaralia.appboot.view.AppBootActivity
import com.quaralia.appboot.view.AppBootWebActivity

class BootHolderFragment : Fragment() {

    companion object {
        const val BOOT_HOLDER_REQUEST_CODE = 2184
    }

    private var onContinue: ((String?) -> Unit)? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && BOOT_HOLDER_REQUEST_CODE == requestCode) {
            onContinue?.invoke(data?.getStringExtra("result"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained so the stored callback survives configuration changes while the check screen is
        // open.
        setRetainInstance(true)
    }

    fun start(linkUrl: String?, onContinue: (String?) -> Unit) {
        this.onContinue = onContinue
        if (linkUrl.isNullOrEmpty()) {
            startActivityForResult(Intent(activity, AppBootActivity::class.java), BOOT_HOLDER_REQUEST_CODE)
        } else {
            val intent = Intent(activity, AppBootWebActivity::class.java)
            intent.putExtra("linkUrl", linkUrl)
            startActivityForResult(intent, BOOT_HOLDER_REQUEST_CODE)
        }
    }
}
