/*
 * DebugTree that skips empty messages, formats the rest through LogFormatter.formatMessage and
 * shortens long tags.
 */
package g.f.q.log

import timber.log.Timber

/**
 * 输出前格式化消息并截断过长tag的Tree
 */
class FilteredLogTree : Timber.DebugTree() {
    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?
    ) {
        // A tag over 44 characters keeps its first and last 20, so a 50-character tag becomes 20 +
        // 3 + 20 = 43 characters.
        if (message.isNotEmpty()) {
            val formatMsg = LogFormatter.formatMessage(message)
            // tag长度超过44时只保留首尾各20个字符
            val fixTag = if ((tag?.length ?: 0) > 44) {
                tag?.run {
                    "${substring(0, 20)}...${substring(length - 20)}"
                }
            } else {
                tag
            }
            super.log(priority, fixTag, formatMsg, t)
        }
    }

}
