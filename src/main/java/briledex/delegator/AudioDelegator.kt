/*
 * Contract for audio recording and playback supplied by a provider. Each call takes a lifecycle
 * owner, an optional JSON payload and an optional JSON callback, and stateLiveData emits
 * AudioEvent values.
 */
package briledex.delegator

import com.quaralia.base.mvvm.event.SingleLiveData
import com.google.gson.JsonObject
import androidx.lifecycle.LifecycleOwner

interface AudioDelegator {
    val stateLiveData: SingleLiveData<AudioEvent>
    fun startRecording(owner: LifecycleOwner, data: JsonObject?, cb: ((JsonObject) -> Unit)?)
    fun stopRecording(owner: LifecycleOwner, data: JsonObject?, cb: ((JsonObject) -> Unit)?)
    fun startPlaying(owner: LifecycleOwner, data: JsonObject?, cb: ((JsonObject) -> Unit)?)
    fun stopPlaying(owner: LifecycleOwner, data: JsonObject?, cb: ((JsonObject) -> Unit)?)
    fun cancelRecording(owner: LifecycleOwner, data: JsonObject?, cb: ((JsonObject) -> Unit)?)
}
