/*
 * Holds one settings row: view id, icon, label, divider flag and a right icon.
 */
package com.quaralia.app.bean

import androidx.annotation.Keep

@Keep
data class SettingItemBean(
    val viewId: Int,
    val icon: Int,
    val text: String,
    val showLine: Boolean = false,
    var rightIcon: Int = -1
)
