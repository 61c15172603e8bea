package com.quaralia.ec.api

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.jsbridge.message.sendSuccess
import app.ui.dialog.common.MessageDialog
import app.ui.dialog.common.MultiSelectAdapter
import app.util.AndroidVersion
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.HashSet

/*
 * Button listeners of the dialogs ECAppletUIApi shows. A page is answered with "which", the index
 * of the button label it gave (0 for the first label). MessageDialog closes itself after its
 * positive button only, so the listeners of the negative button close the dialog themselves.
 */

private fun which(index: Int) = JsonObject().apply { addProperty("which", index) }

/** The only button of a confirm with one label (the negative button). */
class SingleConfirmListener(private val callback: WVJBResponseCallback?) : (MessageDialog) -> Unit {
    override fun invoke(dialog: MessageDialog) {
        callback?.sendSuccess(which(0))
        dialog.dismiss()
    }
}

/** First label of a confirm with two labels (the positive button). */
class CancelClickListener(private val callback: WVJBResponseCallback?) : (MessageDialog) -> Unit {
    override fun invoke(dialog: MessageDialog) {
        callback?.sendSuccess(which(0))
    }
}

/** Second label of a confirm with two labels (the negative button). */
class ConfirmClickListener(private val callback: WVJBResponseCallback?) : (MessageDialog) -> Unit {
    override fun invoke(dialog: MessageDialog) {
        callback?.sendSuccess(which(1))
        dialog.dismiss()
    }
}

/** First label of a prompt (the positive button): answers with the text typed. */
class InputConfirmListener(private val callback: WVJBResponseCallback?, private val input: EditText) :
    (MessageDialog) -> Unit {
    override fun invoke(dialog: MessageDialog) {
        callback?.sendSuccess(which(0).apply { addProperty("text", input.text.toString()) })
    }
}

/** Second label of a prompt (the negative button): answers with the text typed. */
class InputCancelListener(private val callback: WVJBResponseCallback?, private val input: EditText) :
    (MessageDialog) -> Unit {
    override fun invoke(dialog: MessageDialog) {
        callback?.sendSuccess(which(1).apply { addProperty("text", input.text.toString()) })
        dialog.dismiss()
    }
}

/** Keeps the text of a prompt's input to at most maxLength characters. */
class InputLengthWatcher(private val maxLength: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.length > maxLength) {
            s.delete(maxLength, s.length)
        }
    }
}

/**
 * With isShowSelectAll "1" row 0 is the select-all row: a click on it selects every row, or clears
 * them all when every row is already selected, and the row is not toggled on its own. Any other
 * row toggles as usual.
 */
class SelectAllClickListener(private val isShowSelectAll: String) : (MultiSelectAdapter, Int) -> Boolean {
    override fun invoke(adapter: MultiSelectAdapter, position: Int): Boolean {
        if (isShowSelectAll != "1" || position != 0) {
            return false
        }
        if (adapter.selectedPositions.size == adapter.data.size) {
            adapter.clearSelection()
        } else {
            adapter.selectAll()
        }
        return true
    }
}

/** Cancel of a multi select (the positive button, which closes the dialog): no answer. */
class CancelSelectListener : (MessageDialog, MultiSelectAdapter, HashSet<Int>) -> Unit {
    override fun invoke(dialog: MessageDialog, adapter: MultiSelectAdapter, selected: HashSet<Int>) {}
}

/**
 * Confirm of a multi select (the negative button): answers with "choiceState", one "1" or "0" per
 * item in the order the page gave them (the select-all row is left out).
 */
class ConfirmSelectListener(
    private val callback: WVJBResponseCallback?,
    private val isShowSelectAll: String
) : (MessageDialog, MultiSelectAdapter, HashSet<Int>) -> Unit {
    override fun invoke(dialog: MessageDialog, adapter: MultiSelectAdapter, selected: HashSet<Int>) {
        val offset = if (isShowSelectAll == "1") 1 else 0
        val choiceState = JsonArray()
        for (position in offset until adapter.data.size) {
            choiceState.add(if (selected.contains(position)) "1" else "0")
        }
        callback?.sendSuccess(JsonObject().apply { add("choiceState", choiceState) })
        dialog.dismiss()
    }
}

/** Cancel of the debug dialog (the positive button, which closes the dialog). */
class CancelDismissListener : (MessageDialog) -> Unit {
    override fun invoke(dialog: MessageDialog) {}
}

/** Copy of the debug dialog (the negative button): puts the debug text on the clipboard. */
class CopyDebugListener(
    private val context: Context,
    private val debugInfo: String,
    private val callback: WVJBResponseCallback?
) : (MessageDialog) -> Unit {
    override fun invoke(dialog: MessageDialog) {
        AndroidVersion.copyToClipboard(context, debugInfo)
        callback?.sendSuccess()
        dialog.dismiss()
    }
}
