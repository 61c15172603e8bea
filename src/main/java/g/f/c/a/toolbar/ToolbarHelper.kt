/*
 * Manages the views in a ToolbarBinding; construction immediately applies the title-bar and
 * status-bar layout from the page settings. Other methods add views to the left or right slots and
 * set the title, subtitle and colors. A view added to a slot takes the given id, and any existing
 * view found under that id is removed first, so adding again with the same id replaces it. Title
 * and subtitle setters first remove the centre extra view.
 */
package g.f.c.a.toolbar

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.common.base.mvvm.databinding.ToolbarBinding
import app.device.DensityUtils
import app.common.base.mvvm.config.PageSettingsBean
import app.device.DeviceUtils
import com.quaralia.base.mvvm.R
import androidx.constraintlayout.widget.ConstraintSet

class ToolbarHelper(val toolbarBinding: ToolbarBinding, private val pageSettingsBean: PageSettingsBean) {
    init {
        applyStatusBarLayout()
    }

    /**
     * 向左侧添加视图，若存在其ID已经存在的View将移除掉。
     * 若View已设置LinearLayout.LayoutParams作为布局参数，则会生效
     */
    fun addLeftView(view: View, id: Int): View = addLeftViewWithParams(view, id, view.layoutParams as? LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

    /**
     * 向左侧添加视图，若存在其ID已经存在的View将移除掉
     */
    fun addLeftViewWithParams(view: View, id: Int, params: ViewGroup.LayoutParams): View {
        view.id = id
        // The id is set before the lookup, so re-adding the same view instance finds it, removes
        // it and appends it again at the end.
        toolbarBinding.toolbarLeftLayout.findViewById<View?>(id)?.let { toolbarBinding.toolbarLeftLayout.removeView(it) }
        toolbarBinding.toolbarLeftLayout.addView(view, params)
        return view
    }

    /**
     * 创建右侧文本视图按钮
     * @param width 宽度（dp）（可不传）
     */
    fun createRightTextView(text: String?, id: Int, width: Float? = null, @ColorInt textColor: Int? = null): TextView {
        return TextView(toolbarBinding.root.context).apply {
            this.text = text

            if (textColor != null)
                setTextColor(textColor)

            // The view is added inside apply, so the returned TextView is already attached to the
            // right slot.
            addRightView(this, id, width)
        }
    }

    /**
     * 在右侧布局的首位插入视图。若存在其ID已经存在的View将移除掉
     */
    fun insertViewAtStart(view: View, id: Int, params: ViewGroup.LayoutParams): View {
        view.id = id
        toolbarBinding.toolbarRightLayout.findViewById<View>(id)?.let { toolbarBinding.toolbarRightLayout.removeView(it) }
        // Index 0 puts each new view first, so the right slot shows views from newest to oldest,
        // left to right.
        toolbarBinding.toolbarRightLayout.addView(view, 0, params)
        return view
    }

    /**
     * 在右侧的视图中，添加一个视图，若存在其ID已经存在的View将移除掉
     * @param width 宽度（dp）（可不传）
     */
    fun addRightView(view: View, id: Int, width: Float? = null, ): View {
        // width is used only when the view has no LinearLayout params. For example, width 48f
        // becomes DensityUtils.dpToPx(48f) pixels wide with wrap_content height, while null gives
        // wrap_content width.
        val params = view.layoutParams as? LinearLayout.LayoutParams ?:
            LinearLayout.LayoutParams(if (width == null) ViewGroup.LayoutParams.WRAP_CONTENT else DensityUtils.dpToPx(width), ViewGroup.LayoutParams.WRAP_CONTENT)

        return insertViewAtStart(view, id, params)
    }

    /**
     * 设置阴影是否可见
     */
    fun setShadowVisible(visible: Boolean) {
        toolbarBinding.toolbarShadow.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun clearCenterExtraView() {
        // This removes the element with id toolbar_center_extra, which the title and subtitle
        // setters call first so that view never stays next to them.
        toolbarBinding.toolbarCenterLayout.removeView(toolbarBinding.toolbarCenterLayout.findViewById<View>(R.id.toolbar_center_extra))
    }

    fun setToolbarColor(@ColorInt color: Int) {
        toolbarBinding.toolbarLayout.setBackgroundColor(color)
    }

    fun setStatusBarColor(@ColorInt color: Int) {
        toolbarBinding.toolbarStatusBar.setBackgroundColor(color)
    }

    fun setSubTitle(text: CharSequence): TextView {
        clearCenterExtraView()
        toolbarBinding.toolbarSubTitle.visibility = View.VISIBLE
        toolbarBinding.toolbarSubTitle.text = text
        return toolbarBinding.toolbarSubTitle
    }

    fun clearTitle() {
        clearCenterExtraView()
        // The text is cleared as well as hidden, so a later setTitle(null) shows an empty title
        // rather than the old one.
        toolbarBinding.toolbarTitle.text = ""
        toolbarBinding.toolbarTitle.visibility = View.GONE
    }

    fun setTitle(text: CharSequence?): TextView {
        clearCenterExtraView()
        toolbarBinding.toolbarTitle.visibility = View.VISIBLE
        toolbarBinding.toolbarTitle.text = text
        return toolbarBinding.toolbarTitle
    }

    fun applyStatusBarLayout() {
        // 是否显示工具栏
        if (pageSettingsBean.isTitleBarEnabled()) {
            toolbarBinding.toolbarLeftLayout.visibility = View.VISIBLE
            toolbarBinding.toolbarRightLayout.visibility = View.VISIBLE
            toolbarBinding.toolbarCenterLayout.visibility = View.VISIBLE
        } else {
            toolbarBinding.toolbarLeftLayout.visibility = View.GONE
            toolbarBinding.toolbarRightLayout.visibility = View.GONE
            toolbarBinding.toolbarCenterLayout.visibility = View.GONE
            // The shadow is hidden when the title bar is off but is not shown again when it is on;
            // setShadowVisible controls it then.
            toolbarBinding.toolbarShadow.visibility = View.GONE
        }

        // Cloning from the live layout keeps its other constraints, and only the
        // status_bar_margin_view height changes before applyTo writes the set back.
        ConstraintSet().run {
            // 是否添加状态栏View
            clone(toolbarBinding.toolbarLayout)
            if (pageSettingsBean.isStatusBarEnabled())
                // The margin view takes the device status bar height so the toolbar content sits
                // below it, while 0 collapses it.
                constrainHeight(R.id.status_bar_margin_view, DeviceUtils.getStatusBarHeight(toolbarBinding.root.context))
            else
                constrainHeight(R.id.status_bar_margin_view, 0)
            applyTo(toolbarBinding.toolbarLayout)
        }

        // 是否显示Toolbar顶部的状态栏
        toolbarBinding.toolbarStatusBar.visibility = when {
            // The status bar view is visible only when the status bar is enabled and the root does
            // not fit system windows. For example, enabled with fitsSystemWindows true gives GONE.
            pageSettingsBean.isStatusBarEnabled() && !toolbarBinding.root.fitsSystemWindows -> View.VISIBLE
            else -> View.GONE
        }
    }
}
