/*
 * Creates preconfigured dialogs and popups: a string menu, tool dialogs, a multi-select list
 * inside a MessageDialog, a popup list and a single-select dialog. Each factory method makes a new
 * instance, passes the caller's data and listeners to it, and returns it without showing it. The
 * list-style item handlers call the caller's item listener first and then dismiss. In the message
 * list, an optional predicate can stop a click from changing the selection.
 */
package app.ui.dialog.common

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.web.client.model.DialogItem
import app.ui.popup2.MultiSelectPopup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.util.HashSet

/**
 * Keeps no state of its own, so calls are independent of each other and of any dialog made
 * earlier.
 */
object DialogFactory {

    /**
     * The item click goes through onMenuItemClick, which dismisses after every click. The confirm
     * listener is handed to MenuDialog unchanged.
     */
    fun createMenuDialog(
        context: Context,
        datas: List<String>,
        itemClickListener: OnItemClickListener?,
        confirmListener: View.OnClickListener?
    ): MenuDialog {
        val menuDialog = MenuDialog(context)
        menuDialog.apply {
            setData(datas)
            setOnItemClickListener { adapter, view, position ->
                onMenuItemClick(itemClickListener, this, adapter, view, position)
            }
            setConfirmListener(confirmListener)
        }
        return menuDialog
    }

    /**
     * The caller's listener runs while the dialog is still showing, and the dialog is dismissed
     * after it returns, even when no listener was given.
     */
    private fun onMenuItemClick(
        itemClickListener: OnItemClickListener?,
        dialog: MenuDialog,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        itemClickListener?.onItemClick(adapter, view, position)
        dialog.dismiss()
    }

    /**
     * Fills in title, header image, detail URL and tool items but sets no menu items. Any argument
     * left at its null default is passed to the ToolDialog setter as null.
     */
    fun createSimpleDialog(
        context: Context,
        title: CharSequence? = null,
        headerImage: String? = null,
        detailUrl: String? = null,
        datas: List<DialogItem>,
        confirmListener: View.OnClickListener? = null,
        cancelListener: View.OnClickListener? = null
    ): ToolDialog {

        val toolDialog = ToolDialog(context)
        toolDialog.apply {
            setTitleText(title)
            setHeaderImage(headerImage)
            setDetailUrl(detailUrl)
            setToolItems(datas)
            setOnCancelListener(cancelListener)
            setOnConfirmListener(confirmListener)
        }
        return toolDialog
    }

    /**
     * Differs from createSimpleDialog in two ways: the detail URL is always null, and a second
     * list is passed through setMenuItems.
     */
    fun createDialogWithLists(
        context: Context,
        title: CharSequence? = null,
        headerImage: String? = null,
        toolItems: List<DialogItem>,
        menuItems: List<DialogItem>?,
        confirmListener: View.OnClickListener? = null,
        cancelListener: View.OnClickListener? = null
    ): ToolDialog {

        val toolDialog = ToolDialog(context)
        toolDialog.apply {
            setTitleText(title)
            setHeaderImage(headerImage)
            setDetailUrl(null)
            setToolItems(toolItems)
            setMenuItems(menuItems)
            setOnCancelListener(cancelListener)
            setOnConfirmListener(confirmListener)
        }
        return toolDialog
    }

