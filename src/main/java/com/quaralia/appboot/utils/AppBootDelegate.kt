/*
 * Shared actions for the boot-check screens: ending or wiping the app, fetching and parsing update
 * info off the main thread, returning a continue result to the launching screen, and opening a
 * download link in an outside app.
 */
package com.quaralia.appboot.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Process

import com.quaralia.appboot.bean.AppBootUpdateJsonBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.system.exitProcess

object AppBootDelegate {
    fun exitApp(activity: Activity) {
        activity.finishAffinity()
        android.os.Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    fun checkDownloadJson(): Observable<AppBootUpdateJsonBean> {
        // The empty seed only starts the chain. Fetch and parse run on the io scheduler, and the
        // parsed bean is delivered on the main thread; an exception in either step reaches the
        // subscriber's error callback.
        return Observable.just("")
            .subscribeOn(Schedulers.io())
            .map { NetUtil.getInstance().appUpdateJson }
            .map { json: String? ->
                NetUtil.getInstance().parseUpdateJson(json)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun resetApp() {
        ClearDataUtil.getInstance().clearPublicFile()
        ClearDataUtil.getInstance().clearPrivateFile()
        Process.killProcess(Process.myPid())
        exitProcess(10)
    }

    fun launchContinue(activity: Activity, message: String?) {
        val intent = Intent()
        // A null message becomes an empty string; BootHolderFragment reads this "result" extra
        // when RESULT_OK comes back.
        intent.putExtra("result", message ?: "")
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    fun tryDownloadFromThirdPartyBrowser(activity: Activity, updateJsonBean: AppBootUpdateJsonBean?): Boolean {
        var success = false
        if (updateJsonBean == null) {
            return false
        }
        // Returns true only when a non-empty URL exists and some activity accepts the VIEW intent;
        // a missing handler is caught and reported as false.
        if (!updateJsonBean.getPluginApkDownloadUrl().isNullOrEmpty()) {
            val loadUrl = Intent()
            loadUrl.action = "android.intent.action.VIEW"
            loadUrl.data = Uri.parse(updateJsonBean.getPluginApkDownloadUrl())
            try {
                activity.startActivity(loadUrl)
                success = true
            } catch (ignored: ActivityNotFoundException) {
            }
        }
        return success
    }
}
