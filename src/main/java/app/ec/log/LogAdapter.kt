/*
 * Shows each debug log entry as one row, passing the CharSequence straight into the text view so
 * any spans it carries are kept.
 */
package app.ec.log

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R

/**
 * 调试日志
 */
internal class LogAdapter :
    BaseQuickAdapter<CharSequence, BaseViewHolder>(R.layout.ec_item_log) {
    override fun convert(holder: BaseViewHolder, item: CharSequence) {
        holder.setText(R.id.tv_log, item)
    }
}
