package com.quaralia.appboot.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.JavascriptInterface
import android.widget.Toast

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity

import com.quaralia.appboot.R
import com.quaralia.appboot.bean.AppBootJsMethodBean
import com.quaralia.appboot.databinding.ActivityWebAppBootBinding
import com.quaralia.appboot.utils.AppBootDelegate
import com.quaralia.appboot.widget.LoadingDialog
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * H5版启动检测
 */
class AppBootWebActivity : AppCompatActivity() {

    lateinit var binding: ActivityWebAppBootBinding

    var dialog: LoadingDialog? = null

    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebAppBootBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val linkUrl = intent.getStringExtra("linkUrl")
        // With no link there is nothing to load, so the screen finishes at once with RESULT_OK and
        // an explanatory result text.
        if (linkUrl.isNullOrEmpty()) {
            AppBootDelegate.launchContinue(this@AppBootWebActivity, "empty link url: $linkUrl")
            return
        }

        dialog = LoadingDialog.Builder(this).setMessage(getString(R.string.appboot_loading)).setCancelable(false)
            .setCancelOutside(false).create()

        // JavaScript is needed for the bridge; file access and geolocation stay off.
        with(binding.wvContainer.settings) {
            javaScriptEnabled = true
            allowFileAccessFromFileURLs = false
            allowFileAccess = false
            allowUniversalAccessFromFileURLs = false
            setGeolocationEnabled(false)
        }

        // Pages reach InnerJavascriptInterface through window.AppBootJSBridge.postMessage(...).
        binding.wvContainer.addJavascriptInterface(InnerJavascriptInterface(this), JS_BRIDGE_TAG)

        binding.wvContainer.loadUrl(linkUrl)
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Back is swallowed, so the screen can only be left through a page command.
     */
    override fun onBackPressed() {
        // nothing to do
    }

    inner class InnerJavascriptInterface(val activity: AppBootWebActivity) {
        val keyRegex = "\\w*://".toRegex()
        val valueRegex = "://(.*)".toRegex()

        private fun decodeMessages(message: String?): Pair<String, AppBootJsMethodBean?> {
            var key: String? = keyRegex.find(message ?: "")?.value
            // remove ://
            key = key?.substring(0, (key.length - 3))
            var value: String? = valueRegex.find(message ?: "")?.value
            value = value?.substring(3)
            var result: Pair<String, AppBootJsMethodBean?>? = null
            if (!key.isNullOrEmpty() && !value.isNullOrEmpty()) {
                try {
                    result = Pair(key, Gson().fromJson(value, AppBootJsMethodBean::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return result ?: Pair("", null)
        }

        private fun runOnMainThread(runnable: () -> Unit) {
            // JavascriptInterface methods are called on a WebView background thread, so the work
            // is posted to the main thread; the subscription is tracked so it is dropped if the
            // activity is destroyed first.
            compositeDisposable.add(Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe { runnable() })
        }

        private fun toast() {
            Toast.makeText(application, R.string.appboot_load_fail, Toast.LENGTH_SHORT).show()
        }

        @Keep
        @JavascriptInterface
        fun postMessage(jsMethod: String) {
            runOnMainThread {
                val messages: Pair<String, AppBootJsMethodBean?> = decodeMessages(jsMethod)
                when (messages.first) {
                    METHOD_CONTINUE -> {
                        AppBootDelegate.launchContinue(activity, "continue")
                    }
                    METHOD_EXIT -> {
                        AppBootDelegate.exitApp(activity)
                    }
                    METHOD_REPAIR -> {
                        // doOnSubscribe and doFinally show and hide the loading dialog around the
                        // fetch. A failed fetch and a link that cannot be opened both end in the
                        // failure toast.
                        this@AppBootWebActivity.compositeDisposable.add(AppBootDelegate.checkDownloadJson().doOnSubscribe {
                            dialog?.show()
                        }.doFinally {
                            dialog?.dismiss()
                        }.subscribe({ bean ->
                            if (!AppBootDelegate.tryDownloadFromThirdPartyBrowser(activity, bean)) {
                                toast()
                            }
                        }, {
                            toast()
                        }))
                    }
                    METHOD_RESET -> {
                        AppBootDelegate.resetApp()
                    }
                    METHOD_OPENURL -> {
                        val dataJsonObject = messages.second?.data
                        // Navigation happens only when the payload is an object with a "url" key;
                        // otherwise the command does nothing.
                        if (dataJsonObject?.has("url") == true) {
                            activity.binding.wvContainer.loadUrl(dataJsonObject.get("url").asString)
                        }
                    }
                    else -> {
                        // here need nothing to do
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The bridge object's name and the command names that pages put before "://".
         */
        const val JS_BRIDGE_TAG = "AppBootJSBridge"
        const val METHOD_CONTINUE = "runContinueApp"
        const val METHOD_EXIT = "runExitApp"
        const val METHOD_REPAIR = "runRepairApp"
        const val METHOD_RESET = "runResetApp"
        const val METHOD_OPENURL = "runOpenUrl"
    }
}
