/*
 * Keeps this web page's task alive in the background and hands focus back to the main task, whose
 * id is read from ConfigStore under "ec_main_taskId". Pressing back on the first fragment sends
 * this task to the back unless that fragment's config is missing or its keepInMemory is "dead".
 * Finishing also brings the main task forward first. Fragment callbacks registered in onCreate
 * watch the first ECWebFragment's applet detail and use it to set this task's label and icon.
 * onStart asks AliveManager to start keep-alive.
 */
package com.quaralia.ec.process

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import app.startup.AppContext
import app.startup.ConfigStore
import app.applet.EnginesFacade
import briledex.delegator.DelegatorRegistry
import app.keepalive.AliveManager
import g.f.q.log.LogFormatter
import g.f.q.log.LogSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 基于 ECWebActivity 的保活页
 * 按下返回键时默认不销毁，而是移动到后台
 */
abstract class ECKeepAliveActivity : ECWebActivity() {

    private val activityManager: ActivityManager =
        AppContext.application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    open val lifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks = FragmentCallbacks(this)

    /**
     * 将主任务栈移动到最前台
     */
    open fun moveMainTaskToFront() {
        // Each of this app's tasks is compared to the stored id as a string, so a task moves only
        // when its id matches exactly. A missing or stale stored id moves nothing.
        activityManager.appTasks?.forEach {
            if (it?.taskInfo?.id?.toString() == ConfigStore.getString("ec_main_taskId")) {
                it.moveToFront()
            }
        }
    }

    override fun finish() {
        moveMainTaskToFront()
        super.finish()
    }

    override fun onBackPressed() {
        // 当前为第一个 Fragment 时：若取不到其配置，或配置的 keepInMemory 为 dead，则直接销毁本页面；
        // 否则将主任务栈移到前台，本任务栈移到后台
        if (currentFragmentNum == 1) {
            // The tag is the current fragment count, so here the lookup uses tag "1".
            val firstFragment = supportFragmentManager.findFragmentByTag("$currentFragmentNum")
            val appletConfig = if (firstFragment is ECWebFragment) {
                firstFragment.viewModel.configs
            } else {
                EnginesFacade.getAppletConfigLiveData(firstFragment)
            }
            // A null config LiveData finishes the page. A null value, or any keepInMemory other
            // than "dead", moves the task to the back instead.
            appletConfig?.let {
                if (it.value?.keepInMemory == "dead") {
                    finish()
                } else {
                    moveMainTaskToFront()
                    // Passing true moves the whole task back even when this activity is not its
                    // root.
                    moveTaskToBack(true)
                }
            } ?: finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing false watches only fragments owned directly by this manager, not nested child
        // fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, false)
    }

    override fun onDestroy() {
        Timber.tag(LogSettings.defaultTag).w(LogFormatter.format(javaClass.simpleName + " destroy"))
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        AliveManager.startAliveIfEnabled()
    }

    private class FragmentCallbacks(private val activity: ECKeepAliveActivity) :
        FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(
            fm: FragmentManager,
            f: Fragment,
            v: View,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            if (f is ECWebFragment) {
                // The observer is tied to the activity's lifecycle and reapplies the task
                // description on every new applet detail.
                f.viewModel.appletDetail.observe(activity) {
                    observeApplet(activity, this, it)
                }
            }
        }

        // 按小程序详情设置任务栈的名称和图标，之后注销本回调
        private fun observeApplet(activity: ECKeepAliveActivity, callbacks: FragmentCallbacks, it: ECAppletDetailEntity) {
            activity.lifecycleScope.launch {
                flow {
                    // desktopicon is used unless it is null or empty, in which case icon is used.
                    val iconUrl = if (it.desktopicon.isNullOrEmpty()) it.icon else it.desktopicon
                    // A null image delegator gives a null bitmap, so the task still gets its name
                    // but no icon.
                    val bitmap = DelegatorRegistry.getImageDelegator()?.decodeBitmap(AppContext.application, iconUrl)
                    emit(ActivityManager.TaskDescription(it.name, bitmap))
                }.flowOn(Dispatchers.IO)
                    .catch { it.printStackTrace() }
                    .collect { taskDescription -> activity.setTaskDescription(taskDescription) }
            }
            // The callback is removed right after the launch, so only the first ECWebFragment view
            // gets an observer. Its LiveData observer stays active.
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(callbacks)
        }
    }
}
