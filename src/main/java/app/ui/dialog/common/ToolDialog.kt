/*
 * A bottom sheet with two horizontal rows of DialogItem actions (tools and menu), a title, a
 * header image, a source line and an optional pulsing reminder strip. The constructor makes the
 * window full-width at the bottom, attaches the two adapters and wires the clicks; callers then
 * chain the setters. Clicking an item dismisses the dialog and then runs that item's action. Title
 * and confirm clicks run their stored listener and then dismiss. The reminder alpha animator is
 * shared state: setRemindItems creates and starts it, and dismiss or detaching from the window
 * cancels it.
 */
package app.ui.dialog.common

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.applet.databinding.DialogToolBinding
import app.device.DensityUtils
import app.startup.AppContext
import app.web.client.model.DialogItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaralia.ec.R
import briledex.delegator.DelegatorRegistry

class ToolDialog(context: Context) : AppCompatDialog(context) {

    private val binding by lazy {
        DialogToolBinding.bind(View.inflate(context, R.layout.ec_dialog_tool, null))
    }

    private val toolAdapter = ToolAdapter()

    /**
     * A second ToolAdapter instance keeps the menu row's data separate from the tool row's.
     */
    private val menuAdapter = ToolAdapter()

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.ec_BottomAnimStyle)
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        // The lazy binding is inflated here, after the window has been styled.
        setContentView(binding.root)
        window?.let {
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            // A WRAP_CONTENT height makes the sheet only as tall as its content.
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = attributes
        }
        binding.toolList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.menuList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.toolList.adapter = toolAdapter
        binding.menuList.adapter = menuAdapter
        toolAdapter.setOnItemClickListener { adapter, view, position -> onToolItemClick(adapter, view, position) }
        menuAdapter.setOnItemClickListener { adapter, view, position -> onMenuItemClick(adapter, view, position) }
        // The title works as the cancel control: it runs the cancel listener and then dismisses.
        binding.titleText.setOnClickListener { onCancelClick(it) }
        binding.confirmView.setOnClickListener { onConfirmClick(it) }
    }

    private fun onToolItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is read before dismissing, so its action runs after the dialog has closed. A
        // null action means the click only closes the dialog.
        val item = toolAdapter.data[position]
        dismiss()
        item.action?.invoke()
    }

    private fun onMenuItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = menuAdapter.data[position]
        dismiss()
        item.action?.invoke()
    }

    /**
     * Null until the first non-empty setRemindItems call creates it, and then reused by later
     * calls.
     */
    private var hintAnimator: ObjectAnimator? = null

    private var onCancelListener: View.OnClickListener? = null

    private var onConfirmListener: View.OnClickListener? = null

    private fun onCancelClick(view: View) {
        // The listener runs before dismiss, so it sees the dialog while it is still showing.
        onCancelListener?.onClick(view)
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        onConfirmListener?.onClick(view)
        dismiss()
    }

    override fun dismiss() {
        // The infinite pulse is cancelled so that it does not keep animating the hidden strip.
        hintAnimator?.cancel()
        super.dismiss()
    }

    fun setOnCancelListener(listener: View.OnClickListener?): ToolDialog {
        onCancelListener = listener
        return this
    }

    fun setOnConfirmListener(listener: View.OnClickListener?): ToolDialog {
        onConfirmListener = listener
        return this
    }

    override fun onDetachedFromWindow() {
        // Also stops the pulse when the window goes away without dismiss being called.
        hintAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    fun setToolItems(items: List<DialogItem>?): ToolDialog {
        toolAdapter.setNewInstance(items?.toMutableList())
        return this
    }

    fun setMenuItems(items: List<DialogItem>?): ToolDialog {
        menuAdapter.setNewInstance(items?.toMutableList())
        return this
    }

    fun setDetailUrl(url: String?): ToolDialog {
        // A null or empty url shows the placeholder instead of the source line.
        if (url.isNullOrEmpty()) {
            binding.placeholderView.visibility = View.VISIBLE
            binding.sourceText.visibility = View.GONE
        } else {
            // A url containing this marker is treated like a missing one, so the placeholder is
            // shown.
            val isBaseUrl = url.contains("showh5detailfromappkey")
            if (isBaseUrl) {
                binding.placeholderView.visibility = View.VISIBLE
                binding.sourceText.visibility = View.GONE
            } else {
                binding.placeholderView.visibility = View.GONE
                binding.sourceText.visibility = View.VISIBLE
                // Only http and https urls rewrite the source text. For a url whose host is h, the
                // text becomes 网页由h提供. Any other scheme shows the line with its earlier text
                // unchanged.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    try {
                        val host = Uri.parse(url)?.host
                        binding.sourceText.text = "网页由${host}提供"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return this
    }

    fun setTitleText(title: CharSequence?): ToolDialog {
        binding.titleText.text = title
        binding.titleText.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setHeaderImage(image: String?): ToolDialog {
        // The image loads only if an image delegator is registered. The view is hidden whenever
        // the url is null or empty.
        DelegatorRegistry.getImageDelegator()?.loadImageFromUrl(context, image, binding.headerImage, null, null)
        binding.headerImage.visibility = if (image.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setRemindItems(items: List<Pair<Int, String>>): ToolDialog {
        // Walks the children backwards so that removals do not shift the indices still to be
        // visited. Only ImageViews are removed, so the text view stays.
        for (i in binding.remindLayout.childCount - 1 downTo 0) {
            val view = binding.remindLayout.getChildAt(i)
            if (view is ImageView) {
                binding.remindLayout.removeView(view)
            }
        }
        // An empty list stops the pulse and hides the whole strip.
        if (items.isEmpty()) {
            hintAnimator?.cancel()
            binding.remindLayout.visibility = View.GONE
        } else {
            val stringBuilder = StringBuilder()
            for (item in items) {
                stringBuilder.append(item.second)
                // Each icon goes in at index 0, so icons end up in reverse order: items A and B
                // show as B, A, ahead of the text. Each icon is a 17 dp square tinted white.
                binding.remindLayout.addView(
                    ImageView(context).apply {
                        setImageResource(item.first)
                        setColorFilter(Color.WHITE)
                    }, 0, ViewGroup.LayoutParams(
                        DensityUtils.dp2px(17f),
                        DensityUtils.dp2px(17f)
                    )
                )
            }
            // The labels are joined with no separator and followed by the ec_ing string. For
            // example, labels X and Y give XY plus that suffix.
            stringBuilder.append(AppContext.application.getString(R.string.ec_ing))
            binding.remindText.text = stringBuilder.toString()
            // The animator is created once and fades alpha from 0.2 to 1 and back, one second each
            // way, forever.
            if (hintAnimator == null) {
                hintAnimator = ObjectAnimator.ofFloat(binding.remindLayout, "alpha", 0.2f, 1f)
                hintAnimator?.repeatCount = ObjectAnimator.INFINITE // 无限重复
                hintAnimator?.repeatMode = ObjectAnimator.REVERSE // 反向重复
                hintAnimator?.duration = 1000
            }
            // The animator starts only when it is not already running, so repeated calls do not
            // restart a pulse in progress.
            if (hintAnimator?.isRunning == false) {
                hintAnimator?.start()
            }
            binding.remindLayout.visibility = View.VISIBLE
        }
        return this
    }

}
