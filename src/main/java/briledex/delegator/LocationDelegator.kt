package briledex.delegator

import com.quaralia.base.mvvm.event.SingleLiveData
import com.google.gson.JsonObject
import lifecycle.p_2

/**
 * Results arrive through cb as JSON; start and stop transitions are published on stateLiveData.
 */
interface LocationDelegator {
    val stateLiveData: SingleLiveData<ServiceState>
    fun startTracking(owner: p_2, data: JsonObject, cb: (JsonObject) -> Unit)
    fun stopTracking(owner: p_2, data: JsonObject, cb: (JsonObject) -> Unit)
    fun startLocating(owner: p_2, data: JsonObject, cb: (JsonObject) -> Unit)
    fun stopLocating(owner: p_2, data: JsonObject, cb: (JsonObject) -> Unit)
    fun requestPermission(owner: p_2, data: JsonObject, cb: (JsonObject) -> Unit)
}
