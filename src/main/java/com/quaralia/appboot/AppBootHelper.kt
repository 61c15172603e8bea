/*
 * Decides at startup whether to hand control to a boot flow. checkBoot fetches a check JSON off
 * the main thread, compares the app's version name with the listed versions and, on a match,
 * starts the activity's BootResult with the listed link. Every other outcome, fetch errors
 * included, reports a reason string through onContinue. init must run first, since it hands the
 * application to the helper singletons that checkBoot uses.
 */
package com.quaralia.appboot

import android.annotation.SuppressLint
import android.app.Application

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.quaralia.appboot.bean.AppBootCheckBean
import com.quaralia.appboot.result.BootResult
import com.quaralia.appboot.utils.ClearDataUtil
import com.quaralia.appboot.utils.CommonUtil
import com.quaralia.appboot.utils.NetUtil

import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@SuppressLint("StaticFieldLeak")
object AppBootHelper {
    private var disposableRef = WeakReference(CompositeDisposable())
    var updateJsonUrl: String? = null
    var checkJsonUrl: String? = null
    private var application: Application? = null

    @JvmStatic
    fun checkBoot(initActivity: FragmentActivity, onContinue: (msg: String?) -> Unit) {
        val versionName = initActivity.packageManager.getPackageInfo(initActivity.packageName, 0).versionName
        initActivity.lifecycleScope.launch {
            flow<AppBootCheckBean> {
                // A one-second limit, an empty response and a parse failure all end the flow with
                // an exception. The catch below passes that exception's string form to onContinue.
                withTimeout(1 * 1000L) {
                    val json = GlobalScope.async(Dispatchers.IO) { NetUtil.getInstance().appBootCheckJson }.await()
                    if (json.isNullOrEmpty()) throw Exception("empty response")
                    emit(NetUtil.getInstance().parseCheckBean(json))
                }
            }.flowOn(Dispatchers.IO).catch {
                onContinue(it.toString())
            }.collect {
                if (it.android?.version.isNullOrEmpty()) {
                    onContinue("empty appboot >> check boot json")
                } else {
                    // Uses a substring match, so an entry 2.1 accepts the version names 2.1.5 and
                    // also 12.1.0. A single matching entry is enough.
                    var ok = false
                    it.android!!.version!!.forEach { itt ->
                        if (versionName.contains(itt)) ok = true
                    }
                    if (ok) {
                        // A missing BootResult for this activity is reported through onContinue
                        // instead of being started.
                        if (BootResult[initActivity] == null) {
                            onContinue("empty context")
                        } else {
                            BootResult[initActivity]?.start(it.android?.link, onContinue)
                        }
                    } else {
                        onContinue("version not found in appboot >> check boot json")
                    }
                }
            }
        }
    }

    @JvmStatic
    fun init(application: Application) {
        this.application = application
        ClearDataUtil.getInstance().init(application)
        CommonUtil.getInstance().init(application)
        NetUtil.getInstance().init(application)
    }

    /**
     * After clear() the reference returns null, so later calls do nothing.
     */
    fun destroy() {
        disposableRef.get()?.dispose()
        disposableRef.clear()
    }
}
