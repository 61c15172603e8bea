/*
 * Passes Matisse's ImageEngine callbacks to whatever image delegator DelegatorRegistry returns,
 * packing size hints into a JsonObject of options. Each call builds a fresh options object and
 * passes the Uri and target ImageView straight through. When no delegator is registered, the safe
 * call skips loading and the view is left as it was. The GIF variants send the same requests as
 * the static ones, so any animation handling is up to the delegator.
 */
package app.bridge3

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.google.gson.JsonObject
import com.zhihu.matisse.engine.ImageEngine
import briledex.delegator.DelegatorRegistry

/**
 * 将图片加载转交给已注册的图片代理
 */
class ImageLoaderAdapter : ImageEngine {
    override fun loadThumbnail(
            context: Context,
            placeholderResId: Int,
            errorResId: Drawable?,
            adapterView: ImageView,
            path: Uri
    ) {
        val jsonObject = JsonObject()
        // The int received as placeholderResId goes under the single key resize, and the
        // errorResId drawable is forwarded in the delegator's drawable slot.
        jsonObject.addProperty("resize", placeholderResId)
        DelegatorRegistry.getImageDelegator()?.loadImage(context, path, adapterView, errorResId, jsonObject)
    }

    override fun loadGifThumbnail(
            context: Context,
            placeholderResId: Int,
            errorResId: Drawable?,
            adapterView: ImageView,
            path: Uri
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("resize", placeholderResId)
        DelegatorRegistry.getImageDelegator()?.loadImage(context, path, adapterView, errorResId, jsonObject)
    }

    override fun loadImage(
            context: Context,
            width: Int,
            height: Int,
            adapterView: ImageView,
            path: Uri
    ) {
        val jsonObject = JsonObject()
        // Full-size loads send width and height as separate resizeX and resizeY keys, and pass no
        // drawable.
        jsonObject.addProperty("resizeX", width)
        jsonObject.addProperty("resizeY", height)
        DelegatorRegistry.getImageDelegator()?.loadImage(context, path, adapterView, null, jsonObject)
    }

    override fun loadGifImage(
            context: Context,
            width: Int,
            height: Int,
            adapterView: ImageView,
            path: Uri
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("resizeX", width)
        jsonObject.addProperty("resizeY", height)
        DelegatorRegistry.getImageDelegator()?.loadImage(context, path, adapterView, null, jsonObject)
    }
}
