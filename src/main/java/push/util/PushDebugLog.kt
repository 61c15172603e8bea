package push.util

/**
 * Holds the debug flag for push features.
 */
object PushDebugLog {
    /**
     * Off by default.
     */
    var debugEnabled: Boolean = false

    fun log(message: String) {
        if (!debugEnabled) return
    }
}
