/*
 * Bridges script requests for audio playback and recording to the audio delegator held by
 * DelegatorRegistry, and reports every problem through sendError on the optional callback.
 * startPlay and startRecord first need an activity reachable from the LifecycleOwner, then request
 * media or storage permissions through RxPermissions on a subscription that AutoDispose ends with
 * the owner's lifecycle. When the permission request emits on the main thread, starting playback
 * first stops recording, and starting recording first stops playback. These internal stops pass
 * null params and a null callback, so they never report anything themselves. The stop and cancel
 * methods call the delegator directly, with no permission step.
 */
package com.quaralia.ec.api

import android.Manifest
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import g.f.j.l.bridge.JsApi
import briledex.delegator.DelegatorRegistry
import app.applet.AppHelper
import app.jsbridge.message.sendError
import app.startup.AppContext
import app.util.AndroidVersion
import com.quaralia.ec.R
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Audio module
 */
open class ECAppletAudioApi : JsApi {
    /**
     * Start playing
     */
    open fun startPlay(
        lifecycleOwner: LifecycleOwner,
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {
        // RxPermissions is built only from an activity, so a null result from
        // AppHelper.getActivity ends the call with the not-bound error and requests no permission.
        val activity = AppHelper.getActivity(lifecycleOwner)
        val rxPermission = activity?.let { RxPermissions(it) }
        if (rxPermission == null) {
            if (callback != null) {
                sendError(
                    callback,
                    AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                )
            }
            return
        }
        // Example: with target SDK 33 on an API 32 device, the condition is false, so
        // READ_EXTERNAL_STORAGE is requested. Because AutoDispose is tied to lifecycleOwner,
        // neither lambda runs once the owner's scope has ended.
        rxPermission.request(
            // Android 13 media permission only when both target and device are on API 33+
            if (AndroidVersion.getTargetSdkVersion() >= 33 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
            .subscribe(
                {
                    // Null params and a null callback keep this implicit stop silent: stopRecord
                    // calls sendError only when it has a callback.
                    stopRecord(lifecycleOwner, null, null)
                    // Without a delegator, the caller gets the bind-delegator message and playback
                    // never starts.
                    if (DelegatorRegistry.getAudioDelegator() == null) {
                        if (callback != null) {
                            sendError(
                                callback,
                                AppContext.application.getString(R.string.ec_error_bind_delegator)
                            )
                        }
                        return@subscribe
                    }
                    // Only here is the caller's callback handed on, so a success result can come
                    // only from the delegator, never from this class.
                    DelegatorRegistry.getAudioDelegator()?.startPlaying(lifecycleOwner, paramsObject, callback)
                },
                { e ->
                    e.printStackTrace()
                    // A failure of the permission request reaches the caller as the throwable's
                    // toString text.
                    if (callback != null) {
                        sendError(callback, e.toString())
                    }
                })
    }

    /**
     * Stop playing
     */
    open fun stopPlay(
        lifecycleOwner: LifecycleOwner,
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {
        // An exception thrown by the delegator is caught and sent as error text, so it does not
        // escape to the bridge caller.
        if (DelegatorRegistry.getAudioDelegator() != null) {
            try {
                DelegatorRegistry.getAudioDelegator()?.stopPlaying(lifecycleOwner, paramsObject, callback)
            } catch (e: Exception) {
                e.printStackTrace()
                if (callback != null) {
                    sendError(callback, e.toString())
                }
            }
            return
        }
        if (callback != null) {
            sendError(callback, AppContext.application.getString(R.string.ec_error_bind_delegator))
        }
    }

    /**
     * Start record
     */
    open fun startRecord(
        lifecycleOwner: LifecycleOwner,
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {
        // Same activity requirement as startPlay: without an activity, no permission is requested.
        val activity = AppHelper.getActivity(lifecycleOwner)
        val rxPermission = activity?.let { RxPermissions(it) }
        if (rxPermission == null) {
            if (callback != null) {
                sendError(
                    callback,
                    AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                )
            }
            return
        }
        // The spread operator passes the chosen array as varargs. Both branches ask for
        // RECORD_AUDIO, adding READ_MEDIA_AUDIO when both the target and the device are on API 33
        // or higher, and WRITE_EXTERNAL_STORAGE otherwise.
        rxPermission.request(
            *if (AndroidVersion.getTargetSdkVersion() >= 33 && Build.VERSION.SDK_INT >= 33) {
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_AUDIO
                )
            } else {
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
            .subscribe(
                {
                    // Unlike in startPlay, the whole start sequence sits inside try, so an
                    // exception from stopPlay or from startRecording becomes an error callback.
                    try {
                        // Because the callback here is null, a missing delegator during this stop
                        // stays silent; the else branch below is what reports it to the caller.
                        stopPlay(lifecycleOwner, null, null)
                        if (DelegatorRegistry.getAudioDelegator() != null) {
                            DelegatorRegistry.getAudioDelegator()?.startRecording(
                                lifecycleOwner,
                                paramsObject,
                                callback
                            )
                        } else {
                            if (callback != null) {
                                sendError(
                                    callback,
                                    AppContext.application.getString(R.string.ec_error_bind_delegator)
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (callback != null) {
                            sendError(callback, e.toString())
                        }
                    }
                }) { e ->
                if (callback != null) {
                    // Unlike startPlay's error handler, this one reports the failure without
                    // printing the stack trace.
                    sendError(callback, e.toString())
                }
            }
    }

    /**
     * Stop recording
     */
    open fun stopRecord(
        lifecycleOwner: LifecycleOwner,
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {
        // startPlay also calls this method with a null callback. In that case, both the
        // missing-delegator branch and any caught exception end without any message.
        try {
            if (DelegatorRegistry.getAudioDelegator() != null) {
                DelegatorRegistry.getAudioDelegator()?.stopRecording(lifecycleOwner, paramsObject, callback)
            } else {
                if (callback != null) {
                    sendError(
                        callback,
                        AppContext.application.getString(R.string.ec_error_bind_delegator)
                    )
                }
            }
        } catch (e: Exception) {
            if (callback != null) {
                sendError(callback, e.toString())
            }
        }
    }

    /**
     * Cancel recording
     */
    open fun cancelRecord(
        lifecycleOwner: LifecycleOwner,
        paramsObject: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?
    ) {
        // Uses the same delegator check and exception handling as stopRecord, but calls
        // cancelRecording instead.
        try {
            if (DelegatorRegistry.getAudioDelegator() != null) {
                DelegatorRegistry.getAudioDelegator()?.cancelRecording(lifecycleOwner, paramsObject, callback)
            } else {
                if (callback != null) {
                    sendError(
                        callback,
                        AppContext.application.getString(R.string.ec_error_bind_delegator)
                    )
                }
            }
        } catch (e: Exception) {
            if (callback != null) {
                sendError(callback, e.toString())
            }
        }
    }
}
