/*
 * Relays network connectivity broadcasts to registered listeners, debounced so that a burst of
 * changes yields one delivery. onReceive cancels any pending job and launches a new one on
 * Dispatchers.Default that waits 500 ms, then passes each callback a map holding the active
 * network type under "netWorkType".
 */
package com.quaralia.ec.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.device.DeviceUtils

class ECBroadCastReceiver : BroadcastReceiver() {

    private val callbacks: HashMap<String, (HashMap<String, Int>) -> Unit> = hashMapOf()

    fun registerCallback(key: String, callback: (HashMap<String, Int>) -> Unit) {
        synchronized(callbacks) { callbacks[key] = callback }
    }

    fun unregisterCallback(key: String) {
        synchronized(callbacks) { callbacks.remove(key) }
    }

    var job: Job? = null
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent!!.action) {
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                //取消上一次尚未执行的通知
                job?.cancel()
                // Example: broadcasts at 0, 100 and 200 ms cancel the first two jobs, so the
                // callbacks run once, at about 700 ms.
                job = CoroutineScope(Dispatchers.Default).launch {
                    //延时500毫秒
                    delay(500)
                    // Snapshotting the values under the lock lets callbacks register or unregister
                    // while this loop iterates.
                    for (callback in synchronized(callbacks) { callbacks.values.toList() }) {
                        val netInfoHashMap = HashMap<String, Int>()
                        netInfoHashMap["netWorkType"] = DeviceUtils.getActiveNetworkType(context)
                        callback.invoke(netInfoHashMap)
                    }
                }
            }
        }
    }
}
