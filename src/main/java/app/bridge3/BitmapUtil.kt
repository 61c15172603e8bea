/*
 * Converts between bitmaps and PNG data URLs, renders a drawable resource or a laid-out View into
 * a new ARGB_8888 bitmap, rotates bitmaps, and judges whether a hex colour string is dark. All
 * members sit on one stateless object, so no setup is needed beyond the application context that
 * getBitmapFromResource reads. The Base64 pair is meant to round-trip: bitmapToBase64 adds a
 * data:image/png;base64, prefix, and base64ToBitmap decodes only the text after the first comma,
 * up to any second comma.
 */
package app.bridge3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Base64
import android.view.View
import androidx.core.content.ContextCompat
import app.startup.AppContext.application
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * 图片格式转换
 */
object BitmapUtil {
    fun base64ToBitmap(base64Str: String?): Bitmap? {
        var bit: Bitmap? = null
        if (base64Str == null || base64Str.isEmpty()) {
            return null
        }
        try {
            // Text with no comma makes the [1] index throw, and bad Base64 also throws; both are
            // caught below, so the method returns null.
            val data = Base64.decode(base64Str.split(",")[1], Base64.NO_WRAP)
            bit = BitmapFactory.decodeByteArray(data, 0, data.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bit
    }

    fun bitmapToBase64(bit: Bitmap?, isReleaseBitmap: Boolean = false): String? {
        if (bit == null) {
            return null
        }
        val sb = StringBuilder()
        val baos = ByteArrayOutputStream()
        try {
            // Quality is ignored for PNG, which is lossless.
            bit.compress(Bitmap.CompressFormat.PNG, 100, baos)
            baos.flush()
            baos.close()
            sb.append(Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP))
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Recycling runs in finally, so once isReleaseBitmap is true the caller must not touch
            // the bitmap again, even if compression failed.
            if (isReleaseBitmap) {
                bit.recycle()
                System.gc()
            }
        }
        // This prefix is the part base64ToBitmap splits off at the comma.
        return "data:image/png;base64,$sb"
    }

    /**
     * 由本地资源文件获取Bitmap对象
     */
    fun getBitmapFromResource(resId: Int): Bitmap? {
        val drawable = ContextCompat.getDrawable(application, resId) ?: return null
        val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Bounds equal the intrinsic size, so the drawable fills the bitmap exactly.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
    /**
     * 由View转化成为Bitmap
     */
    @Suppress("unused")
    fun viewToBitmap(view: View): Bitmap {
        // The view must already be laid out; a width or height of zero makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
    fun isDarkColor(colorStr: String?): Boolean {
        return if (colorStr == null || colorStr.length < 6) {
            false
        } else {
            // Only the last six characters are read, so a leading # or an alpha pair as in
            // #80336699 is ignored.
            val colorValue = colorStr.substring(colorStr.length - 6)
            val rStr = colorValue.substring(0, 2)
            val gStr = colorValue.substring(2, 4)
            val bStr = colorValue.substring(4, 6)
            try {
                val r = rStr.toInt(16).toDouble()
                val g = gStr.toInt(16).toDouble()
                val b = bStr.toInt(16).toDouble()
                // 按 RGB 加权计算灰度，低于 192 视为深色
                val grey = r * 0.299 + g * 0.587 + b * 0.114
                // Example: 336699 gives 51*0.299 + 102*0.587 + 153*0.114 ≈ 92.6, so it is dark;
                // FFFFFF gives 255, so it is light. Non-hex digits throw and fall through to
                // false.
                return grey < 192
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * The bitmap turned by the given degrees (clockwise), as a new bitmap.
     */
    @JvmStatic
    fun rotate(degrees: Int, bitmap: Bitmap): Bitmap {
        val matrix = android.graphics.Matrix()
        matrix.postRotate(degrees.toFloat())
        // The filter flag smooths pixels for angles that are not multiples of 90, and the result
        // grows to the bounding box of the rotated image.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
