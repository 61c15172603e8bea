/*
 * Shows a dialog with a title, a message, a custom content area and positive and negative buttons,
 * configured through chainable setters. Empty title, message or positive text hides that view. The
 * positive button runs its listener and then dismisses. The negative button only runs its
 * listener, and bindInputEditText can tie its enabled state to an EditText. show() adjusts the
 * title padding when no message is visible.
 */
package app.ui.dialog.common

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import app.databinding.MessageDialogBinding
import app.device.DensityUtils
import com.quaralia.ec.R
import androidx.appcompat.app.AppCompatDialog

class MessageDialog(context: Context?) : AppCompatDialog(context) {
    /**
     * Lazy inflation happens on the first access, which is the setContentView call in init.
     */
    private val binding: MessageDialogBinding by lazy { MessageDialogBinding.bind(View.inflate(this.context, R.layout.ec_dialog, null)) }

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * One flag controls both back-button cancelling and cancelling by touching outside.
     */
    fun setDismissable(dismissable: Boolean): MessageDialog {
        setCancelable(dismissable)
        // 设置点击对话框外部是否可关闭
        setCanceledOnTouchOutside(dismissable)
        return this
    }

    /**
     * 设置标题文本。标题文本为空，则不显示。
     */
    fun setTitleText(title: CharSequence?): MessageDialog {
        if (title == null || title.isEmpty()) {
            binding.titleView.visibility = View.GONE
        } else {
            binding.titleView.visibility = View.VISIBLE
            binding.titleView.text = title
        }
        return this
    }

    /**
     * 设置positiveButton，文本为空则不显示，点击后关闭对话框
     */
    fun setPositiveButton(positiveText: CharSequence?, listener: ((messageDialog: MessageDialog) -> Unit)? = null): MessageDialog {
        // When the text is null or empty, the button is hidden and no click listener is attached.
        if (positiveText == null || positiveText.isEmpty()) {
            binding.positiveButton.visibility = View.GONE
        } else {
            binding.positiveButton.visibility = View.VISIBLE
            binding.positiveButton.text = positiveText
            binding.positiveButton.setOnClickListener {onPositiveClick(listener,this,it)}
        }
        return this
    }

    /**
     * 设置negativeButton，点击后不关闭对话框
     */
    fun setNegativeButton(
        negativeText: CharSequence?,
        listener: ((messageDialog: MessageDialog) -> Unit)?
    ): MessageDialog {
        // The visibility is not changed here. Null text just leaves the button blank, and a click
        // never dismisses the dialog.
        binding.negativeButton.text = negativeText
        binding.negativeButton.setOnClickListener {onNegativeClick(listener,this,it)}
        return this
    }

    /**
     * 设置message，为空则不显示
     */
    fun setMessage(message: CharSequence?): MessageDialog {
        binding.messageView.text = message
        // The text is set even when it is empty, so hiding the view also clears any earlier
        // message.
        binding.messageView.visibility = if (message == null || message.isEmpty()) View.GONE else View.VISIBLE
        return this
    }

    /**
     * 添加自定义内容
     */
    fun addCustomView(view: View?, layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)): MessageDialog {
        // Each call adds one more view to the container, so calling it twice shows both views.
        binding.customContainer.visibility = View.VISIBLE
        binding.customContainer.addView(view, layoutParams)
        return this
    }

    /**
     * 输入框和negativeButton的联动：输入框的文字为空的情况下，negativeButton不可点击
     */
    fun bindInputEditText(editText: EditText?): MessageDialog {
        // The initial state comes from the current text: an empty field disables the negative
        // button. Typing "a" then enables it through onTextChanged, and deleting it disables it
        // again.
        binding.negativeButton.isEnabled = editText?.text?.isNotEmpty() == true
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.negativeButton.isEnabled = s?.isNotEmpty() == true
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        return this
    }

    /**
     * The check runs on every show(). setMessage must come first so that a dialog without a
     * message gets 58dp of top and 40dp of bottom padding on the title.
     */
    override fun show() {
        if (binding.messageView.visibility == View.GONE) {
            binding.titleView.setPadding(0, DensityUtils.dpToPx(58f), 0, DensityUtils.dpToPx(40f))
        }
        super.show()
    }

    /**
     * The listener runs while the dialog is still open, and the dialog is dismissed after it
     * returns.
     */
    private fun onPositiveClick(
        listener: ((messageDialog: MessageDialog) -> Unit)?,
        messageDialog: MessageDialog,
        view: View) {
        listener?.invoke(messageDialog)
        messageDialog.dismiss()
    }

    /**
     * Only the listener runs, so the dialog stays open unless the listener closes it.
     */
    private fun onNegativeClick(
        listener: ((messageDialog: MessageDialog) -> Unit)?,
        messageDialog: MessageDialog,
        view: View) {
        listener?.invoke(messageDialog)
    }
}
