/*
 * Shared log settings: the platform line separator and a default tag readable but not settable
 * from outside.
 */
package g.f.q.log

object LogSettings {

    @JvmStatic
    val LINE_SEPARATOR: String = System.getProperty("line.separator")

    /**
     * 获取默认的Log的Tag
     * @return String
     */
    @JvmStatic
    var defaultTag: String = "Ept"
        private set


}
