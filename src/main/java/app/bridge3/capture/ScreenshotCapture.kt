/*
 * Draws a view into a bitmap, writes it as a JPEG file and reports the file's absolute path, or
 * the error text, as a JSON response to a callback. One shared instance, made on first use, keeps
 * the last bitmap until release recycles it.
 */
package app.bridge3.capture

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import app.jsbridge.message.JsResponseFactory
import com.google.gson.JsonObject
import java.io.File
import java.io.FileOutputStream

/**
 * 截图工具类：把页面视图画成图片，以 JPEG 存到指定目录，并把结果（图片路径）交给回调
 */
class ScreenshotCapture private constructor() {

    private var bitmap: Bitmap? = null

    /**
     * @param captureType "1" 只截可见区域，其它值截整个网页内容
     * @param callback 成功时 result.path 为图片路径，失败时为错误信息
     */
    fun capture(
        view: View,
        path: String,
        captureType: String,
        fileName: String,
        activity: Activity?,
        callback: (JsonObject) -> Unit
    ) {
        val response = try {
            val width = view.width
            // For a WebView with any type but "1" the height is the page's content height times
            // the screen density, never less than the view's own height: 2000 × 2.75 gives 5500
            // px.
            val height = if (captureType != "1" && view is WebView) {
                (view.contentHeight * view.resources.displayMetrics.density).toInt().coerceAtLeast(view.height)
            } else {
                view.height
            }
            // A view not yet laid out has a zero size, which makes createBitmap throw into the
            // catch below.
            val shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap = shot
            val canvas = Canvas(shot)
            // JPEG has no alpha, so transparent areas are filled with white first rather than
            // coming out black.
            canvas.drawColor(Color.WHITE)
            view.draw(canvas)
            val file = File(path, fileName)
            FileOutputStream(file).use { shot.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            JsResponseFactory.createSuccess(JsonObject().apply { addProperty("path", file.absolutePath) })
        } catch (e: Exception) {
            JsResponseFactory.createError(e.toString())
        }
        // With an activity the callback runs on the UI thread; without one it runs on the caller's
        // thread.
        if (activity != null) {
            activity.runOnUiThread { callback(response) }
        } else {
            callback(response)
        }
    }

    /**
     * 释放截图占用的图片内存
     */
    fun release() {
        bitmap?.recycle()
        bitmap = null
    }

    companion object {
        private val shared by lazy { ScreenshotCapture() }

        @JvmStatic
        fun getInstance(): ScreenshotCapture = shared
    }
}
