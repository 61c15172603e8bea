/*
 * Binds each PopMenuBean to an ec_list_pop_adapter row: the title goes into tvIcon, and the icon
 * is loaded into ivIcon.
 */
package app.ui.popup2

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R
import briledex.delegator.DelegatorRegistry

class PopMenuAdapter(data: MutableList<PopMenuBean>) :
    BaseQuickAdapter<PopMenuBean, BaseViewHolder>(R.layout.ec_list_pop_adapter, data) {
    override fun convert(holder: BaseViewHolder, item: PopMenuBean) {
        // The safe call skips loading entirely when no image delegator is registered, leaving a
        // recycled ImageView with its previous image.
        DelegatorRegistry.getImageDelegator()?.loadImageFromUrl(context, item.icon, holder.getView<ImageView>(R.id.ivIcon), null, null)
        holder.setText(R.id.tvIcon, item.title)
    }
}
