/*
 * Tracks device locations for each session, keyed as "loginId_appId", and reports them to callers
 * on a one-second poll. startLocationUpdate creates the session's buffer and listener and starts a
 * per-session interval. onLocationReady starts the provider, marks the buffer active, installs the
 * provider callback through restartPolling and restarts any existing poll. Each provider fix goes
 * to every listener, which appends it to its own session's buffer. Each poll tick takes the oldest
 * buffered point for the session's callback. locationBuffers, listeners and locationDisposable are
 * read and written under the listeners lock. Only stopLocationUpdate stops the provider, and only
 * when no remaining buffer is active.
 */
package app.business.util

import android.annotation.SuppressLint
import app.jsbridge.message.sendSuccess
import app.location.model.LocationBuffer
import g.f.q.log.LogFormatter
import g.f.q.log.LogSettings
import app.callback.ResponseCallback
import app.service.ServiceLocator
import app.startup.AppContext
import com.quaralia.ec.business.R
import com.quaralia.ec.business.service.provider.IECBusinessLocationServiceProvider
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import timber.log.Timber

object LocationManager2 {
    /**
     * When this is null, startLocationUpdate reports failure, and onLocationReady,
     * stopLocationUpdate and stopLocationReport return at once.
     */
    private val locationProvider =
        ServiceLocator.loadService(IECBusinessLocationServiceProvider::class.java)
    /**
     * addLocationPoint evicts one entry once five buffers exist. It removes the first key in
     * HashMap iteration order, which may belong to any session.
     */
    private val locationBuffers = HashMap<String, LocationBuffer>(5)
    private val subscriptions = HashMap<String, LocationSubscription>()
    private val listeners = HashMap<String, LocationListener2>()
    /**
     * One shared one-shot subscription whose only work is registering the provider callback.
     * Unlike subscriptions, it is not per session.
     */
    private var locationDisposable: Disposable? = null

    private class LocationSubscription {
        var disposable: Disposable? = null
        var callback: ((JsonObject) -> Unit)? = null
    }

    @SuppressLint("CheckResult")
    private fun startPolling(
        loginId: String,
        appId: String,
        period: Long,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Emits immediately and then every period seconds on the io scheduler. Each tick reads the
        // session's next point and hands it to the callback. The entry stored under the session
        // key lets the stop methods and onLocationReady dispose or recreate the poll.
        val disposable = Observable.interval(0L, period, TimeUnit.SECONDS)
            .map { tick -> fetchLastLocation(loginId, appId, tick) }
            .subscribeOn(Schedulers.io())
            .subscribe { notifyLocationCallback(callback, it) }

        subscriptions["${loginId}_${appId}"] = LocationSubscription().apply {
            this.disposable = disposable
            this.callback = callback
        }
    }

    private fun fetchLastLocation(
        loginId: String,
        appId: String,
        @Suppress("UNUSED_PARAMETER") tick: Long?
    ): JsonObject {
        val lastLocation = getLastLocation(loginId, appId)
        return lastLocation
    }

    private fun notifyLocationCallback(callback: ((JsonObject) -> Unit)?, result: JsonObject?) {
        deliverLocation(result, callback)
    }

    fun startLocationUpdate(
        loginId: String,
        appId: String,
        locationCallback: ((JsonObject) -> Unit)?,
        callBack: ResponseCallback<String>
    ) {
        if (locationProvider == null) {
            callBack.onFailure(
                -1,
                AppContext.application.getString(R.string.ec_wrong_locationProvider),
                null
            )
            return
        }
        // The buffer is marked active here only if the provider is already running. Otherwise
        // onLocationReady marks it later.
        val providerRunning = locationProvider.isRunning()
        synchronized(listeners) {
            // Creates the session buffer on first use so points from this session's listener have
            // somewhere to go.
            var locationBuffer = locationBuffers["${loginId}_${appId}"]
            if (locationBuffer == null) {
                locationBuffers["${loginId}_${appId}"] = LocationBuffer()
                locationBuffer = locationBuffers["${loginId}_${appId}"]
            }

            if (providerRunning) {
                locationBuffer!!.active = true
            }
        }
        synchronized(listeners) {
            if (listeners["${loginId}_${appId}"] == null) {
                listeners["${loginId}_${appId}"] = LocationListener2().apply {
                    this.appId = appId
                    this.loginId = loginId
                }
            }
        }
        // Success is reported before polling starts, whether or not a poll is already running for
        // the key.
        callBack.onResponse("")
        // Because && binds tighter than ||, polling starts whenever no subscription exists for the
        // key, and an existing one is left running. For example, an inactive buffer with no entry
        // starts a poll, and an existing entry skips it.
        if (isLocationActive(loginId, appId) && !subscriptions.containsKey("${loginId}_${appId}")
            || subscriptions["${loginId}_${appId}"] == null
        ) {
            startPolling(loginId, appId, 1L, locationCallback)
        }
    }

