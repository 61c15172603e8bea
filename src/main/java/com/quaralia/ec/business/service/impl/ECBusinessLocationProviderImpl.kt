/*
 * Simulates a location feed: start schedules a repeating timer task that replaces the stored point
 * with a new default point and hands it to the current callback, and stop cancels that task. The
 * callback is read on every tick, so it may be set before or after start.
 */
package com.quaralia.ec.business.service.impl

import app.location.model.LocationBuffer
import com.quaralia.ec.business.service.provider.IECBusinessLocationServiceProvider
import com.google.gson.JsonObject
import java.util.Timer
import java.util.TimerTask

class ECBusinessLocationProviderImpl : IECBusinessLocationServiceProvider {
    private var running = false
    private var timer: Timer? = null
    private var callback: ((LocationBuffer.LocationPoint) -> Unit)? = null
    private var locationInfo = LocationBuffer.LocationPoint()

    override fun start(params: JsonObject?) {
        running = true
        // Skip scheduling if a timer already exists, so repeated starts never add a second task.
        if (timer == null) {
            timer = Timer()
            // Emit a fresh point to the callback once per second
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    locationInfo = LocationBuffer.LocationPoint()
                    locationInfo.let { callback?.invoke(it) }
                }
            }, 0, 1000)
        }
    }

    override fun stop() {
        running = false
        timer?.cancel()
        timer = null
    }

    override fun isRunning(): Boolean {
        return running
    }

    override fun setCallback(callback: ((LocationBuffer.LocationPoint) -> Unit)?) {
        this.callback = callback
    }

}
