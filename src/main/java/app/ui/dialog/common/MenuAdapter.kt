/*
 * Binds plain strings into menu rows and hides the separator on the first row, so lines appear
 * only between rows.
 */
package app.ui.dialog.common

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R

class MenuAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.ec_menu_item) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_menu_text, item)
        // Row 0 hides its separator line. Other rows show it.
        if (holder.adapterPosition == 0) {
            holder.setGone(R.id.v_menu_line, true)
        } else {
            holder.setGone(R.id.v_menu_line, false)
        }
    }

}
