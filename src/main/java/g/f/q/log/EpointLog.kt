package g.f.q.log

/**
 * Entry for formatting log messages, the same as LogFormatter.
 */
object EpointLog {

    @JvmStatic
    fun format(message: String): String = LogFormatter.format(message)
}
