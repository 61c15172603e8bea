package com.quaralia.ec.network.domain

/**
 * 应用详情（关于页面展示的信息）
 */
data class ECAboutAppletEntity(
    val applicationname: String? = null,
    val applicationdesc: String? = null,
    val source: String? = null,
    val appkey: String? = null,
    val classifyname: String? = null,
    val filingnumber: String? = null,
    val filingnumberqueryurl: String? = null
)
