/*
 * Callbacks for an image load: start, loaded bitmap, or failure code.
 */
package app.activity.callback

import android.graphics.Bitmap

interface ImageLoadListener {
    fun onStart()
    fun onLoaded(bitmap: Bitmap, isFromMemoryCache: Boolean)
    fun onFailed(errorCode: Int, message: String?)
}
