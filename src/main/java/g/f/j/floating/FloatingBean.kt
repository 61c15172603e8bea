/*
 * A serializable holder for one floating applet: its id and page address, its detail entity, and
 * optional icon, bundle, snapshot bitmap and web view.
 */
package g.f.j.floating

import android.graphics.Bitmap
import android.os.Bundle
import com.quaralia.ec.core.bridge.ECWebView
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import java.io.Serializable

class FloatingBean(
    val appId: String,
    val pageUrl: String?,
    val appletDetail: ECAppletDetailEntity? = null,
    var icon: Bitmap? = null,
    var bundle: Bundle? = null,
    var bitmap: Bitmap? = null,
    var webView: ECWebView? = null
) : Serializable
