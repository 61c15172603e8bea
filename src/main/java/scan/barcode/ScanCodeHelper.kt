/*
 * Converts between Base64 text, JPEG data URLs, bitmaps, and file or HTTP images, and decodes
 * barcodes with HMS ScanUtil. It also generates barcode bitmaps from JSON options and launches a
 * capture activity. Each decode path reduces its input to a bitmap and passes it to
 * ScanUtil.decodeWithBitmap, returning the first result's original value or null. Generation runs
 * buildQrBitmap and then encodeBitmapToDataUrl. startScan uses CaptureHelper.scanning to refuse a
 * second concurrent scan and hands the result callback to CaptureHelper.
 */
package scan.barcode

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.webkit.URLUtil
import app.startup.AppContext
import com.quaralia.ui.component.scan.CaptureHelper
import com.quaralia.ui.component.scan.custom.CustomCaptureActivity
import com.quaralia.ui.component.scan.middleware.CaptureHolderActivity
import com.google.gson.JsonObject
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL

/**
 * Barcode scan helper built on HMS scan kit.
 */
object ScanCodeHelper {
    var scanActive: Boolean = false

    var callback: ((String?) -> Unit)? = null

    fun decodeBase64Bitmap(base64: String?): Bitmap? {
        // Input uses the URL-safe alphabet; BitmapFactory returns null when the bytes are not a
        // decodable image.
        val imageAsBytes = Base64.decode(base64, Base64.URL_SAFE)
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
    }

    fun encodeBitmapToDataUrl(bitmap: Bitmap?): String? {
        if (bitmap == null) {
            return null
        }

        val dataUrl = StringBuilder()
        val baos = ByteArrayOutputStream()
        try {
            // The image is compressed as a quality-100 JPEG, and NO_WRAP keeps the Base64 on one
            // line so it fits in a single data URL.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            baos.flush()
            baos.close()
            dataUrl.append(Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP))
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The input bitmap is recycled here, so callers must not draw or reuse it after this
            // call.
            bitmap.recycle()
            System.gc()
        }
        // After an IOException the prefix is still returned, followed by an empty payload.
        return "data:image/jpeg;base64," + dataUrl.toString()
    }

    fun decodeScanFromBase64(context: Context?, base64: String?): String? {
        if (context == null || base64 == null || base64.isEmpty()) {
            return null
        }

        // Bad Base64 or decode errors are caught and turned into null.
        try {
            val base64Bitmap = decodeBase64Bitmap(base64)
            val hmsScans = ScanUtil.decodeWithBitmap(
                context,
                base64Bitmap,
                HmsScanAnalyzerOptions.Creator().create(),
            )
            // Only the first detected code is used; any other codes in the image are ignored.
            if (hmsScans.isNotEmpty() && hmsScans[0] != null) {
                return hmsScans[0].originalValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun decodeScanFromBitmap(context: Context, bitmap: Bitmap?): String? {
        if (bitmap == null) {
            return null
        }

        val hmsScans = ScanUtil.decodeWithBitmap(
            context,
            bitmap,
            HmsScanAnalyzerOptions.Creator().create(),
        )
        if (hmsScans.isNotEmpty() && hmsScans[0] != null) {
            return hmsScans[0].originalValue
        }
        return null
    }

    fun decodeScanFromPath(context: Context, path: String?): String? {
        if (path == null || path.isEmpty()) {
            return null
        }

        var bitmap: Bitmap? = null
        // Remote images are streamed with a five-second connect timeout; network exceptions here
        // are not caught and reach the caller.
        if (URLUtil.isHttpsUrl(path) || URLUtil.isHttpUrl(path)) {
            val url = URL(path)
            val urlConnection = url.openConnection()
            urlConnection.connectTimeout = 5000
            bitmap = urlConnection.getInputStream().use { BitmapFactory.decodeStream(it) }
        } else {
            val bmpFactoryOptions = BitmapFactory.Options()
            bmpFactoryOptions.inJustDecodeBounds = true
            // Read only the image bounds to pick a sample size
            BitmapFactory.decodeFile(path, bmpFactoryOptions)
            bmpFactoryOptions.inJustDecodeBounds = false
            // Scales toward a height of about 200 pixels. A 1000-pixel-tall image gives 1000 / 200
            // = 5, which BitmapFactory rounds down to a power of two, 4. Images under 200 pixels
            // give 0, which is raised to 1.
            var sampleSize = (bmpFactoryOptions.outHeight / 200f).toInt()
            if (sampleSize <= 0) {
                sampleSize = 1
            }
            bmpFactoryOptions.inSampleSize = sampleSize
            bitmap = BitmapFactory.decodeFile(path, bmpFactoryOptions)
        }
        return decodeScanFromBitmap(context, bitmap)
    }

    fun buildQrBitmap(content: String, options: JsonObject?): Bitmap? {
        // Each option falls back when absent: margin 1, black on white, QR code type, 700 by 700
        // pixels.
        val margin = if (options?.get("margin")?.asInt != null) {
            options["margin"].asInt
        } else {
            1
        }

        var color = Color.BLACK
        val colorStr = options?.get("color")?.asString
        if (colorStr != null && colorStr.isNotEmpty()) {
            try {
                // An unparseable color string is swallowed and the default is kept.
                color = Color.parseColor(colorStr)
            } catch (_: Exception) {
            }
        }

        var bgColor = Color.WHITE
        val bgColorStr = options?.get("bgColor")?.asString
        if (bgColorStr != null && bgColorStr.isNotEmpty()) {
            try {
                bgColor = Color.parseColor(bgColorStr)
            } catch (_: Exception) {
            }
        }

        val type = if (options?.get("type")?.asInt != null) {
            options["type"].asInt
        } else {
            HmsScanBase.QRCODE_SCAN_TYPE
        }

        val width = if (options?.get("width")?.asInt != null) {
            options["width"].asInt
        } else {
            700
        }

        val height = if (options?.get("height")?.asInt != null) {
            options["height"].asInt
        } else {
            700
        }

        val bitmapOption = HmsBuildBitmapOption.Creator()
            .setBitmapMargin(margin)
            .setBitmapColor(color)
            .setBitmapBackgroundColor(bgColor)
            .create()

        var bitmap: Bitmap? = null
        try {
            // Returns null if ScanUtil throws.
            bitmap = ScanUtil.buildBitmap(content, type, width, height, bitmapOption)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    fun buildQrDataUrl(content: String, options: JsonObject?): String? {
        val bitmap = buildQrBitmap(content, options)
        // A null bitmap passes through as a null result.
        return encodeBitmapToDataUrl(bitmap)
    }

    fun startScan(isTipShow: Boolean = true, options: JsonObject? = null, callback: (String?) -> Unit) {
        // While a scan is in progress this call does nothing, and its callback is never invoked.
        if (CaptureHelper.scanning) {
            return
        }
        CaptureHelper.scanning = true
        // isTipShow picks CustomCaptureActivity; otherwise CaptureHolderActivity is launched.
        val activityClass = if (isTipShow) {
            CustomCaptureActivity::class.java!!
        } else {
            CaptureHolderActivity::class.java!!
        }

        CaptureHelper.globalCallback = callback
        val intent = Intent(AppContext.application, activityClass)
        // This flag is required because the activity starts from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        options?.let { opts ->
            val extras = Bundle()
            // Every option is copied into the extras as a string through asString.
            for (key in opts.keySet()) {
                val value = opts[key]
                extras.putString(key, value?.asString)
            }
            intent.putExtras(extras)
        }
        AppContext.application.startActivity(intent)
    }
}
