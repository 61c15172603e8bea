/*
 * Implements the image delegator with Glide. loadDrawable and decodeBitmap block until the load
 * finishes. The three ImageView loaders return silently when the context or target is null. Only
 * loadImage applies placeholderDrawable and params, through buildRequestOptions; the other loaders
 * ignore them.
 */
package app.bridge2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonObject
import briledex.delegator.ImageDelegator

class GlideImageLoader: ImageDelegator {

    override fun loadDrawable(context: Context, path: String?): Drawable {
        // submit().get() blocks the calling thread until the drawable is ready, and throws if the
        // load fails.
        return Glide.with(context).load(path).submit().get()
    }

    override fun loadImage(
        context: Context?,
        url: Uri?,
        target: ImageView?,
        placeholderDrawable: Drawable?,
        params: JsonObject?
    ) {
        if (context == null || target == null) return
        val options = buildRequestOptions(placeholderDrawable, params)
        // apply sets these options on this one load only, not on the defaults of the
        // RequestManager returned for this context.
        Glide.with(context).load(url).apply(options).into(target)
    }

    override fun loadBitmap(
        context: Context?,
        url: Bitmap?,
        target: ImageView?,
        placeholderDrawable: Drawable?,
        params: JsonObject?
    ) {
        if (context == null || target == null) return
        // Loads the Bitmap as given, with no placeholder or resize options.
        Glide.with(context).load(url).into(target)
    }

    override fun decodeBitmap(context: Context, path: String?): Bitmap {
        // asBitmap makes Glide decode the path into a Bitmap instead of a Drawable, again blocking
        // until it finishes.
        return Glide.with(context).asBitmap().load(path) .submit().get()
    }

    override fun loadImageFromUrl(
        context: Context?,
        url: String?,
        target: ImageView?,
        placeholderDrawable: Drawable?,
        params: JsonObject?
    ) {
        if (context == null || target == null) return
        Glide.with(context).load(url).into(target)
    }

    private fun buildRequestOptions(
        placeholderDrawable: Drawable?,
        params: JsonObject?,
    ): RequestOptions {
        // resizeX and resizeY fall back to resize. For example, {resize:200, resizeX:300} gives
        // override(300, 200), and with none of the keys present the result is override(-1, -1).
        var defaultResize = params?.get("resize")?.asInt
        val resizeX = params?.get("resizeX")?.asInt ?: defaultResize
        val resizeY = params?.get("resizeY")?.asInt ?: defaultResize
        // centerInside scales the image to fit within the bounds without cropping.
        val options = RequestOptions.centerInsideTransform()
            .placeholder(placeholderDrawable)
            .override(resizeX ?: -1, resizeY ?: (defaultResize ?: -1))
        return options
    }


}
