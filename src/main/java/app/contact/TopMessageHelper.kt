/*
 * Sizes and builds a top popup that lists messages from the given adapter over the activity, or
 * returns null when there is no activity.
 */
package app.contact

import android.app.Activity
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.R
import app.util.NavBarUtils
import app.startup.AppContext

/**
 * 创建顶部消息弹窗
 */
object TopMessageHelper {

    /**
     * 按可见区域高度减去导航栏和消息标签栏高度创建弹窗
     */
    @JvmStatic
    fun createTopMessageView(activity: Activity?, topMessageAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>): TopPopupWindow? {
        if (activity == null) return null
        
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        val screenHeight = r.height()
        val barHeight = NavBarUtils.getHeight(activity)
        // A bar height of zero or less is ignored, and the tab dimension counts as 0 if resources
        // are null. Example: 2000 visible minus a 120 bar minus a 150 tab gives 1730.
        val height = if (barHeight > 0) screenHeight - barHeight else screenHeight
        val match_parent_height = height - (AppContext.getApplication().resources?.getDimensionPixelSize(R.dimen.message_tab_height) ?: 0)
        return TopPopupWindow(activity, topMessageAdapter, 0, match_parent_height)
    }
}
