/*
 * Contract for loading images and drawables from paths, URIs, URLs or bitmaps into views, supplied
 * by a provider. Each view-loading call takes an optional placeholder and an optional JSON
 * payload.
 */
package briledex.delegator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.google.gson.JsonObject

interface ImageDelegator {
    fun loadDrawable(context: Context, path: String?): Drawable?
    fun loadImage(context: Context?, path: Uri?, imageView: ImageView?, defaultImage: Drawable?, data: JsonObject?)
    fun loadImageFromUrl(context: Context?, path: String?, imageView: ImageView?, defaultImage: Drawable?, data: JsonObject?)
    fun loadBitmap(context: Context?, bitmap: Bitmap?, imageView: ImageView?, defaultImage: Drawable?, data: JsonObject?)
    /**
     * Unlike loadDrawable, this declares a non-null Bitmap result.
     */
    fun decodeBitmap(context: Context, path: String?): Bitmap
}
