/*
 * Tracks when each applet was last marked alive and closes applets idle longer than their
 * configured keep interval. Keys join appid and debug flag with '&', and values are
 * SystemClock.elapsedRealtime() stamps. recordAliveTime checks the old stamp before refreshing it.
 * Each time the process goes to the background, the observer sweeps all entries except the top
 * activity's applet, closing and removing the expired ones.
 */
package com.quaralia.ejs.h5applets.common

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.common.web.applet.config.AppletConfigLoader
import app.common.web.runtime.core.AppletHost
import app.common.web.runtime.core.AppletManager
import com.quaralia.core.util.EpointAppManager
import com.quaralia.ejs.epth5.bean.Epth5UriBean

object Epth5AppletAliveTimeManager {

    //key值为appid&isDebug，value为上一次的存活时间戳
    private val aliveTimes:HashMap<String,Long> = HashMap()

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onAppBackground() {
            val iterator = aliveTimes.entries.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val key = next.key
                val value = next.value
                val activity = EpointAppManager.getInstance().getTopActivity()
                // The applet shown by the top activity is skipped even if expired, so its entry
                // stays.
                if (activity is AppletHost &&
                        getAppId(key) == activity.appletId()) {
                    continue
                }
                //如果该应用存活超时了，则关闭它
                if (closeIfExpired(key, value)) {
                    iterator.remove()
                }
            }
        }
    }

    init {
        // Registration happens on the object's first access, so no sweep runs before then.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * 刷新某个小程序的存活时间
     * @param epth5UriBean 小程序包信息
     */
    @JvmStatic
    fun recordAliveTime(epth5UriBean: Epth5UriBean) {
        val key = buildKey(epth5UriBean)
        // An applet idle too long is closed here before being marked alive again.
        closeIfExpired(key)
        aliveTimes[key] = now()
    }

    /**
     * 如果该应用存活超时了，则关闭它
     * @param key 应用key
     * @param lastTime 上次存活时间
     * @return 是否可以从Map中删除
     */
    @JvmStatic
    private fun closeIfExpired(key:String, lastTime:Long? = aliveTimes[key]):Boolean {
        lastTime?.let {
            // keepInterval is in seconds: with the default 3600, closing needs more than 3,600,000
            // ms since lastTime. A null lastTime returns false.
            if (now() - it > getKeepInterval(key)*1000) {
                AppletManager.close(getAppId(key))
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun getAliveTimes(): HashMap<String, Long> {
        // Returns the live map, not a copy.
        return aliveTimes
    }

    @JvmStatic
    private fun buildKey(epth5UriBean: Epth5UriBean):String {
        return epth5UriBean.appid + "&" + epth5UriBean.isDebug.toString()
    }

    private fun getAppId(key:String):String {
        return key.split("&")[0]
    }

    private fun now():Long {
        return SystemClock.elapsedRealtime()
    }

    private fun parseDebugFlag(key:String):Boolean? {
        val keys = key.split("&")
        if (keys.size > 1) {
            return when (keys[1]) {
                "true" -> true
                "false" -> false
                else -> null
            }
        }
        return null
    }

    private fun getKeepInterval(key: String):Long {
        // A missing or unparsable debug flag counts as false.
        return AppletConfigLoader(getAppId(key), parseDebugFlag(key) ?: false).load()?.keepInterval
                ?: 3600L
    }
}
