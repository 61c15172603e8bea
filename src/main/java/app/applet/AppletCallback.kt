/*
 * Applet host contract on IECApplet: identity, page URL, events, closing.
 */
package app.applet

import com.quaralia.ec.IECApplet

interface AppletCallback : IECApplet {
    fun getAppId(): String
    fun getPageUrl(): String
    fun onEvent(type: String, data: String)
    fun close()
}
