package push.callback

import com.quaralia.push.bean.PushResultBean

/**
 * Holds an optional callback for push results.
 */
object PushCallbackHolder {
    /**
     * A single slot: null means none is set, and assigning replaces the previous callback.
     */
    var listener: ((PushResultBean) -> Unit)? = null
}
