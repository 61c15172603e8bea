package app.applet.ui

import android.animation.ObjectAnimator
import android.view.View

/**
 * 状态提醒实体类
 */
data class ECRemindBean(
    var remindView: View,
    var remindAnim: ObjectAnimator,
    var remindIcon: Int,
    var remindDesc: String,
)
