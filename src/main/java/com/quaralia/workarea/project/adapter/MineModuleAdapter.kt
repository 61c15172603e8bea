/*
 * Binds a list of SettingItemBean into SettingItemBinding rows and forwards each row click to
 * itemClickListener with the adapter, the view and the viewType. Because getItemViewType returns
 * the position, that viewType is the row's position.
 */
package com.quaralia.workarea.project.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.workarea.project.bean.SettingItemBean
import com.quaralia.workarea.project.databinding.SettingItemBinding
import platform.mobile.ui.widget.recycler.ItemClickListener

open class MineModuleAdapter(
    dataList: List<SettingItemBean>,
) : RecyclerView.Adapter<MineModuleAdapter.ViewHolder>() {

    val dataList: List<SettingItemBean>
    var itemClickListener: ItemClickListener? = null

    init {
        this.dataList = dataList
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        // The root id is set to bean.viewId so click handlers can tell rows apart by view id.
        holder.binding.root.id = bean.viewId
        holder.binding.tvText.text = bean.text
        holder.binding.tvTip.text = bean.tip

        holder.binding.ivIcon.setImageResource(bean.icon)
        if (bean.showLine) {
            holder.binding.line.visibility = View.VISIBLE
        } else {
            holder.binding.line.visibility = View.GONE
        }
        // A value of -1 marks "no right icon" and hides ivNew.
        if (bean.rightIcon == -1) {
            holder.binding.ivNew.visibility = View.GONE
        } else {
            holder.binding.ivNew.visibility = View.VISIBLE
            holder.binding.ivNew.setImageResource(bean.rightIcon)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            SettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = ViewHolder(binding)
        // viewType is captured when the holder is created. Since each position has its own type,
        // the click reports a fixed position.
        viewHolder.binding.root.setOnClickListener {
            itemClickListener?.onItemClick(this, it, viewType)
        }
        return viewHolder
    }

    /**
     * Each position becomes its own view type, so holders are never reused across rows.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class ViewHolder(val binding: SettingItemBinding) : RecyclerView.ViewHolder(binding.root)
}
