/*
 * A full-width, bottom-anchored dialog that lists strings in a SingleSelectAdapter, with a title
 * and a close button. The constructor sets the content view, styles the window, attaches the list
 * and wires the close button. The chained setters then supply items, the title, the item click
 * listener and the layout manager, and each returns the dialog. Item clicks go straight to the
 * caller's listener: the dialog does not track a selection and does not dismiss itself when an
 * item is clicked.
 */
package app.ui.dialog.common

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.applet.databinding.SelectSingleDialogBinding
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quaralia.ec.R

class SingleSelectDialog(context: Context) : AppCompatDialog(context) {

    private val binding by lazy {
        SelectSingleDialogBinding.bind(View.inflate(context, R.layout.ec_select_single_dialog, null))
    }
    private val adapter = SingleSelectAdapter()
    private var layoutManager: RecyclerView.LayoutManager? = null

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.ec_BottomAnimStyle)
        window?.setGravity(Gravity.BOTTOM)
        // Clearing the decor padding, together with the MATCH_PARENT width below, lets the sheet
        // reach both screen edges.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.let {
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The attributes are assigned back to the window so that the width change takes
            // effect.
            it.attributes = attributes
        }
        // layoutManager is still null during init, so a vertical LinearLayoutManager is used until
        // setLayoutManager replaces it.
        binding.list.layoutManager = layoutManager ?: LinearLayoutManager(context)
        binding.list.adapter = adapter
        binding.closeButton.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    fun setOnItemClickListener(listener: OnItemClickListener): SingleSelectDialog {
        adapter.setOnItemClickListener(listener)
        return this
    }

    fun setOnConfirmListener(listener: View.OnClickListener?): SingleSelectDialog {
        return this
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?): SingleSelectDialog {
        this.layoutManager = layoutManager
        // Passing null brings back a default vertical LinearLayoutManager.
        binding.list.layoutManager = layoutManager ?: LinearLayoutManager(context)
        return this
    }

    fun setItems(items: List<String>?): SingleSelectDialog {
        // The items are copied into a new mutable list that the adapter then holds. A null list
        // leaves the list empty.
        adapter.setNewInstance(items?.toMutableList())
        return this
    }

    fun setTitleText(title: CharSequence?): SingleSelectDialog {
        binding.titleText.text = title
        // The title is hidden, taking no space, when it is null or empty.
        binding.titleText.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

}
