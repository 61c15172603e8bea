/*
 * Binds each floating entry to one grid cell. Its bitmap goes to the preview image, and its name
 * and icon URL come from the entry's bundle under the "name" and "icon" keys.
 */
package app.ec.floating

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R
import app.startup.AppContext
import g.f.j.floating.FloatingBean
import briledex.delegator.DelegatorRegistry

internal class FloatingAdapter : BaseQuickAdapter<FloatingBean, BaseViewHolder>(R.layout.ec_item_floating) {
    override fun convert(holder: BaseViewHolder, item: FloatingBean) {
        val mBitmap = item.bitmap
        // The preview is loaded only when the entry has a bitmap, and nothing happens when no
        // image delegator is registered.
        mBitmap?.let {
            val loader = DelegatorRegistry.getImageDelegator()
            loader?.loadBitmap(AppContext.application, mBitmap, holder.getView<ImageView>(R.id.iv_floating_preview), null, null)
        }

        // A null bundle passes null as both the text and the icon URL.
        holder.setText(R.id.tv_floating_desc, item.bundle?.getString("name"))
        DelegatorRegistry.getImageDelegator()
            ?.loadImageFromUrl(context, item.bundle?.getString("icon"), holder.getView<ImageView>(R.id.tv_icon), null, null)
    }

}
