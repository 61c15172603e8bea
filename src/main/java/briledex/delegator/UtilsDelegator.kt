package briledex.delegator

import android.app.Activity
import com.quaralia.ec.view.MsgInfo

/**
 * Host-side helpers for applet pages: status bar styling, page address, confirm and action-sheet dialogs.
 */
interface UtilsDelegator {
    fun setState(activity: Activity?)

    /**
     * Returns the address to load for url, or null to load url unchanged.
     */
    fun getH5Url(url: String, token: String): String?

    fun showConfirmMsg(msgInfo: MsgInfo, submitFunc: () -> Unit)

    /**
     * function receives the 1-based position of the chosen item.
     */
    fun showActionSheet(titleText: String, itemList: MutableList<String>, function: (Int) -> Unit)
}
