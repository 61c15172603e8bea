package com.quaralia.ec.view

/**
 * Title and text of a confirm message; hasCancel adds a cancel button.
 */
data class MsgInfo(val title: String, val content: String, val hasCancel: Boolean = false)
