/*
 * Contract for starting speech input, with an optional payload and a callback that may receive
 * null.
 */
package briledex.delegator

import android.content.Context
import com.google.gson.JsonObject

interface SpeechDelegator {
    fun startSpeech(context: Context?, data: JsonObject?, cb: ((JsonObject?) -> Unit)?)
}
