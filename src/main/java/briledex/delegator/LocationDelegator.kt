/*
 * Contract for location tracking, one-off locating and permission requests. Calls use the same
 * owner, payload and callback shape as AudioDelegator, and stateLiveData emits ServiceState
 * values.
 */
package briledex.delegator

import com.quaralia.base.mvvm.event.SingleLiveData
import com.google.gson.JsonObject
import androidx.lifecycle.LifecycleOwner

interface LocationDelegator {
    val stateLiveData: SingleLiveData<ServiceState>
    fun startTracking(owner: LifecycleOwner, data: JsonObject?, cb: ((JsonObject) -> Unit)?)
    fun stopTracking(owner: LifecycleOwner, data: JsonObject?, cb: ((JsonObject) -> Unit)?)
    fun startLocating(owner: LifecycleOwner, data: JsonObject?, cb: ((JsonObject) -> Unit)?)
    fun stopLocating(owner: LifecycleOwner, data: JsonObject?, cb: ((JsonObject) -> Unit)?)
    fun requestPermission(owner: LifecycleOwner, data: JsonObject?, cb: ((JsonObject) -> Unit)?)
}
