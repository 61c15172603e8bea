/*
 * Value type for one log entry; equals and hashCode both use priority, tag and message, and a null
 * tag hashes to 0.
 */
package g.f.j.i.log

/**
 * 一条日志记录
 */
internal class LogBean(val priority: Int, val tag: String?, var message: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogBean) return false

        if (priority != other.priority) return false
        if (tag != other.tag) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = priority
        result = 31 * result + (tag?.hashCode() ?: 0)
        // message is mutable, so changing it after the bean is placed in a hash-based collection
        // changes its hash.
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "ECLogBean(priority=$priority, tag=$tag, message=$message)"
    }


}
