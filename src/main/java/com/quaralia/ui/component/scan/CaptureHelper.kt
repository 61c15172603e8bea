/*
 * Decodes QR codes from Base64 text, bitmaps, local files or http(s) URLs with the HMS scan kit,
 * builds QR bitmaps or JPEG data URIs from text plus styling options, and opens a scan page
 * through the router. Every decoding path ends in decodeQRCodeFromBitmap, which returns only the
 * first result's original value. The scan launcher shares state through scanning and
 * globalCallback: startScan sets both before navigating, and further calls are ignored while
 * scanning is true.
 */
package com.quaralia.ui.component.scan

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import android.webkit.URLUtil
import app.startup.AppContext
import app.startup.ConfigStore
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.pagerouter.core.Postcard
import com.quaralia.ui.R
import com.google.gson.JsonObject
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import io.reactivex.Observable
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

object CaptureHelper {
    /**
     * Base64.decode throws on malformed input and decodeByteArray returns null for non-image
     * bytes; decodeQRCodeFromBase64 turns both into a null result.
     */
    private fun base64ToBitmap(base64: String): Bitmap? {
        val base64Bit = Base64.decode(base64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(base64Bit, 0, base64Bit.size)
    }

    /**
     * Recycles the given bitmap in finally, so the caller must not use it after this call; a null
     * bitmap yields null.
     */
    private fun bitmapToBase64(bitmap: Bitmap?): String? {
        if (bitmap == null) return null

        val byteArrayOutputStream = ByteArrayOutputStream()
        val base64 = StringBuilder()
        try {
            // Quality 100 keeps JPEG loss minimal; if an IOException occurs the builder stays
            // empty and only the data URI prefix is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
            byteArrayOutputStream.flush()
            byteArrayOutputStream.close()
            base64.append(Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP))
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            bitmap.recycle()
            System.gc() // 释放内存
        }

        return "data:image/jpeg;base64,$base64" // JPG 的 Base64 头
    }


