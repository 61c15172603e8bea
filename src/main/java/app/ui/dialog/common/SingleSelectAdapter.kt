/*
 * Lists strings and marks at most one row, the row whose adapter position equals selectedPosition,
 * with a check icon.
 */
package app.ui.dialog.common

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R

class SingleSelectAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.ec_item_select_single) {

    /**
     * -1 means no row is selected, because no adapter position equals it.
     */
    private var selectedPosition: Int = -1

    override fun convert(holder: BaseViewHolder, item: String) {
        // 设置文本
        holder.setText(R.id.tv_select_item, item)
        // 设置选中状态图标的可见性
        if (holder.adapterPosition == selectedPosition) {
            // The icon is hidden by setVisible rather than set to GONE, so rows keep the same
            // layout whether or not they are marked.
            holder.setVisible(R.id.iv_selected, true)
        } else {
            holder.setVisible(R.id.iv_selected, false)
        }
    }

    // 添加一个方法来更新选中状态
    fun setSelectedPosition(position: Int) {
        // Only the value is stored. Rows that are already bound keep their old icon until they are
        // bound again.
        selectedPosition = position
    }
}
