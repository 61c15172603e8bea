package app.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import app.common.core.util.shake.ShakeManager
import kotlin.math.abs

/**
 * Accelerometer listener that SensorHelper registers: a shake (acceleration beyond the shake
 * threshold on any axis, at most once per shake interval) is passed to the callback given to onEvent.
 */
class ShakeListener : SensorEventListener {
    private var callback: SensorCallback? = null
    private var lastShakeTime = 0L

    fun onEvent(callback: SensorCallback) {
        this.callback = callback
    }

    override fun onSensorChanged(event: SensorEvent) {
        val now = System.currentTimeMillis()
        val shaken = event.values.take(3).any { abs(it) > ShakeManager.SHAKE_THRESHOLD }
        if (shaken && now - lastShakeTime > ShakeManager.SHAKE_INTERVAL) {
            lastShakeTime = now
            callback?.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
