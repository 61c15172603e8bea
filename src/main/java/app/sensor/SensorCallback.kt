/*
 * Single callback that SensorHelper.dispatchEvent hands to the shake listener.
 */
package app.sensor

interface SensorCallback {
    fun onShake()
}
