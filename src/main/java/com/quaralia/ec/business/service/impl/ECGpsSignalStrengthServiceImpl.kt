/*
 * Reports GPS position and a coarse signal level through a callback. start fetches the location
 * manager, clears any earlier listener, registers a new GPS listener and at once reports the last
 * known fix. Every later fix goes through reportLocation, which turns accuracy into a level from 0
 * to 2. stop unregisters the listener.
 */
package com.quaralia.ec.business.service.impl

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import app.startup.AppContext
import com.quaralia.ec.business.service.provider.IECGpsSignalStrengthServiceProvider
import com.google.gson.JsonObject

open class ECGpsSignalStrengthServiceImpl : IECGpsSignalStrengthServiceProvider {
    /**
     * Assigned only in start once a manager is found; stop reads it only when a listener exists.
     */
    lateinit var locationManager: LocationManager
    var locationListener: LocationListener? = null


    override fun stop() {
        locationListener?.let { locationManager.removeUpdates(it) }
        locationListener = null
    }

    @SuppressLint("MissingPermission")
    override fun start(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {

        val manager = AppContext.application.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        // 处理manager为null的情况
        if (manager == null) {
            // Without a manager the caller still gets one reply, with strength, longitude and
            // latitude all 0.
            callback?.invoke(
                JsonObject().apply {
                    addProperty("GPSStrength", 0)
                    addProperty("longitude", 0)
                    addProperty("latitude", 0)
                }
            )
            return
        }
        // Removes the previous listener first so repeated starts leave only one registered.
        stop()
        // locationManager is lateinit; stop before a successful start works only because locationListener is
        // still null.
        locationManager = manager

        locationListener = object : LocationListener {
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            override fun onProviderDisabled(provider: String) {
            }

            override fun onLocationChanged(location: Location) {
                reportLocation(location, callback)
            }
        }

        // Updates arrive at most every 2000 ms with no minimum distance, so position changes of
        // any size are delivered.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            2000L,
            0f,
            locationListener as LocationListener
        )
        val location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        // With no cached fix yet, the zero reply is sent now, and the registered listener still
        // reports later fixes.
        if (location == null) {
            callback?.invoke(JsonObject().apply {
                addProperty("GPSStrength", 0)
                addProperty("longitude", 0)
                addProperty("latitude", 0)
            })
            return
        }
        reportLocation(location, callback)
    }

    fun reportLocation(location: Location, callback: ((JsonObject) -> Unit)?) {

        val result = JsonObject()
        result.addProperty("longitude", location.longitude)
        result.addProperty("latitude", location.latitude)

        // Accuracy in metres mapped to a level: 2 strong, 1 weak, 0 poor
        val accuracy: Float = location.accuracy
        when {
            // Both ranges include 70 and the first match wins, so 70 m gives 2; 150 m gives 1, and
            // 250 m or a negative value gives 0.
            accuracy in 0.0f..70.0f -> {
                result.addProperty("GPSStrength", 2)
            }

            accuracy in 70.0f..200.0f -> {
                result.addProperty("GPSStrength", 1)
            }

            else -> {
                result.addProperty("GPSStrength", 0)
            }
        }
        callback?.invoke(result)
    }

}
