/*
 * Hosts the pinned-message grid over the page and turns a drop on itself into a call that carries
 * the dragged message's position. setAdapter takes the grid's column count from the adapter.
 * setTriggerEvent receives the position that RefactorMessageTopAdapter puts in the drag's local
 * state. onMeasure caps the grid at the height given to setRvMaxHeight.
 */
package com.quaralia.app.v820.main.message_refactor

import android.content.Context
import android.view.DragEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.quaralia.app.databinding.DragViewBinding
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageTopAdapter

/**
 * The pinned messages laid over the message page: their grid, at most rvMaxHeight high; a message held in the grid
 * and dropped on the page triggers the event with its position.
 */
open class DragView(context: Context) : FrameLayout(context) {
    val binding: DragViewBinding = DragViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var rvMaxHeight = 0
    private var triggerEvent: ((Int) -> Unit)? = null

    init {
        setOnDragListener { _, event ->
            val position = event.localState
            // A drag whose local state is not an Int starts no call. The listener returns true for
            // every event, which keeps this view receiving the drag up to its drop.
            if (event.action == DragEvent.ACTION_DROP && position is Int) {
                triggerEvent?.invoke(position)
            }
            true
        }
    }

    fun setAdapter(adapter: RefactorMessageTopAdapter) {
        binding.rvDrag.layoutManager = GridLayoutManager(context, adapter.spanCount())
        binding.rvDrag.adapter = adapter
    }

    fun setRvMaxHeight(height: Int) {
        rvMaxHeight = height
    }

    fun setTriggerEvent(event: (Int) -> Unit) {
        triggerEvent = event
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The first pass measures without a cap. When the grid comes out taller than the cap (0
        // means no cap), its height is fixed to the cap and everything is measured again so this
        // view's size follows. For example, a grid of 900 px with a cap of 600 ends at 600.
        if (rvMaxHeight > 0 && binding.rvDrag.measuredHeight > rvMaxHeight) {
            binding.rvDrag.layoutParams.height = rvMaxHeight
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
