/*
 * Binds each (strategy bean, flag string) pair into a row that shows the bean's title and a
 * switch, which is on only when the string is "1". User toggles go to the external
 * onCheckedChangeListener along with the bean, the switch and the new state.
 */
package app.ec.authority

import androidx.appcompat.widget.SwitchCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean

class AuthoritySettingAdapter : BaseQuickAdapter<Pair<ECAuthorityStrategyBean, String>, BaseViewHolder>(R.layout.ec_item_authority_setting) {
    //权限改变会被动触发，因此需要单独控制
    var onCheckedChangeListener: ((ECAuthorityStrategyBean, SwitchCompat, Boolean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: Pair<ECAuthorityStrategyBean, String>) {
        holder.setText(R.id.tv_name, item.first.title)

        val switch = holder.getView<SwitchCompat>(R.id.switch_authority)
        // Detach the old listener before setting isChecked, so that when a recycled row is set up
        // for a new item, the previous item's callback does not fire.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = item.second == "1"
        switch.setOnCheckedChangeListener { _, isChecked ->
            onCheckedChangeListener?.invoke(item.first, switch, isChecked)
        }
    }
}
