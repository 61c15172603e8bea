/*
 * A quick entry data class. Equality covers all six fields, and special entries are recognised by
 * rowguid.
 */
package com.quaralia.app.bean

/**
 * 快捷入口
 */
data class QuickBean(
    var rowguid: String? = null,
    var name: String? = null,
    var imgurl: String? = null,
    var h5: String? = null,
    var appid: String? = null,
    var iconRes: Int = 0
) {
    /**
     * 发起群聊入口
     */
    fun isCreateGroup(): Boolean = rowguid == "create_group"

    companion object {
        /**
         * 快捷入口超过三个时用于展开其余入口的“更多”按钮
         */
        @JvmStatic
        val SHOW_MORE_BEAN = QuickBean(rowguid = "show_more", name = "更多")
    }
}
