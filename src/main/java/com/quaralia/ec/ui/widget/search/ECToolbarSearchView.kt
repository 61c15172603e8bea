/*
 * Builds a horizontal search bar in code: a search icon, an input that takes the remaining width,
 * a clear icon and a voice icon, added in that order. The text watcher and the editor action
 * listener are set up once in init. The clear icon's visibility follows the input text, and each
 * change is passed to onTextChangedListener. The keyboard search key or Enter sends the current
 * text to the keyword listener. That listener is read when the action fires, so setting it after
 * construction takes effect.
 */
package com.quaralia.ec.ui.widget.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import app.device.DensityUtils
import com.quaralia.ec.R

/**
 * 页面顶部的搜索栏：左侧搜索按钮、输入框、清除按钮、语音按钮。
 * 输入变化通过 [onTextChangedListener] 通知，键盘搜索键通过 [setOnSearchKeywordListener] 通知。
 */
class ECToolbarSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Gives callers direct access to the four child views; all are created in init, so none is
     * null.
     */
    class Binding(
        val searchView: ImageView,
        val editText: EditText,
        val clearView: ImageView,
        val voiceView: ImageView
    )

    val binding: Binding

    /**
     * 输入内容变化时回调当前内容
     */
    var onTextChangedListener: ((String) -> Unit)? = null

    private var onSearchKeywordListener: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = DensityUtils.dp2px(10f)
        setPadding(padding, 0, padding, 0)
        // Icons are 32dp squares; the input gets width 0 with weight 1, so it fills whatever space
        // the fixed icons leave.
        val iconSize = DensityUtils.dp2px(32f)
        binding = Binding(
            ImageView(context).apply { setImageResource(R.drawable.ec_ic_search) },
            EditText(context).apply {
                setSingleLine()
                background = null
                textSize = 14f
                // Makes the keyboard show a search key, whose action id the editor action listener
                // matches.
                imeOptions = EditorInfo.IME_ACTION_SEARCH
            },
            ImageView(context).apply {
                setImageResource(R.drawable.ec_ic_search_clear)
                // Hidden until there is text; afterTextChanged toggles it on every edit.
                visibility = View.GONE
            },
            ImageView(context).apply { setImageResource(R.drawable.ec_ic_search_voice) }
        )
        addView(binding.searchView, LayoutParams(iconSize, iconSize))
        addView(binding.editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(binding.clearView, LayoutParams(iconSize, iconSize))
        addView(binding.voiceView, LayoutParams(iconSize, iconSize))

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every edit, including the setText from the clear icon; typing "a" shows
            // the clear icon and passes "a", and clearing hides it again.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                binding.clearView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                onTextChangedListener?.invoke(text)
            }
        })
        // Handles either the search action or an Enter key-down. It returns true to consume the
        // event; any other action, such as Enter key-up, returns false and falls back to default
        // handling.
        binding.editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                onSearchKeywordListener?.invoke(v.text.toString())
                true
            } else {
                false
            }
        }
        // The setText here fires the text watcher, which hides this icon and notifies the
        // listener.
        binding.clearView.setOnClickListener { binding.editText.setText("") }
    }

    /**
     * 点击左侧搜索按钮
     */
    fun setOnSearchClickListener(listener: () -> Unit) {
        binding.searchView.setOnClickListener { listener() }
    }

    /**
     * 键盘搜索键，回调输入框内容
     */
    fun setOnSearchKeywordListener(listener: (String) -> Unit) {
        onSearchKeywordListener = listener
    }

    /**
     * 点击语音按钮，回调输入框，识别结果由调用方写入
     */
    fun setOnVoiceSearchListener(listener: (View) -> Unit) {
        // The listener receives the EditText typed only as View.
        binding.voiceView.setOnClickListener { listener(binding.editText) }
    }
}
