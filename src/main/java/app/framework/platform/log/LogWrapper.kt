package app.framework.platform.log

/**
 * A page's own log line as the log panel takes it (the runtime API's logPanel); the line itself, already formatted.
 */
object LogWrapper {
    fun wrap(message: String): String = message
}
