package app.ui.dialog.common

import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R

class MultiSelectAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.ec_select_item) {
    // 保存选中状态，使用唯一标识符（这里使用 Item 在列表中的位置）作为键
    val selectedPositions: HashSet<Int> = hashSetOf()
    override fun convert(holder: BaseViewHolder, item: String) {
        // 处理 Item 数据，设置 CheckBox 的选中状态
        holder.setText(R.id.tv_select_text, item)
        val radioButton: AppCompatCheckBox = holder.getView(R.id.tv_select_checkbox)
        radioButton.isChecked = selectedPositions.contains(holder.adapterPosition)
    }

    // 切换指定位置的选中状态
    fun toggleSelection(position: Int) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position) // 取消选中
        } else {
            selectedPositions.add(position) // 选中
        }
        // Rebinds only the toggled row.
        notifyItemChanged(position) // 刷新对应位置的项
    }

    // 全选
    fun selectAll() {
        selectedPositions.clear()
        // Every position is added, so duplicate strings are each selected.
        selectedPositions.addAll(data.indices) // 将所有 Item 添加到选中集合中
        notifyDataSetChanged() // 刷新整个列表
    }

    // 清空选中状态
    fun clearSelection() {
        selectedPositions.clear() // 清空选中集合
        notifyDataSetChanged() // 刷新整个列表
    }
}
