/*
 * Wraps Timber behind a per-tag Logger. tag and builder are the same factory, each returning a new
 * Logger. That Logger sets its tag on Timber right before every message, so output goes to
 * whatever trees are planted.
 */
package log.facade

import timber.log.Timber

/**
 * 日志门面：按 tag 取得一个日志输出者，交给已种下的 Timber 日志树输出
 */
object LogFacade {

    @JvmStatic
    fun tag(tag: String): Logger = Logger(tag)

    @JvmStatic
    fun builder(tag: String): Logger = Logger(tag)

    class Logger(private val tag: String) {

        fun verbose(message: String) {
            Timber.tag(tag).v(message)
        }

        fun debug(message: String) {
            Timber.tag(tag).d(message)
        }

        fun info(message: String) {
            Timber.tag(tag).i(message)
        }

        fun error(message: String) {
            Timber.tag(tag).e(message)
        }

        /**
         * 普通日志，按调试级别输出
         */
        fun log(message: String) {
            Timber.tag(tag).d(message)
        }
    }
}
