/*
 * Binds DialogItem entries into tool cells: an icon from iconRes, the name, and a dot that is
 * shown when showPoint is set.
 */
package app.ui.dialog.common

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R
import app.web.client.model.DialogItem

class ToolAdapter : BaseQuickAdapter<DialogItem, BaseViewHolder>(R.layout.ec_item_dialog_tool) {

    override fun convert(holder: BaseViewHolder, item: DialogItem) {
        // Only a positive id loads an image, and only a negative id hides the icon. Zero matches
        // neither case, so the icon stays visible with whatever image it already held.
        if (item.iconRes > 0) {
            holder.setImageResource(R.id.iv_icon, item.iconRes)
        }
        holder.setGone(R.id.iv_icon, item.iconRes < 0)
        holder.setText(R.id.tv_name, item.name)
        holder.setVisible(R.id.iv_point, item.showPoint)
    }

}
