/*
 * Lists languages for single-choice selection. Each entry is either a plain value or a
 * "title:value" pair. Binding shows the title, stores the value in the row's tag, and checks the
 * row whose value equals currentLocale, remembering its check box in selectedCheckBox. A tap moves
 * the check from that box to the tapped one and reports the position to itemClickListener.
 */
package com.quaralia.workplatform.setting.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import shared.frame.app.databinding.ItemLanguageSettingBinding
import platform.mobile.ui.widget.recycler.ItemClickListener

class LanguageSettingAdapter(
    private val dataList: Array<String>,
    val currentLocale: String
) :
    RecyclerView.Adapter<LanguageSettingAdapter.ViewHolder>() {
    var itemClickListener: ItemClickListener? = null
    var selectedCheckBox: CheckBox? = null

    class ViewHolder(val binding: ItemLanguageSettingBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Nothing happens when the tapped row is already the selected one, or when selectedCheckBox is
     * still null.
     */
    private fun onItemViewClick(binding: ItemLanguageSettingBinding, position: Int, v: View) {
        if (selectedCheckBox != null && selectedCheckBox != binding.checkBox) {
            selectedCheckBox!!.setChecked(!selectedCheckBox!!.isChecked)
            binding.checkBox.setChecked(!binding.checkBox.isChecked)
            selectedCheckBox = binding.checkBox
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(this, v, position)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        var title: CharSequence = item
        var value: CharSequence = item
        // For "English:en" the title becomes English and the value en. Only the first two pieces
        // of the split are used.
        if (item.contains(":")) {
            val split = item.split(":")
            title = split[0]
            value = split[1]
        }
        holder.binding.title.text = title
        holder.binding.root.tag = value

        // The check box ignores direct touches, so only the row click listener changes the
        // selection.
        holder.binding.checkBox.isClickable = false
        if (TextUtils.equals(currentLocale, value)) {
            selectedCheckBox = holder.binding.checkBox
        }
        holder.binding.checkBox.setChecked(TextUtils.equals(currentLocale, value))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemLanguageSettingBinding.inflate(inflater, parent, false)
        val viewHolder = ViewHolder(binding)
        binding.root.setOnClickListener { v: View -> onItemViewClick(binding, viewHolder.adapterPosition, v) }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
