/*
 * Assigns each appId to one of five fixed task slots, the ECAliveA to ECAliveE classes, and starts
 * a separate service when a resource flag enables it. findAliveProcess rebuilds
 * mainProcessAliveMap from the current app tasks, reading each task's appId and createTime intent
 * extras. It then picks the slot that already holds the requested appId. Failing that, it takes
 * the first free slot, or else the slot with the smallest time, after closing that slot's task.
 * getProcessClass turns the chosen slot name into its class, and markProcessAlive writes an appId
 * and the current time into a slot.
 */
package app.keepalive

import android.app.ActivityManager
import android.content.Context.ACTIVITY_SERVICE
import android.content.Intent
import app.startup.AppContext
import com.quaralia.ec.R
import com.quaralia.ec.process.ECAliveA
import com.quaralia.ec.process.ECAliveB
import com.quaralia.ec.process.ECAliveC
import com.quaralia.ec.process.ECAliveD
import com.quaralia.ec.process.ECAliveE
import com.quaralia.ec.process.ECAliveProcessService

object AliveManager {
    /**
     * Keys are slot class names in A-to-E order, and that order decides which free slot is taken
     * first. Values pair the occupying appId, or "hang" for a free slot, with a time used to
     * choose which slot to reclaim.
     */
    val mainProcessAliveMap = linkedMapOf<String, Pair<String, Long>>().apply {
        put(ECAliveA::class.java.name, Pair("hang", 0L))
        put(ECAliveB::class.java.name, Pair("hang", 0L))
        put(ECAliveC::class.java.name, Pair("hang", 0L))
        put(ECAliveD::class.java.name, Pair("hang", 0L))
        put(ECAliveE::class.java.name, Pair("hang", 0L))
    }

    fun startAliveIfEnabled() {
        // Only the exact string "1" enables the service; any other resource value leaves it off.
        if (AppContext.application.getString(R.string.ec_alive_enable) == "1") {
            startAliveService()
        }
    }

    fun startAliveService() {
        AppContext.application.startService(Intent(AppContext.application, ECAliveProcessService::class.java).apply {
            action = "com.quaralia.ec.process.aliveprocess"
        })
    }

    /**
     * Returns the slot name, its class from getProcessClass, and true only when a live task
     * already shows this appId in that slot.
     */
    fun findAliveProcess(appId: String): Triple<String, Class<*>?, Boolean> {
        val am = AppContext.application.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Every slot is reset first, so entries written by markProcessAlive are dropped and the
        // map reflects only tasks that still exist.
        mainProcessAliveMap.forEach {
            mainProcessAliveMap.put(it.key, Pair("hang", 0L))
        }
        // Any exception while reading tasks is swallowed, so the map stays filled only up to the
        // failing task and the choice below runs on that.
        try {
            am.appTasks?.forEach {
                val baseIntent = it?.taskInfo?.baseIntent
                val className = baseIntent?.component?.className
                val taskAppId = baseIntent?.getStringExtra("appId")
                val createTime = baseIntent?.getLongExtra("createTime", 0L)
                // Tasks whose class is not a slot, or whose intent lacks a non-empty appId, are
                // ignored; a missing createTime extra reads as 0.
                if (!className.isNullOrEmpty() && !taskAppId.isNullOrEmpty() && createTime != null && mainProcessAliveMap.containsKey(className)) {
                    mainProcessAliveMap[className] = Pair(taskAppId, createTime)
                    if (mainProcessAliveMap[className]?.first == appId) {
                        return Triple(className, getProcessClass(className), true)
                    }
                }
            }
        } catch (e: Exception) {
        }

        var hangProcessName: String? = null
        var oldestSlot: Pair<String, Long>? = null
        mainProcessAliveMap.forEach {
            // Only the first free slot in map order is kept, but the loop goes on, so a later slot
            // already holding appId still wins through the return below.
            if (it.value.first == "hang" && hangProcessName == null) {
                hangProcessName = it.key
            }
            if (it.value.first == appId) {
                return Triple(it.key, getProcessClass(it.key), false)
            }
            // oldestSlot holds the slot name and its time. Strict < keeps the earlier-listed slot
            // on ties: A=5, B=3, C=3 gives B.
            if (oldestSlot != null) {
                if (it.value.second < oldestSlot!!.second) {
                    oldestSlot = Pair(it.key, it.value.second)
                }
            } else {
                oldestSlot = Pair(it.key, it.value.second)
            }
        }
        // A free slot beats reclaiming, so oldestSlot is only used when no slot is free; otherwise
        // free slots with time 0 would always count as oldest.
        if (!hangProcessName.isNullOrEmpty()) {
            return Triple(hangProcessName!!, getProcessClass(hangProcessName!!), false)
        }

        // Falls back to the first key only when the map is empty and oldestSlot stayed null.
        val oldestProcess = oldestSlot?.first ?: mainProcessAliveMap.keys.first()

        //寻找旧的连接
        am.appTasks?.forEach {
            val className = it?.taskInfo?.baseIntent?.component?.className
            if (className == oldestProcess) {
                // Only the first task with the reclaimed slot's class is finished and removed; the
                // slot is returned either way, as below.
                it.finishAndRemoveTask()
                return Triple(oldestProcess, getProcessClass(oldestProcess), false)
            }
        }

        //找不到匹配
        return Triple(oldestProcess, getProcessClass(oldestProcess), false)
    }

    /**
     * Returns null for a null name or any name that is not one of the five slot classes.
     */
    fun getProcessClass(name: String?): Class<*>? {
        if (name == ECAliveA::class.java.name) {
            return ECAliveA::class.java
        } else if (name == ECAliveB::class.java.name) {
            return ECAliveB::class.java
        } else if (name == ECAliveC::class.java.name) {
            return ECAliveC::class.java
        } else if (name == ECAliveD::class.java.name) {
            return ECAliveD::class.java
        } else if (name == ECAliveE::class.java.name) {
            return ECAliveE::class.java
        }
        return null
    }


    fun markProcessAlive(processName: String, appId: String) {
        // Unknown names are ignored; the stored time is the current wall clock, not the task's
        // createTime extra.
        if (mainProcessAliveMap.containsKey(processName)) {
            mainProcessAliveMap.put(processName, Pair(appId, System.currentTimeMillis()))
        }
    }
}
