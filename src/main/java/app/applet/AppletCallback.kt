package app.applet

/**
 * Implemented by an applet page host; all getters return non-null strings.
 */
interface AppletCallback {
    fun getAppId(): String
    fun getPageUrl(): String
    fun getAppletName(): String
    fun onEvent(type: String, data: String)
    fun close()
}
