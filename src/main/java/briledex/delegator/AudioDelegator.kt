package briledex.delegator

import com.quaralia.base.mvvm.event.SingleLiveData
import com.google.gson.JsonObject
import lifecycle.p_2

/**
 * Results arrive through cb as JSON; recording and playback transitions are published on
 * stateLiveData.
 */
interface AudioDelegator {
    val stateLiveData: SingleLiveData<AudioEvent>
    fun startRecording(owner: p_2, data: JsonObject, cb: (JsonObject) -> Unit)
    fun stopRecording(owner: p_2, data: JsonObject, cb: (JsonObject) -> Unit)
    fun startPlaying(owner: p_2, data: JsonObject, cb: (JsonObject) -> Unit)
    fun stopPlaying(owner: p_2, data: JsonObject, cb: (JsonObject) -> Unit)
    fun pausePlaying(owner: p_2, data: JsonObject, cb: (JsonObject) -> Unit)
}
