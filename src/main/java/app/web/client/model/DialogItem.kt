package app.web.client.model

/**
 * 页面“更多”弹窗中的一项：名称、图标（小于0不显示）、是否显示红点、点击动作
 */
data class DialogItem(
    val name: String,
    val iconRes: Int = -1,
    var showPoint: Boolean = false,
    val action: (() -> Unit)? = null
)
