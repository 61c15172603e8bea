/*
 * Immutable set of switches for log decoration, with every option on by default; AppLog.strategy
 * holds the default instance and can only be replaced from inside AppLog.
 */
package g.f.q.log

data class LogDecorateStrategy(
    /**
     * 是否格式化输出内容,默认值[true]
     */
    val enableFormat: Boolean = true,
    /**
     * 是否有外围边框，默认值[true]
     */
    val enableOuterBorder: Boolean = true,
    /**
     * 是否有中间边框，默认值[true]
     */
    val enableMiddleBorder: Boolean = true,
    /**
     * 是否打印线程信息，默认值[true]
     */
    val enableThreadMessage: Boolean = true,
    /**
     * 是否打印栈帧信息，默认值[true]
     */
    val enableStackMessage: Boolean = true
) {
    /**
     * Replaces the generated data-class toString with a fixed label followed by all five flags.
     */
    override fun toString(): String =
        "EpointLogDecorateStrategy(enableFormat=" + enableFormat + ", enableOuterBorder=" + enableOuterBorder +
                ", enableMiddleBorder=" + enableMiddleBorder + ", enableThreadMessage=" + enableThreadMessage +
                ", enableStackMessage=" + enableStackMessage + ")"
}
