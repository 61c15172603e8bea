/*
 * Shows a bottom, full-width dialog that lists strings through MenuAdapter and has one confirm
 * button. init sets up the window and list once. Callers then supply the data, the item listener
 * and the confirm listener through chainable setters.
 */
package app.ui.dialog.common

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.MenuDialogBinding
import com.quaralia.ec.R
import androidx.appcompat.app.AppCompatDialog
import com.chad.library.adapter.base.listener.OnItemClickListener

class MenuDialog(context: Context?) : AppCompatDialog(context) {
    /**
     * Lazy, so the layout is inflated when init first reads binding.root, and the list and button
     * exist before any setter is called.
     */
    private val binding: MenuDialogBinding by lazy { MenuDialogBinding.bind(View.inflate(this.context, R.layout.ec_menu_dialog, null)) }
    private val adapter: MenuAdapter = MenuAdapter()
    /**
     * 确定按钮点击事件
     */
    private var confirmListener: View.OnClickListener? = null

    /**
     * The transparent background, bottom animation style, BOTTOM gravity and zero decor padding
     * make the dialog a bottom sheet.
     */
    init {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.ec_BottomAnimStyle)
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        // The attributes are assigned back to the window so that the MATCH_PARENT width takes
        // effect.
        window?.attributes = window?.attributes?.apply { width = WindowManager.LayoutParams.MATCH_PARENT }

        binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
        binding.recyclerView.adapter = adapter
        binding.confirmButton.setOnClickListener { onConfirmClick(this, it) }
    }

    /**
     * The confirm listener runs before dismissal. With no listener, the button only dismisses.
     */
    private fun onConfirmClick(dialog: MenuDialog, view: View) {
        if (dialog.confirmListener != null) {
            dialog.confirmListener!!.onClick(view)
        }
        dialog.dismiss()
    }

    /**
     * 设置确定按钮的点击事件
     *
     * @param confirmListener 按钮点击事件
     * @return 对话框
     */
    fun setConfirmListener(confirmListener: View.OnClickListener?): MenuDialog {
        this.confirmListener = confirmListener
        return this
    }

    /**
     * 设置列表项的点击事件
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener): MenuDialog {
        adapter.setOnItemClickListener(onItemClickListener)
        return this
    }

    /**
     * The adapter gets a copy of the list, so later changes to the caller's list are not shown.
     */
    fun setData(datas: List<String>?): MenuDialog {
        adapter.setNewInstance(datas?.toMutableList())
        return this
    }
}