    /**
     * @param message 标题
     */
    fun createListMessageDialog(
        context: Context,
        message: CharSequence? = null,
        items: List<String>?,
        selectedPositions: MutableList<Int>? = null,
        layoutManager: RecyclerView.LayoutManager? = null,
        selectable: ((multiSelectAdapter: MultiSelectAdapter, position: Int) -> Boolean)? = null,
        positiveText: CharSequence? = null,
        positiveListener: ((messageDialog: MessageDialog, multiSelectAdapter: MultiSelectAdapter, selectedPositions: HashSet<Int>) -> Unit)? = null,
        negativeText: CharSequence? = null,
        negativeListener: ((messageDialog: MessageDialog, multiSelectAdapter: MultiSelectAdapter, selectedPositions: HashSet<Int>) -> Unit)? = null
    ): MessageDialog {

        // The adapter receives a copy of items, so later changes to the caller's list do not reach
        // the adapter.
        val multiSelectAdapter = MultiSelectAdapter()
        multiSelectAdapter.apply {
            setNewInstance(items?.toMutableList())
            setOnItemClickListener { adapter, view, position ->
                onSelectableItemClick(selectable, this, adapter, view, position)
            }
        }
        // Each listed position is passed to toggleSelection once for every time it appears, in
        // list order, before the dialog is built.
        selectedPositions?.let {
            if (it.isNotEmpty()) {
                it.forEach { position -> multiSelectAdapter.toggleSelection(position) }
            }
        }
        val messageDialog = MessageDialog(context)
        messageDialog.apply {
            setMessage(message)
            // The list is created in code and uses the caller's layout manager, or a vertical
            // LinearLayoutManager when none is given.
            val recyclerView = RecyclerView(context)
            recyclerView.apply {
                this.layoutManager = layoutManager ?: LinearLayoutManager(context)
                adapter = multiSelectAdapter
            }
            addCustomView(recyclerView)
            // Both buttons pass the adapter's selectedPositions as they are at click time.
            // MessageDialog dismisses after the positive listener but not after the negative one,
            // so negativeListener must dismiss the dialog itself if it should close.
            setPositiveButton(positiveText) { positiveListener?.invoke(it, multiSelectAdapter, multiSelectAdapter.selectedPositions) }
            setNegativeButton(negativeText) { negativeListener?.invoke(it, multiSelectAdapter, multiSelectAdapter.selectedPositions) }
        }
        return messageDialog
    }

    /**
     * A click toggles the position unless selectable returns exactly true. For example, a
     * predicate that returns true for position 0 leaves position 0 unchanged when it is clicked,
     * while a null predicate lets every click toggle.
     */
    private fun onSelectableItemClick(
        selectable: ((multiSelectAdapter: MultiSelectAdapter, position: Int) -> Boolean)?,
        multiSelectAdapter: MultiSelectAdapter,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (selectable?.invoke(multiSelectAdapter, position) != true) {
            multiSelectAdapter.toggleSelection(position)
        }
    }

    /**
     * 弹窗列表
     */
    fun createListDialog(
        context: Context,
        datas: List<String>,
        itemClickListener: OnItemClickListener? = null,
        confirmListener: View.OnClickListener? = null
    ): MultiSelectPopup {
        // Same wiring as createMenuDialog, but it returns a MultiSelectPopup, and its item and
        // confirm listeners default to null.
        val popup = MultiSelectPopup(context)
        popup.apply {
            setItems(datas)
            setOnItemClickListener { adapter, view, position ->
                onListItemClick(itemClickListener, this, adapter, view, position)
            }
            setConfirmListener(confirmListener)
        }
        return popup
    }

    /**
     * The caller's listener runs first and the popup is then dismissed, so a single item click
     * both reports the item and closes the popup.
     */
    private fun onListItemClick(
        itemClickListener: OnItemClickListener?,
        dialog: MultiSelectPopup,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        itemClickListener?.onItemClick(adapter, view, position)
        dialog.dismiss()
    }

    /**
     * The layout manager is passed to SingleSelectDialog as it is, including null.
     */
    fun createItemsDialog(
        context: Context,
        title: CharSequence?,
        layoutManager: RecyclerView.LayoutManager?,
        datas: List<String>,
        itemClickListener: OnItemClickListener?,
        confirmListener: View.OnClickListener?
    ): SingleSelectDialog {
        val alertItemsDialog = SingleSelectDialog(context)
        alertItemsDialog.apply {
            setItems(datas)
            setTitleText(title)
            setLayoutManager(layoutManager)
            setOnItemClickListener { adapter, view, position ->
                onAlertItemClick(itemClickListener, this, adapter, view, position)
            }
            setOnConfirmListener(confirmListener)
        }

        return alertItemsDialog
    }

    /**
     * Reports the clicked position to the caller, then closes the dialog, so each item click ends
     * the selection.
     */
    private fun onAlertItemClick(
        itemClickListener: OnItemClickListener?,
        dialog: SingleSelectDialog,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        itemClickListener?.onItemClick(adapter, view, position)
        dialog.dismiss()
    }
}
