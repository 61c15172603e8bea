/*
 * Shows a full-screen transparent dialog that places a content view beside an anchor view, with a
 * decorator view drawing the pointing arrow. The builder wraps an adapter in a RecyclerView sized
 * from its item count. It then constructs the dialog, copies its margins and arrow sizes in,
 * clears the views added during construction and recomputes the layout. updateLocation finds which
 * screen half the anchor lies in on each axis, places the content toward the screen centre, and
 * adds decorator and content. Tapping anywhere on the window's root layout dismisses it.
 */
package app.ui.popup2

import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaralia.ec.ui.widget.popup.ECArcPopupDecoratorView

/**
 * 在锚点View旁显示、带指向箭头的弹窗
 */
class ArcPopup private constructor(context: Context?, private val anchor: View, private val popupView: View?) : AppCompatDialog(
    context
) {

    /**
     * Side of the screen the anchor lies on; updateLocation sets xDirection to LEFT or RIGHT and
     * yDirection to UP or DOWN, and both are handed to the decorator view.
     */
    internal enum class ArcPopupDirection {
        UP, DOWN, LEFT, RIGHT, CENTER
    }

    /**
     * Pixel gaps between anchor and content; the init values are replaced by the builder's when
     * build runs.
     */
    private var verticalMargin: Int
    private var horizontalMargin: Int

    /**
     * Arrow dimensions in pixels, passed unchanged to the decorator view.
     */
    private var arcWidth: Int
    private var arcHeight: Int
    private var arcRadius: Int

    /**
     * Only set once updateLocation gets past its null check; with no popupView they stay
     * uninitialised and must not be read.
     */
    private lateinit var xDirection: ArcPopupDirection
    private lateinit var yDirection: ArcPopupDirection

    /**
     * Root filling the whole window; children are positioned by absolute x and y inside it.
     */
    private var contentLayout: FrameLayout

    /**
     * updateLocation runs at the end of this block, so position and arrow use these init values;
     * later setter calls only change the fields, so the builder runs it again after applying its values.
     */
    init {
        verticalMargin = DensityUtils.dpToPx(20f)
        horizontalMargin = DensityUtils.dpToPx(30f)
        arcWidth = DensityUtils.dpToPx(8f)
        arcHeight = DensityUtils.dpToPx(8f)
        arcRadius = DensityUtils.dpToPx(5f)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        contentLayout = FrameLayout(context)
        // The whole window is the tap-to-dismiss area.
        contentLayout.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        setContentView(contentLayout)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        // On API 28 and above the window extends into the cutout and behind the status bar, so the
        // layout's origin is the screen's top-left and anchor screen coordinates can be used as x
        // and y directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val cutoutParams = window?.attributes
            cutoutParams?.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window?.attributes = cutoutParams
            var flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            flag = flag or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window?.decorView?.systemUiVisibility = flag
        }
        window?.attributes = params
        updateLocation()
        contentLayout.setOnClickListener(this::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }


    private fun setArcWidth(arcWidth: Int) {
        this.arcWidth = arcWidth
    }


    private fun setArcHeight(arcHeight: Int) {
        this.arcHeight = arcHeight
    }

    private fun setArcRadius(arcRadius: Int) {
        this.arcRadius = arcRadius
    }

    private fun setHorizontalMargin(margin: Int) {
        horizontalMargin = margin
    }

    private fun setVerticalMargin(margin: Int) {
        verticalMargin = margin
    }


    /**
     * 更新ArcPopup的位置
     */
    private fun updateLocation() {
        // Without a content view nothing is positioned or added, and the direction fields remain
        // unset.
        if (popupView == null) {
            return
        }
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // location holds screen coordinates, which pick the side and the placement.
        var anchorX: Float = location[0].toFloat()
        var anchorY: Float = location[1].toFloat()
        val anchorW: Int = anchor.width
        val anchorH: Int = anchor.height
        //如果没找到，则先显示到右上角
        if (location[0] == 0 && location[1] == 0) {
            anchorX = (context.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(50f)).toFloat()
            anchorY = DensityUtils.dpToPx(80f).toFloat()
            location[0] = context.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(0f)
            location[1] = DensityUtils.dpToPx(80f)
        }

        // 先获取X轴的位置
        xDirection = if (anchorX > context.resources.displayMetrics.widthPixels / 2) {
            ArcPopupDirection.RIGHT
        } else {
            ArcPopupDirection.LEFT
        }
        //再获取Y轴的位置
        yDirection = if (anchorY > context.resources.displayMetrics.heightPixels / 2) {
            ArcPopupDirection.DOWN
        } else {
            ArcPopupDirection.UP
        }

        // Sizes come from layoutParams because the content is not measured yet; missing
        // layoutParams count as 0. Example: anchor x=700, width 100, content width 360, margin 30
        // gives x=700+100-360-30=410, right-aligned with the anchor minus the margin.
        if (xDirection == ArcPopupDirection.RIGHT) {
            popupView.x = (location[0] + anchorW - (popupView.layoutParams?.width ?: 0)).toFloat() - horizontalMargin

        } else {
            popupView.x = location[0] + horizontalMargin.toFloat()
        }
        if (yDirection == ArcPopupDirection.UP) {
            popupView.y = location[1] + anchor.height + verticalMargin.toFloat()
        } else {
            popupView.y = (location[1] - (popupView.layoutParams?.height ?: 0)).toFloat() - verticalMargin
        }

        // The decorator is added before the content, so in this FrameLayout the content is drawn
        // on top of it.
        contentLayout.addView(
            ECArcPopupDecoratorView(
                xDirection,
                yDirection,
                arcWidth,
                arcHeight,
                arcRadius,
                popupView
            )
        )
        contentLayout.addView(popupView)

    }

    class ArcPopupBuilder(private val context: Context, private val parentView: View) {

        /**
         * Builder defaults; horizontalMargin here is 10dp, not init's 30dp, and these values win
         * because build applies them afterwards.
         */
        private var verticalMargin = DensityUtils.dpToPx(20f)

        private var horizontalMargin = DensityUtils.dpToPx(10f)

        private var arcWidth = DensityUtils.dpToPx(8f)

        private var arcHeight = DensityUtils.dpToPx(8f)

        private var arcRadius = DensityUtils.dpToPx(5f)

        /**
         * Holds the most recently built popup; every build call creates a new dialog.
         */
        private var popup: ArcPopup? = null
        private var contentView: View? = null
        /**
         * Content height is item count times itemHeight, e.g. 4 items at 45dp give 180dp, fixed at
         * this call so later data changes do not resize it. Without this call contentView stays
         * null and the popup has no content.
         */
        fun setAdapter(
            width: Int = DensityUtils.dpToPx(120f),
            itemHeight: Int = DensityUtils.dpToPx(45f),
            adapter: BaseQuickAdapter<*, *>):
                ArcPopupBuilder{
            val recyclerView = RecyclerView(context)
            recyclerView.isVerticalFadingEdgeEnabled = false
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            val layoutManager = LinearLayoutManager(context)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            recyclerView.layoutParams = FrameLayout.LayoutParams(width, adapter.data.size * itemHeight)
            contentView = recyclerView
            return this
        }

        fun build(): ArcPopup {
            popup = ArcPopup(context, parentView, contentView)
            popup?.setVerticalMargin(verticalMargin)
            popup?.setHorizontalMargin(horizontalMargin)
            popup?.setArcWidth(arcWidth)
            popup?.setArcHeight(arcHeight)
            popup?.setArcRadius(arcRadius)
            // Required because init already made contentLayout the parent of popupView, and adding
            // a view that still has a parent throws IllegalStateException.
            popup?.contentLayout?.removeAllViews()
            // Runs again so position and arrow use the builder's margins and sizes rather than
            // init's.
            popup?.updateLocation()
            return popup!!
        }
    }


}
