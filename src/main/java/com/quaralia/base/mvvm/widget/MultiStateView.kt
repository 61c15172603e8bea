/*
 * A ConstraintLayout that holds one view per PageState and shows only the selected state's view.
 * State views come from layout attributes in initAttributes or from setStateView, and each is
 * registered in mViewMap before it is added. Any other child becomes the content view if none is
 * registered yet, which every addView override checks through isContentView. Assigning
 * currentViewState notifies the listeners and then lets setView update visibilities.
 * onAttachedToWindow requires a content view and syncs the initial state.
 */
package com.quaralia.base.mvvm.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.page.state.PageState
import com.quaralia.base.mvvm.R
import java.util.EnumMap

/**
 * 基于[ConstraintLayout]实现，同一时刻只展示一个界面
 * 使用时只需要将加载视图都作为添加到本视图的节点即可
 * 初始化直接展示内容视图,其他加载视图默认隐藏
 * 后续外部可通过[setStateView]方法替换页面状态对应的视图
 */
open class MultiStateView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initAttributes(attrs)
    }

    /**
     * Listeners and setView run before the field is written, so setView still reads the old state
     * and can detect a repeated assignment; the initializer sets the field directly without
     * running this setter.
     */
    var currentViewState: PageState = PageState.CONTENT
        set(viewState) {
            mStateListeners.forEach { it(viewState) }
            setView(viewState)
            field = viewState
        }

    //视图池
    private val mViewMap = EnumMap<PageState, View>(PageState::class.java)
    //页面状态监听器
    private val mStateListeners = hashSetOf<(viewState: PageState) -> Unit>()
    //是否可作为内容视图
    fun isContentView(view: View): Boolean {
        val contentView = mViewMap[PageState.CONTENT]
        if (contentView != null && contentView != view) return false
        for (state in mViewMap.keys) {
            if (mViewMap[state] == view) return false
        }
        return true
    }

    /**
     * 设置视图
     * 非[PageState.CONTENT]的视图默认隐藏
     */
    fun setStateView(viewState: PageState, view: View): MultiStateView {
        if (viewState != PageState.CONTENT) {
            view.visibility = View.GONE
        }
        replaceStateView(viewState, view)
        return this
    }

    fun getStateView(viewState: PageState): View? {
        return mViewMap[viewState]
    }

    /**
     * 替换页面状态对应的视图
     */
    fun replaceStateView(viewState: PageState, view: View) {
        // The map entry is written before addView, so the addView override sees the view as
        // registered and won't take it as content.
        mViewMap[viewState]?.run { removeView(this) }
        mViewMap[viewState] = view
        addView(view, view.layoutParams)
    }

    /**
     * 搜集视图
     */
    override fun addView(child: View) {
        if (isContentView(child)) mViewMap[PageState.CONTENT] = child
        super.addView(child)
    }

    override fun addView(child: View, index: Int) {
        if (isContentView(child)) mViewMap[PageState.CONTENT] = child
        super.addView(child, index)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (isContentView(child)) mViewMap[PageState.CONTENT] = child
        super.addView(child, index, params)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        if (isContentView(child)) mViewMap[PageState.CONTENT] = child
        super.addView(child, params)
    }

    override fun addView(child: View, width: Int, height: Int) {
        if (isContentView(child)) mViewMap[PageState.CONTENT] = child
        super.addView(child, width, height)
    }

    override fun addViewInLayout(
        child: View,
        index: Int,
        params: ViewGroup.LayoutParams
    ): Boolean {
        if (isContentView(child)) mViewMap[PageState.CONTENT] = child
        return super.addViewInLayout(child, index, params)
    }

    override fun addViewInLayout(
        child: View,
        index: Int,
        params: ViewGroup.LayoutParams,
        preventRequestLayout: Boolean
    ): Boolean {
        if (isContentView(child)) mViewMap[PageState.CONTENT] = child
        return super.addViewInLayout(child, index, params, preventRequestLayout)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val contentView = mViewMap[PageState.CONTENT]
        // Throws IllegalArgumentException when no content view has been registered by the time the
        // view is attached.
        requireNotNull(contentView) { "Content view is not defined" }
        when (currentViewState) {
            // Reassigning CONTENT goes through the setter, so listeners fire and setView hides any
            // state view still VISIBLE; for example, a loading view left VISIBLE after inflation
            // turns INVISIBLE. For any other state, only the content view is hidden here.
            PageState.CONTENT -> currentViewState = PageState.CONTENT
            else -> contentView.visibility = View.INVISIBLE
        }
    }

    fun initAttributes(attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        val a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView)

        // getResourceId returns -1 when the attribute isn't set. Each layout is inflated against
        // this view without attaching, so it gets layout params, and is mapped before addView.
        val loadingViewResId = a.getResourceId(R.styleable.MultiStateView_loadingView, -1)
        if (loadingViewResId > -1) {
            val loadingLayout = inflater.inflate(loadingViewResId, this, false)
            mViewMap[PageState.LOADING] = loadingLayout
            addView(loadingLayout, loadingLayout.layoutParams)
        }

        val emptyViewResId = a.getResourceId(R.styleable.MultiStateView_emptyView, -1)
        if (emptyViewResId > -1) {
            val emptyLayout = inflater.inflate(emptyViewResId, this, false)
            mViewMap[PageState.EMPTY] = emptyLayout
            addView(emptyLayout, emptyLayout.layoutParams)
        }

        val networkErrorViewResId =
            a.getResourceId(R.styleable.MultiStateView_networkErrorView, -1)
        if (networkErrorViewResId > -1) {
            val networkErrorLayout = inflater.inflate(networkErrorViewResId, this, false)
            mViewMap[PageState.NETWORK_ERROR] = networkErrorLayout
            addView(networkErrorLayout, networkErrorLayout.layoutParams)
        }

        val unknownErrorViewResId = a.getResourceId(R.styleable.MultiStateView_unknownErrorView, -1)
        if (unknownErrorViewResId > -1) {
            val unknownErrorLayout = inflater.inflate(unknownErrorViewResId, this, false)
            mViewMap[PageState.UNKNOWN_ERROR] = unknownErrorLayout
            addView(unknownErrorLayout, unknownErrorLayout.layoutParams)
        }

        val customViewResId = a.getResourceId(R.styleable.MultiStateView_customView, -1)
        if (customViewResId > -1) {
            val customResultLayout = inflater.inflate(customViewResId, this, false)
            mViewMap[PageState.CUSTOM] = customResultLayout
            addView(customResultLayout, customResultLayout.layoutParams)
        }

        a.recycle()
    }

    private fun setView(viewState: PageState) {
        // Skips work only when the target is already current and its view is VISIBLE: a
        // non-content target returns at once, while CONTENT returns only if no other state view is
        // VISIBLE, with INVISIBLE or GONE views not counting.
        if (currentViewState == viewState) {
            val stateView = mViewMap[viewState]
            if (stateView != null && stateView.visibility == View.VISIBLE) {
                // 状态一致且已完成变更，无需重复变更
                if (viewState != PageState.CONTENT) {
                    return
                } else {
                    var hasViewToShow = false
                    for ((viewState, view) in mViewMap) {
                        if (view.visibility == View.VISIBLE && viewState != PageState.CONTENT) {
                            hasViewToShow = true
                        }
                    }
                    if (!hasViewToShow) return
                }
            }
        }
        // The target's view becomes VISIBLE. When the target is CONTENT, the others become
        // INVISIBLE; otherwise every other view, content included, becomes GONE. A target with no
        // registered view, such as EMPTY without an emptyView, leaves all registered views GONE.
        mViewMap.keys.forEach {
            mViewMap[it]?.visibility = when (viewState) {
                it -> View.VISIBLE
                PageState.CONTENT -> View.INVISIBLE
                else -> View.GONE
            }
        }
    }
}
