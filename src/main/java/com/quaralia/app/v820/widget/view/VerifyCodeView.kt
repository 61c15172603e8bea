/*
 * Shows a row of per-character code cells and puts an invisible numeric EditText over them, so
 * typing goes into one field while the cells draw it. The cell count comes from the
 * msg_code_length attribute at construction. The cells and the EditText are added, and the text
 * watcher bound, only when the view is first attached. From then on every edit repaints each cell
 * and reports complete or incomplete to the listener.
 */
package com.quaralia.app.v820.widget.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.quaralia.app.R
import com.quaralia.app.v820.widget.view.VerifyCodeView.InputCompleteListener
import g.f.q.log.LogFormatter
import g.f.q.log.LogSettings
import app.device.DeviceUtils
import log.facade.LogFacade

open class VerifyCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    // 设置验证码位数
    var verifyNum: Int = 6
        set(value) {
            // Values outside 1..8 fall back to 6, so an attribute of 10 still gives 6 cells and a
            // 6-character limit.
            field = if (value < 1 || value > 8) {
                6
            } else {
                value
            }
            // The length filter stops the hidden field from getting more characters than there are
            // cells.
            this.editText.filters = (arrayOf<InputFilter>(InputFilter.LengthFilter(field)))
        }

    val itemContainer: LinearLayout = LinearLayout(context)

    /**
     * The field is transparent, uncursored and not long-clickable, so only the cells show what is
     * typed.
     */
    val editText: EditText = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        isLongClickable = false
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        setTextColor(ContextCompat.getColor(context, R.color.transparent))
        isCursorVisible = false
    }

    var inputCompleteListener: InputCompleteListener? = null

    /**
     * This runs after editText is initialized, so the verifyNum setter here can safely set its
     * filters.
     */
    init {
        val typedArr =
            context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView)
        verifyNum =
            typedArr.getInt(
                R.styleable.VerifyCodeView_msg_code_length,
                6
            )
        typedArr.recycle()
        // Cells are built once here from verifyNum; a later change to verifyNum resizes only the
        // length filter.
        addItemViews()
    }

    open fun bindTextWatcher() {
        // 监听输入内容变化，刷新各个验证码格子
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val childCount = itemContainer.childCount
                val text = s.toString()
                val textLength = text.length
                // With 6 cells and text "12", cells 0 and 1 show characters, cell 2 is focused and
                // cells 3 to 5 are cleared.
                for (i in 0..<childCount) {
                    val verifyCodeItemViewStyle = try {
                        itemContainer.getChildAt(i) as VerifyCodeItemViewStyle
                    } catch (e: Exception) {
                        // A cell that is not a VerifyCodeItemViewStyle stops the app with this
                        // exception and is never silently skipped.
                        throw RuntimeException("VerifyItemView 必须是 VerifyCodeItemViewStyle 类型的", e)
                    }
                    if (i < textLength) {
                        verifyCodeItemViewStyle.setCharacter(text[i])
                    } else if (i == textLength) {
                        verifyCodeItemViewStyle.setFocused()
                    } else {
                        verifyCodeItemViewStyle.clearCharacter()
                    }
                }
                // The listener fires on every edit, not only when the state flips, so it can get
                // repeated calls of the same kind.
                if (textLength >= childCount) {
                    inputCompleteListener?.onInputComplete()
                } else {
                    inputCompleteListener?.onInputIncomplete()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
    }

    open fun addItemViews() {
        // A weight of 1f gives every cell an equal share of the row's width.
        repeat(verifyNum) {
            val itemView = DefaultVerifyCodeItemView(context)
            val layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                1f
            )
            itemContainer.addView(itemView, layoutParams)
        }
    }

    open fun setCodeText(activity: Activity?, code: String?) {
        if (activity != null) {
            LogFacade.tag(LogSettings.defaultTag)
                .log(LogFormatter.format(activity.toString()))
        }
        // Before the first attach no watcher is bound, so text set then does not repaint the
        // cells.
        editText.setText(code)
        // Null and empty codes both open the keyboard so the user can type by hand.
        if (TextUtils.isEmpty(code)) {
            DeviceUtils.showKeyboard(editText)
        }
    }

    open fun getEditContent(): String {
        return editText.text.toString()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Checking the container's parent keeps re-attachment from adding the children or the
        // watcher a second time.
        if (itemContainer.parent == null) {
            addView(itemContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            // Adding the EditText after the container puts it on top, so it gets the touches and
            // key input.
            addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            bindTextWatcher()
        }
        if (itemContainer.childCount > 0) {
            val firstItem = try {
                itemContainer.getChildAt(0) as VerifyCodeItemViewStyle
            } catch (e: Exception) {
                throw RuntimeException("VerifyItemView 必须是 VerifyCodeItemViewStyle 类型的", e)
            }
            // On each attach the first cell is focused, whatever text is already in the field.
            firstItem.setFocused()
        }
    }

    /**
     * Told when all the code's characters are typed, or when one is removed again.
     */
    interface InputCompleteListener {
        fun onInputComplete()
        fun onInputIncomplete()
    }
}
