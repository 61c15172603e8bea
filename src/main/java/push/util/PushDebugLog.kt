package push.util

/**
 * Holds the debug flag for push features.
 */
object PushDebugLog {
    /**
     * Off by default.
     */
    var debugEnabled: Boolean = false

    val instance get() = this

    fun d(message: String) = log(message)

    fun log(message: String) {
        if (!debugEnabled) return
    }
}