    private fun isLocationActive(loginId: String, appId: String): Boolean = synchronized(listeners) {
        locationBuffers.containsKey("${loginId}_${appId}") && locationBuffers["${loginId}_${appId}"]?.active == true
    }

    private fun restartPolling() {
        synchronized(listeners) {
            // Both branches end with a fresh one-shot. A live one is disposed first, so the
            // callback registration is queued again in either case.
            if (locationDisposable == null || locationDisposable!!.isDisposed) {
                locationDisposable = Observable.just(1)
                    .subscribeOn(Schedulers.io())
                    .subscribe { onPollTick(it) }
            } else {
                locationDisposable?.dispose()
                locationDisposable = Observable.just(1)
                    .subscribeOn(Schedulers.io())
                    .subscribe { onPollTick(it) }
            }
        }
    }

    private fun onPollTick(@Suppress("UNUSED_PARAMETER") tick: Int?) {
        // Every provider fix is routed to broadcastLocation, which fans it out to all registered
        // sessions.
        locationProvider?.setCallback { location ->
            broadcastLocation(location)
        }
    }

    private fun addLocationPoint(
        loginId: String,
        appId: String,
        infoBean: LocationBuffer.LocationPoint
    ) {
        // This runs under the listeners lock through broadcastLocation. When five buffers are
        // held, one is removed and the call repeats, and the retry takes the else branch because
        // the size is now four.
        if (locationBuffers.size == 5) {
            val iterator = locationBuffers.keys.iterator()
            while (iterator.hasNext()) {
                locationBuffers.remove(iterator.next())
                break
            }
            addLocationPoint(loginId, appId, infoBean)
        } else {
            // Drops the point when this session has no buffer, including when the eviction above
            // removed it.
            val locations = locationBuffers["${loginId}_${appId}"]?.locations ?: return
            if (locations.size == 0) {
                locations.add(infoBean)
            } else {
                val lastLocation = locations[locations.size - 1]
                val lastLongitude = lastLocation.longitude
                val lastLatitude = lastLocation.latitude
                // Consecutive duplicates are skipped, e.g. (120.1, 30.2) reported twice in a row
                // is stored once; a later repeat after a different point is kept.
                if (lastLongitude != infoBean.longitude || lastLatitude != infoBean.latitude) {
                    locations.add(infoBean)
                }
            }
        }
    }

    private fun broadcastLocation(infoBean: LocationBuffer.LocationPoint?) {
        if (infoBean == null) {
            return
        }
        synchronized(listeners) {
            for (listener in listeners.values) {
                listener.onLocation(infoBean)
            }
        }
    }

    fun onLocationReady(loginId: String, appId: String, result: JsonObject?) {
        val provider = locationProvider ?: return
        // The provider is started on every call, even when the session is already active and the
        // method returns below.
        provider.start(result)
        synchronized(listeners) {
            if (!locationBuffers.containsKey("${loginId}_${appId}")) {
                locationBuffers["${loginId}_${appId}"] = LocationBuffer()
            }
            // An already active session returns here, so repeated calls neither reinstall the
            // provider callback nor restart polling.
            if (locationBuffers["${loginId}_${appId}"]!!.active) {
                return
            }
            locationBuffers["${loginId}_${appId}"]!!.active = true
        }
        restartPolling()
        // An existing poll is disposed and recreated with its stored callback, and the key's
        // listener is replaced with a fresh one. Without an existing poll, neither happens.
        val sub = subscriptions["${loginId}_${appId}"]
        if (sub != null) {
            sub.disposable?.dispose()
            startPolling(loginId, appId, 1L, sub.callback)
            synchronized(listeners) {
                listeners["${loginId}_${appId}"] = LocationListener2().apply {
                    this.appId = appId
                    this.loginId = loginId
                }
            }
        }
    }

