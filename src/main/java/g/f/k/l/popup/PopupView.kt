/*
 * Full-screen transparent dialog that places a content view next to a source view and puts a
 * decorator view beneath it. Builder.setListAdapter makes a ListView as the content, and build()
 * creates the dialog, whose init sizes the window and runs updatePosition once. updatePosition
 * picks horizontal and vertical directions by the screen half the source sits in, sets the
 * content's x and y, and rebuilds the container. Tapping the container dismisses the dialog.
 */
package g.f.k.l.popup

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListView
import app.device.DensityUtils
import com.quaralia.ejs.view.popup.FrmArcPopupDecoratorView
import androidx.appcompat.app.AppCompatDialog

/*
 * 全屏透明弹窗：根据arcViewSource在屏幕上的位置摆放modelView，并绘制带箭头的背景
 * */
@SuppressLint("ViewConstructor")
class PopupView private constructor(
    context: Context,
    private val arcViewSource: View,
    private val modelView: View?
) : AppCompatDialog(context){

    /**
     * 方向
     */
    enum class Direction {
        /**
         * 上
         */
        UP,

        /**
         * 下
         */
        DOWN,

        /**
         * 左
         */
        LEFT,

        /**
         * 右
         */
        RIGHT;
    }


    /**
     * 垂直偏移量
     */
    private var verticalOffset = DensityUtils.dp2px(20f)

    /**
     * 水平偏移量
     */
    private var horizontalOffset = DensityUtils.dp2px(10f)

    /**
     * 箭头宽度
     */
    private var arcWidth = DensityUtils.dp2px(8f)

    /**
     * 箭头高度
     */
    private var arcHeight = DensityUtils.dp2px(8f)

    /**
     * 圆角
     */
    private var arcRadius = DensityUtils.dp2px(5f)


    private var container: FrameLayout

    /**
     * 箭头方向
     */
    private lateinit var yDirection: Direction
    /**
     * Both directions are assigned only in updatePosition; with a null content view they stay
     * unset and reading them throws.
     */
    private lateinit var xDirection: Direction

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        container = FrameLayout(context)
        container.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        setContentView(container)

        //全屏
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        val attributes = window?.attributes
        // The window fills the screen so the screen coordinates used in updatePosition line up
        // with positions inside container.
        attributes?.run {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window?.attributes?.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window?.attributes = attributes
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        window?.attributes = attributes

        // Runs with the default offsets and arc sizes, because Builder.build copies its values
        // only after the constructor returns.
        updatePosition()
        // A tap on the container, outside any child that handles it, closes the dialog.
        container.setOnClickListener(this::onContainerClick)

    }

    private fun onContainerClick(view: View) {
        dismiss()
    }

    /**
     * 更新弹窗位置
     */
    fun updatePosition() {


        // Without a content view nothing is added and the dialog stays empty.
        if (modelView == null) {
            return
        }

        var location = IntArray(2)
        arcViewSource.getLocationOnScreen(location)

        // The source's top-left corner picks each direction by screen half: on a 1080x1920 screen
        // a source at (800, 1500) gives RIGHT and DOWN, while exactly 540 gives LEFT.
        if (location[0] > context.resources.displayMetrics.widthPixels / 2) {
            xDirection = Direction.RIGHT
        } else {
            xDirection = Direction.LEFT
        }

        if (location[1] > context.resources.displayMetrics.heightPixels / 2) {
            yDirection = Direction.DOWN
        } else {
            yDirection = Direction.UP
        }

        // RIGHT aligns the content's right edge with the source's right edge, less
        // horizontalOffset: width 100, content 300, offset 30 gives x = 800 + 100 - 300 - 30 =
        // 570; missing layoutParams count as 0.
        if (xDirection == Direction.RIGHT) {
            modelView.x = (location[0] + arcViewSource.width - (modelView.layoutParams?.width ?: 0)).toFloat() -
                    horizontalOffset

        } else {
            modelView.x = (location[0] + horizontalOffset).toFloat()
        }

        // UP (source in the upper half) puts the content below the source; DOWN ends it
        // verticalOffset above the source's top, e.g. height 400, offset 60: y = 1500 - 400 - 60 =
        // 1040.
        if (yDirection == Direction.UP) {
            modelView.y = (location[1] + arcViewSource.height + verticalOffset).toFloat()
        } else {
            modelView.y = (location[1] - (modelView.layoutParams?.height ?: 0)).toFloat() - verticalOffset
        }
        // Clearing first stops repeated calls from stacking copies; the decorator is added first
        // so it is drawn under modelView.
        container.removeAllViews()
        container.addView(
            FrmArcPopupDecoratorView(
                xDirection,
                yDirection,
                arcWidth,
                arcHeight,
                arcRadius,
                modelView
            )
        )
        container.addView(modelView)
    }

    class Builder(private val context: Context, private val parentView: View) {

        private var anchorView: View? = null
        private var popup: PopupView? = null

        private var verticalOffset = DensityUtils.dp2px(20f)
        private var horizontalOffset = DensityUtils.dp2px(10f)
        private var arcWidth = DensityUtils.dp2px(8f)
        private var arcHeight = DensityUtils.dp2px(8f)
        private var arcRadius = DensityUtils.dp2px(5f)

        /**
         * Each call creates a new dialog and stores it in popup, so item clicks dismiss the most
         * recent one.
         */
        fun build(): PopupView {
            popup = PopupView(context,parentView, anchorView)

            popup?.run {
                this.verticalOffset = this@Builder.verticalOffset
                this.horizontalOffset = this@Builder.horizontalOffset
                this.arcWidth = this@Builder.arcWidth
                this.arcHeight = this@Builder.arcHeight
                this.arcRadius = this@Builder.arcRadius
            }

            return popup!!
        }

        fun setListAdapter(
            width: Int,
            adapter: BaseAdapter,
            onItemClick: ((view: View, position: Int) -> Unit)?
        ): Builder {
            //默认采用ListView
            val listView = ListView(context)
            listView.adapter = adapter
            listView.isVerticalScrollBarEnabled = false
            listView.overScrollMode = ListView.OVER_SCROLL_NEVER;
            var rowHeight = 0
            // Only the first item is measured, unconstrained; an empty adapter leaves rowHeight 0
            // and the list 0 px high.
            if (!adapter.isEmpty) {
                val view = adapter.getView(0, null, listView)
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                rowHeight = view.measuredHeight
            }

            // Height is count × (rowHeight + 1dp), e.g. 4 rows of 48 px at 3 px per dp give 4 × 51
            // = 204 px.
            listView.layoutParams =
                FrameLayout.LayoutParams(width,
                    adapter.count * (rowHeight + DensityUtils.dp2px(1f))
                )

            // The dialog is dismissed before the caller's handler runs; before build() popup is
            // null and only the handler runs.
            listView.setOnItemClickListener { adapterView, view, position, id ->
                popup?.dismiss()
                onItemClick?.invoke(view, position)
            }
            anchorView = listView

            return this
        }
    }

}
