/*
 * Chooses the icon, title and type test for a message row, based on emsgType. Rows with emsgType 1
 * pick their icon from their msgType string and show their own title. All other rows get one
 * generic icon and show typeName.
 */
package app.message.list2

import com.base.app.helper.UserConfig
import com.quaralia.app.R
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean

object MessageHelper {
    fun getMessageIcon(data: BaseMessageBean): Int{
        // A result of 0 means no resource was chosen, so callers must handle 0.
        var imgResId = 0
        // Messages of emsgType 1 get an icon by their msgType code; all others use the generic icon
        if (data.getEmsgType() == 1) {
            if (data.getMsgType() == "2") {
                imgResId = R.mipmap.img_flock_head_bg
            } else if (data.getMsgType() == "9") {
                imgResId = R.mipmap.img_friend_apply_head_bg
            } else if (data.getMsgType() == "3") {
                imgResId = R.mipmap.img_group_head_bg
            } else if (data.getMsgType() == "10") {
                // For codes "10" and "7", the UserConfig flag isRongYAuth decides which of two
                // images is used.
                imgResId =
                    if (UserConfig.getInstance().isRongYAuth) {
                        R.mipmap.rce_group_approval_icon
                    } else {
                        R.mipmap.img_im_group_apply_head_bg
                    }
            } else if (data.getMsgType() == "5") {
                imgResId = R.mipmap.img_multi_sent_head_bg
            } else if (data.getMsgType() == "7") {
                imgResId = if (UserConfig.getInstance().isRongYAuth) {
                    R.drawable.rce_file_help
                } else {
                    R.mipmap.img_im_recent_my_pc_icon
                }

            } else if (data.getMsgType() == "6") {
                imgResId = R.mipmap.img_video_meeting_head_bg
            } else {
                imgResId = 0
            }
        } else {
            imgResId = R.mipmap.img_apply_normal
        }
        return imgResId
    }

    /**
     * Uses the same emsgType test as getMessageIcon. The result may be null if the chosen getter
     * returns null.
     */
    fun getDisplayTitle(messageBean: BaseMessageBean): String? {
        return if (messageBean.getEmsgType() == 1) {
            messageBean.getMsgTitle()
        } else {
            messageBean.getTypeName()
        }
    }

    /**
     * Reads the same value as getEmsgType, through Kotlin property syntax.
     */
    fun isTypedMessage(messageBean: BaseMessageBean): Boolean {
        return messageBean.emsgType == 1
    }
}
