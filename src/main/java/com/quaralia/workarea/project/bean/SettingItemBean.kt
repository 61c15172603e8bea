/*
 * Immutable settings-row data, with a mutable right icon and tip text.
 */
package com.quaralia.workarea.project.bean

import androidx.annotation.Keep

@Keep
data class SettingItemBean(
    val viewId:Int,
    val icon:Int,
    val text:String,
    val showLine:Boolean=false,
    var rightIcon:Int=-1,
    var tip:String="",
)
