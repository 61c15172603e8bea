/*
 * Contract for scan support: it resolves cache and resource paths by file type, builds scan URLs
 * and starts a scan that returns a string result.
 */
package briledex.delegator

import android.content.Context
import com.google.gson.JsonObject

interface ScanDelegator {
    fun getCachePath(activity: Context, fileType: String?): String?
    fun getResourcePath(activity: Context, fileType: String?): String?
    fun buildScanUrl(fileType: String, data: JsonObject?): String?
    fun startScan(activity: Context?, data: JsonObject?, cb: (String) -> Unit)
}
