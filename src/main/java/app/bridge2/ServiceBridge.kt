/*
 * Implements the scan delegator by forwarding each call to ScanCodeHelper: decoding codes from an
 * image path or base64 data, building a QR data URL, and launching a scan.
 */
package app.bridge2

import android.content.Context
import com.google.gson.JsonObject
import scan.barcode.ScanCodeHelper
import briledex.delegator.ScanDelegator

/**
 * 服务能力(二维码/扫一扫)的具体实现
 */
open class ServiceBridge : ScanDelegator {
    override fun getCachePath(context: Context, imagePath: String?): String? {
        return ScanCodeHelper.decodeScanFromPath(context, imagePath)
    }

    override fun buildScanUrl(source: String, options: JsonObject?): String? {
        return ScanCodeHelper.buildQrDataUrl(source, options)
    }

    override fun getResourcePath(context: Context, imageData: String?): String? {
        return ScanCodeHelper.decodeScanFromBase64(context, imageData)
    }

    override fun startScan(context: Context?, options: JsonObject?, callback: (String) -> Unit) {
        // The context is not used; a null scan result reaches the caller as an empty string.
        ScanCodeHelper.startScan(options = options) { callback(it.orEmpty()) }
    }
}
