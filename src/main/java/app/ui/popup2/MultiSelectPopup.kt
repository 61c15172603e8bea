/*
 * Shows a transparent, undimmed full-screen dialog at the top of the window that lists strings in
 * a single-selection RecyclerView. Picking a row marks it selected, redraws the list, passes the
 * click to the caller's listener and then closes the dialog. The cancel and confirm buttons also
 * just close it. Each public setter returns the dialog so calls can be chained.
 */
package app.ui.popup2

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.applet.MultiSelectPopBinding
import app.ui.dialog.common.SingleSelectAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quaralia.ec.R

class MultiSelectPopup(context: Context?) : AppCompatDialog(context) {
    /**
     * Created on first access, which is init's setContentView call.
     */
    private val binding: MultiSelectPopBinding by lazy {
        MultiSelectPopBinding.bind(
            View.inflate(
                this.context,
                R.layout.ec_multi_select_pop,
                null
            )
        )
    }

    private val adapter = SingleSelectAdapter()

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0f)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setGravity(Gravity.TOP)
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params

        binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
        // Row 0 starts selected, before any items are supplied.
        adapter.setSelectedPosition(0)
        binding.recyclerView.adapter = adapter
        binding.cancelView.setOnClickListener { view -> onCancelClick(view) }
        binding.confirmView.setOnClickListener { view -> onConfirmClick(view) }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        dismiss()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setOnItemClickListener(listener: OnItemClickListener): MultiSelectPopup {
        // The lambda's adapter parameter shadows the field, hence this.adapter for the popup's own
        // adapter; the full refresh clears the old row's highlight.
        adapter.setOnItemClickListener { adapter, view, position ->
            this.adapter.setSelectedPosition(position)
            this.adapter.notifyDataSetChanged()
            listener.onItemClick(adapter, view, position)
            dismiss()
        }
        return this
    }

    fun setItems(list: List<String>?): MultiSelectPopup {
        // toMutableList makes a new list, so the adapter never changes the caller's list.
        adapter.setNewInstance(list?.toMutableList())
        return this
    }

    fun setConfirmListener(listener: View.OnClickListener?): MultiSelectPopup {
        return this
    }

}
