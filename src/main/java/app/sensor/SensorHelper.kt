/*
 * Singleton that registers one ShakeListener for accelerometer events. init must run first: it
 * stores weak references to the SensorManager and the listener. register and unregister then
 * attach and detach the listener. dispatchEvent passes a SensorCallback to the listener.
 */
package app.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.startup.AppContext
import java.lang.ref.WeakReference

object SensorHelper {

    private var listenerRef: WeakReference<ShakeListener>? = null
    private var sensorManagerRef: WeakReference<SensorManager>? = null

    /**
     * Holds the listener created by init so listenerRef keeps it.
     */
    private var listener: ShakeListener? = null

    /**
     * Guards against registering twice; it is set before the accelerometer lookup, so it stays
     * true when the device has none.
     */
    private var listening = false

    fun dispatchEvent(callback: SensorCallback) {
        // Does nothing if init has not run.
        listenerRef?.get()?.onEvent(callback)
    }

    fun init() {
        // Both checks make repeated init calls keep the first manager and listener.
        if (sensorManagerRef == null) {
            sensorManagerRef =
                WeakReference(AppContext.application.getSystemService(Context.SENSOR_SERVICE) as SensorManager?)
        }
        if (listenerRef == null) {
            listenerRef = WeakReference(ShakeListener().also { listener = it })
        }
    }

    fun register() {
        // Does nothing before init.
        if (sensorManagerRef?.get() != null && !listening) {
            listening = true
            val sensor =
                sensorManagerRef?.get()?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            if (sensor != null) {
                sensorManagerRef?.get()?.registerListener(
                    listenerRef?.get(),
                    sensor,
                    SensorManager.SENSOR_DELAY_UI
                )
            }
        }
    }

    /**
     * Clears the flag even when no accelerometer exists, so register can run again.
     */
    fun unregister() {
        if (sensorManagerRef?.get() != null) {
            listening = false
            val sensor = sensorManagerRef?.get()?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            if (sensor != null) {
                sensorManagerRef?.get()?.unregisterListener(listenerRef?.get(), sensor)
            }
        }
    }
}