    /**
     * Null context, null or empty input, and any exception thrown while decoding all give null.
     */
    fun decodeQRCodeFromBase64(context: Context?, base64: String?): String? {
        if(context == null || base64.isNullOrEmpty()) return null

        return try {
            val analyzerOptions = HmsScanAnalyzerOptions.Creator()
                .create()

            val bitMap = base64ToBitmap(base64)
            val arrayList = ScanUtil.decodeWithBitmap(context, bitMap, analyzerOptions)

            if (arrayList.isNotEmpty() && arrayList[0] != null) arrayList[0].originalValue else null;
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Unlike the Base64 variant, exceptions from ScanUtil are not caught here and reach the
     * caller.
     */
    fun decodeQRCodeFromBitmap(context: Context, bitMap: Bitmap?): String? {
        if(bitMap == null) return null

        val analyzerOptions = HmsScanAnalyzerOptions.Creator()
            .create()
        val arrayList = ScanUtil.decodeWithBitmap(context, bitMap, analyzerOptions)

        return if (arrayList.isNotEmpty() && arrayList[0] != null) arrayList[0].originalValue else null
    }

    fun decodeQRCodeFromPath(context: Context, path: String?): Observable<String> {
        if (path.isNullOrEmpty()) return Observable.empty()

        // The network read blocks whichever scheduler the subscriber uses; an IOException becomes
        // onError, and a null bitmap also ends in an error because RxJava 2 rejects null from map.
        return Observable.just(path).map { path ->
            if (URLUtil.isHttpsUrl(path) || URLUtil.isHttpUrl(path)) {
                // 网络图片
                val url = URL(path)
                val connection = url.openConnection()
                connection.setConnectTimeout(5000)
                val inputStream: InputStream = connection.inputStream
                inputStream.use { BitmapFactory.decodeStream(it) }
            } else {
                // 本地图片
                val options = BitmapFactory.Options()
                // The first pass reads only the dimensions, so inSampleSize can scale the image to
                // about 200 px high: height 1000 gives 5, which BitmapFactory rounds down to 4,
                // and heights under 200 give 0, clamped to 1.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, options)
                options.inJustDecodeBounds = false
                val height = options.outHeight
                val inSampleSize = (height / 200f).toInt()
                options.inSampleSize = if (inSampleSize > 0) inSampleSize else 1
                BitmapFactory.decodeFile(path, options)
            }
        }.flatMap { rxGetBitmap: Bitmap ->
            val decodedResult = decodeQRCodeFromBitmap(context, rxGetBitmap);
            // A null or empty decode becomes an error, so subscribers get either one non-empty
            // value or onError.
            if (decodedResult.isNullOrEmpty()) Observable.error(Exception("empty decoded")) else Observable.just(decodedResult);
        }
    }

    /**
     * Same loading as decodeQRCodeFromPath but on the calling thread; network exceptions
     * propagate, and a null bitmap gives null.
     */
    fun decodeQRCodeFromPathSync(context: Context, path: String?): String? {
        if (path.isNullOrEmpty()) return null

        val bitmap = if (URLUtil.isHttpsUrl(path) || URLUtil.isHttpUrl(path)) {
                val url = URL(path);
                val connection = url.openConnection()
                connection.setConnectTimeout(5000)
                val inputStream: InputStream = connection.inputStream
                inputStream.use { BitmapFactory.decodeStream(it) }
            } else {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, options)
                options.inJustDecodeBounds = false
                val height = options.outHeight
                val inSampleSize = (height / 200f).toInt()
                options.inSampleSize = if (inSampleSize > 0) inSampleSize else 1
                BitmapFactory.decodeFile(path, options)
            }

        return decodeQRCodeFromBitmap(context, bitmap);
    }

    /**
     * Reads margin, color, bgColor, type, width and height from options, defaulting to 1, black,
     * white, the QR type and 700 by 700; unparseable colors silently keep their defaults.
     */
    fun generateQRCode(source: String, options: JsonObject? = null): Bitmap? {
        val margin = options?.get("margin")?.asInt ?: 1;
        val color = options?.get("color")?.asString;
        var colorInt = Color.BLACK;
        if(!color.isNullOrEmpty()) {
            try {
                colorInt = Color.parseColor(color);
            } catch (error: Exception) {}
        }
        val bgColor = options?.get("bgColor")?.asString;
        var bgColorInt = Color.WHITE;
        if(!bgColor.isNullOrEmpty()) {
            try {
                bgColorInt = Color.parseColor(bgColor);
            } catch (error: Exception) {}
        }
        val qrcodeType = options?.get("type")?.asInt ?: HmsScanBase.QRCODE_SCAN_TYPE
        val width = options?.get("width")?.asInt ?: 700
        val height = options?.get("height")?.asInt ?: 700

        // config params of colour、background and margin
        val creator: HmsBuildBitmapOption = HmsBuildBitmapOption.Creator()
            .setBitmapMargin(margin)
            .setBitmapColor(colorInt)
            .setBitmapBackgroundColor(bgColorInt)
            .create()
        // Any exception from buildBitmap is logged and turned into null.
        return try {
            ScanUtil.buildBitmap(source, qrcodeType, width, height, creator)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A failed build passes null through, so the result is null too.
     */
    fun generateQRCodeBase64(source: String, options: JsonObject? = null): String? {
        return bitmapToBase64(generateQRCode(source,options));
    }

    // 扫码回调
    internal var globalCallback: ((data: String?) -> Unit)? = null;

    // Set while a scan page is open, so a second scan is not started
    internal var scanning: Boolean = false

    fun startScan(isCustomStyle: Boolean, isMulti: Boolean, params: JsonObject?, callback: (data: String?)->Unit) {
        // Prevents a second scan page from opening while one is marked active.
        if (scanning) return
        scanning = true
        globalCallback = callback;

        // isMulti affects the route only when isCustomStyle is true.
        val path = if (isCustomStyle)
            (if (isMulti) "/frame/custommultiscan" else "/frame/customsinglescan")
        else "/frame/scan";

        // FLAG_ACTIVITY_NEW_TASK is needed because navigation starts from the application context
        // rather than an Activity.
        val postcard = PageRouter.getsInstance().build(path).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Each option is passed as a string extra; asString throws for values that are JSON
        // objects or arrays.
        params?.keySet()?.forEach { key ->
            postcard.withString(key, params[key]?.asString)
        }

        postcard.navigation(AppContext.application)
    }

    fun startScan(isCustomStyle: Boolean = true, params: JsonObject? = null, callback: (data: String?)->Unit) {
        val configStore = ConfigStore
        val configValue = configStore.getString("scan_mutil");

        // A non-blank "scan_mutil" config value overrides the resource: a blank config with
        // resource "1" selects multi-scan, and config "0" selects single-scan whatever the
        // resource says.
        val isMulti = if (configValue.isBlank()) {
            AppContext.application.getString(R.string.scan_mutil) == "1"
        } else {
            configValue == "1"
        }

        startScan(isCustomStyle, isMulti, params, callback);
    }
}
