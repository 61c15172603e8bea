/*
 * Turns log payloads into text and decorates them according to AppLog.strategy. toLogMessage turns
 * any value into a string, printing the stack trace for a Throwable. format and formatBody pass
 * that text through prettyJson, which returns null for anything that is not bracketed, parseable
 * JSON, so the caller keeps the raw text. format only does this when strategy.enableFormat is on,
 * while formatBody always tries it. formatMessage reads the strategy once and builds a block in
 * this order: an optional top border, then the thread and caller lines, then a divider (only when
 * such lines exist), then each message line behind the left border, and finally the bottom border.
 */
package g.f.q.log

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 日志内容格式化：对象转文本、json 美化，以及按 [AppLog.strategy] 给输出加边框、线程和栈帧信息
 */
object LogFormatter {

    private const val TOP_BORDER = "┌────────────────────────────────────────────────────────"
    private const val MIDDLE_BORDER = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄"
    private const val BOTTOM_BORDER = "└────────────────────────────────────────────────────────"
    private const val LEFT_BORDER = "│ "

    /**
     * 将任意对象转为日志文本，异常输出其堆栈
     */
    @JvmStatic
    fun toLogMessage(message: Any?): String {
        return when (message) {
            null -> "null"
            is Throwable -> StringWriter().also { message.printStackTrace(PrintWriter(it)) }.toString()
            else -> message.toString()
        }
    }

    /**
     * 格式化日志内容：json 文本在开启格式化时美化输出
     */
    @JvmStatic
    fun format(message: Any?): String {
        val text = toLogMessage(message)
        // Pretty printing is gated by enableFormat; with it off, even valid JSON comes back
        // exactly as toLogMessage produced it.
        return if (AppLog.strategy.enableFormat) prettyJson(text) ?: text else text
    }

    /**
     * 格式化网络请求/响应体：json 美化输出，其它原样
     */
    @JvmStatic
    fun formatBody(body: String): String {
        return prettyJson(body) ?: body
    }

    /**
     * 按装饰策略为一条日志加上边框、线程信息和调用栈帧
     */
    @JvmStatic
    fun formatMessage(message: String): String {
        val strategy = AppLog.strategy
        val lines = ArrayList<String>()
        if (strategy.enableThreadMessage) {
            lines += "Thread: ${Thread.currentThread().name}"
        }
        if (strategy.enableStackMessage) {
            callerFrame()?.let { lines += "at ${it.className}.${it.methodName}(${it.fileName}:${it.lineNumber})" }
        }
        val sb = StringBuilder()
        val sep = LogSettings.LINE_SEPARATOR
        val left = if (strategy.enableOuterBorder) LEFT_BORDER else ""
        if (strategy.enableOuterBorder) sb.append(TOP_BORDER).append(sep)
        lines.forEach { sb.append(left).append(it).append(sep) }
        if (lines.isNotEmpty() && strategy.enableMiddleBorder) sb.append(MIDDLE_BORDER).append(sep)
        // Splitting on both the platform separator and "\n" gives every message line its own left
        // border; with the outer border on, "a\nb" becomes "│ a" and "│ b".
        message.split(sep, "\n").forEach { sb.append(left).append(it).append(sep) }
        if (strategy.enableOuterBorder) sb.append(BOTTOM_BORDER)
        // Each appended line ends with a separator, so trimEnd drops the trailing one when no
        // bottom border closes the block.
        return sb.toString().trimEnd()
    }

    /**
     * 调用栈中第一个不属于日志框架的栈帧
     */
    private fun callerFrame(): StackTraceElement? {
        // Frames from the logging packages, Timber and the runtime (including Thread.getStackTrace
        // itself) are skipped, so the first remaining frame is the code that logged; the result is
        // null when every frame is filtered out.
        return Thread.currentThread().stackTrace.firstOrNull {
            !it.className.startsWith("g.f.q.log.") && !it.className.startsWith("timber.log.") &&
                    !it.className.startsWith("java.") && !it.className.startsWith("dalvik.") &&
                    !it.className.startsWith("kotlin.")
        }
    }

    private fun prettyJson(text: String): String? {
        val trimmed = text.trim()
        // Only text wrapped in {} or [] is handed to the parser; any parse exception below also
        // yields null.
        if (!(trimmed.startsWith("{") && trimmed.endsWith("}")) && !(trimmed.startsWith("[") && trimmed.endsWith("]"))) {
            return null
        }
        return try {
            GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(JsonParser.parseString(trimmed))
        } catch (e: Exception) {
            null
        }
    }
}
