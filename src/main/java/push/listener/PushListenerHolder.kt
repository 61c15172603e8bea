package push.listener

import com.quaralia.push.bean.PushResultBean

/**
 * Holds an optional listener for push results.
 */
object PushListenerHolder {
    /**
     * A single slot: null means none is set, and assigning replaces the previous listener.
     */
    var listener: ((PushResultBean) -> Unit)? = null
}