    private fun getLastLocation(loginId: String, appId: String): JsonObject {
        var lastLocation: LocationBuffer.LocationPoint? = null
        synchronized(listeners) {
            val buffer = locationBuffers["${loginId}_${appId}"]
            if (buffer != null && buffer.locations.isNotEmpty()) {
                // A single point is returned but kept, so polls keep repeating the latest fix.
                // With more points, the oldest is removed and returned, e.g. [A, B, C] gives A and
                // leaves [B, C].
                if (buffer.locations.size == 1) {
                    lastLocation = buffer.locations[0]
                } else {
                    lastLocation = buffer.locations.removeAt(0)
                }
            }
        }

        // With no buffer or no points, the object stays empty, and deliverLocation then drops it.
        val location = JsonObject()
        if (lastLocation != null) {
            location.addProperty("longitude", lastLocation.longitude)
            location.addProperty("latitude", lastLocation.latitude)
        }
        return location
    }

    private fun deliverLocation(result: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (result == null) return
        // Only results whose latitude and longitude are both present and non-empty as strings
        // reach the callback, through sendSuccess.
        val latitude = result["latitude"]?.asString
        if (latitude.isNullOrEmpty()) return
        val longitude = result["longitude"]?.asString
        if (longitude.isNullOrEmpty()) return
        if (callback != null) {
            callback.sendSuccess(result)
        }
    }

    /**
     * Binds provider fixes to one session key. Callers set both fields right after construction,
     * and the empty defaults are never used as a real key here.
     */
    private class LocationListener2 {
        var loginId = ""
        var appId = ""

        fun onLocation(infoBean: LocationBuffer.LocationPoint) {
            addLocationPoint(loginId, appId, infoBean)
        }
    }

    private fun stopProviderIfUnused() {
        var allInactive = true
        synchronized(listeners) {
            for (buffer in locationBuffers.values) {
                if (buffer.active) {
                    allInactive = false
                    break
                }
            }
        }
        // Reaching this point means every remaining buffer has active set to false, which includes
        // the case of an empty map.
        if (allInactive) {
            locationProvider?.stop()
        }
    }

    fun stopLocationUpdate(loginId: String, appId: String) {
        if (locationProvider == null) {
            return
        }

        // Disposes this session's poll so no more ticks reach its callback.
        if (subscriptions.containsKey("${loginId}_${appId}")) {
            val sub = subscriptions.remove("${loginId}_${appId}")
            val disposable = sub!!.disposable
            if (disposable != null && !disposable.isDisposed) {
                disposable.dispose()
            }
        }

        synchronized(listeners) {
            if (listeners["${loginId}_${appId}"] != null) {
                listeners.remove("${loginId}_${appId}")
            }
        }

        // The shared callback one-shot is disposed only if no listener remains after this
        // session's listener was removed above.
        stopWhenIdle()

        synchronized(listeners) {
            if (locationBuffers.containsKey("${loginId}_${appId}")) {
                // The buffer is removed before the check below, so stopProviderIfUnused sees only
                // other sessions' flags.
                locationBuffers["${loginId}_${appId}"]!!.active = false
                locationBuffers.remove("${loginId}_${appId}")
            } else {
                Timber.tag(LogSettings.defaultTag).d(
                    LogFormatter.format("请先执行 startLocationUpdate 方法")
                )
            }
        }

        stopProviderIfUnused()
    }

    /**
     * Stops this session's reports and its listener but keeps its buffer, so a later start resumes; the provider
     * keeps running.
     */
    fun stopLocationReport(loginId: String, appId: String) {
        if (locationProvider == null) {
            return
        }
        synchronized(listeners) {
            listeners.remove("${loginId}_${appId}")
        }
        subscriptions.remove("${loginId}_${appId}")?.disposable?.dispose()
        stopWhenIdle()
    }

    fun stopWhenIdle() {
        synchronized(listeners) {
            // Acts only when no listener is registered and the one-shot is still live. Afterward,
            // restartPolling creates a new one.
            if (listeners.isEmpty() && locationDisposable != null && !locationDisposable!!.isDisposed) {
                locationDisposable?.dispose()
                locationDisposable = null
            }
        }
    }

    /**
     * Like stopLocationUpdate, this removes the subscription entry. It leaves the shared poll
     * and the provider untouched.
     */
    fun clearLocationSession(loginId: String, appId: String) {
        synchronized(listeners) {
            if (locationBuffers.containsKey("${loginId}_${appId}")) {
                locationBuffers.remove("${loginId}_${appId}")
            }
        }

        val sub = subscriptions["${loginId}_${appId}"]
        if (sub != null) {
            // Every stored entry has a disposable, because startPolling, the only place entries
            // are created, sets it right away.
            val disposable = sub.disposable!!
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
        subscriptions.remove("${loginId}_${appId}")

        synchronized(listeners) {
            if (listeners.containsKey("${loginId}_${appId}")) {
                listeners.remove("${loginId}_${appId}")
            }
        }
    }

}
