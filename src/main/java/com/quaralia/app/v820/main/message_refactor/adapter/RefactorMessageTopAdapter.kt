/*
 * Lays the pinned messages out as cells built in code, an icon above a one-line title, with an
 * optional extra cell after them. Taps go to the ItemClickListener with the position at tap time.
 * In display mode 1 a long press starts a drag whose local state is that position, which DragView
 * reads on drop. The flags and the listener are read on each bind, so a change shows only after
 * the rows are bound again.
 */
package com.quaralia.app.v820.main.message_refactor.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtils
import app.message.list2.MessageDragShadowBuilder
import app.message.list2.MessageHelper
import app.util.ValueUtils
import com.quaralia.app.R
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import platform.mobile.ui.widget.recycler.ItemClickListener

/**
 * The pinned messages over the message tabs, as a grid of icons and titles: on the page (display mode 0) or in the
 * drag view (mode 1), where a message is held and dropped to open it. With showExpand a last cell opens or closes
 * the drag view.
 */
open class RefactorMessageTopAdapter(val context: Context, private val mode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled by callers. Positions 0 up to its size are messages, and the expand cell, when shown,
     * comes right after them.
     */
    val dataList = mutableListOf<BaseMessageBean>()
    private var showUnread = false
    private var showExpand = false
    private var onItemClick: ItemClickListener? = null

    fun setShowUnread(show: Boolean) {
        showUnread = show
    }

    fun setShowExpand(show: Boolean) {
        showExpand = show
    }

    fun setOnItemClick(listener: ItemClickListener) {
        onItemClick = listener
    }

    fun displayMode(): Int = mode

    /**
     * DragView uses this as its grid's column count.
     */
    fun spanCount(): Int = 4

    /**
     * With 5 messages and showExpand, only position 5 is the expand cell; without showExpand, no
     * position is.
     */
    fun isExpandItem(position: Int): Boolean = showExpand && position == dataList.size

    fun release() {
        onItemClick = null
    }

    /**
     * One more than the number of messages when the expand cell is shown, so 5 messages give 6
     * items.
     */
    override fun getItemCount(): Int = dataList.size + if (showExpand) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // onBindViewHolder finds the icon as child 0 and the title as child 1, so this order must
        // stay.
        val cell = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(0, DensityUtils.dp2px(8f), 0, DensityUtils.dp2px(8f))
            addView(ImageView(context), LinearLayout.LayoutParams(DensityUtils.dp2px(40f), DensityUtils.dp2px(40f)))
            addView(TextView(context).apply { maxLines = 1; gravity = Gravity.CENTER })
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : RecyclerView.ViewHolder(cell) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as LinearLayout
        val icon = cell.getChildAt(0) as ImageView
        val title = cell.getChildAt(1) as TextView
        if (isExpandItem(position)) {
            icon.setImageResource(R.drawable.msg_btn_more)
            // Cleared because a recycled cell may still show a message title.
            title.text = ""
        } else {
            val bean = dataList[position]
            val iconRes = MessageHelper.getMessageIcon(bean)
            // A message whose icon lookup gives 0 shows the default image.
            icon.setImageResource(if (iconRes != 0) iconRes else R.mipmap.img_apply_normal)
            // tips is read as a number, with 0 as the default. With showUnread on and tips "3",
            // the title reads as the display title followed by " (3)".
            val unread = ValueUtils.toInt(bean.tips, 0)
            title.text = if (showUnread && unread > 0) "${MessageHelper.getDisplayTitle(bean)} ($unread)" else MessageHelper.getDisplayTitle(bean)
        }
        // The expand cell also reaches this listener, so callers tell it apart with isExpandItem.
        cell.setOnClickListener { onItemClick?.onItemClick(this, it, holder.adapterPosition) }
        // In display mode 0 and on the expand cell this returns false, so the long press is not
        // consumed; otherwise it returns whether the drag started.
        cell.setOnLongClickListener {
            // in the drag view a held message is carried to the page, which opens it where it is dropped
            mode == 1 && !isExpandItem(holder.adapterPosition)
                    && it.startDragAndDrop(null, MessageDragShadowBuilder(it), holder.adapterPosition, 0)
        }
    }
}
