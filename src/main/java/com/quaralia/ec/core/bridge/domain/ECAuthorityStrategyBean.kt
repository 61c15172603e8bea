package com.quaralia.ec.core.bridge.domain

/**
 * 权限策略：api 名称、方法名称，以及授权提示的标题和内容
 */
data class ECAuthorityStrategyBean(
    val apiName: String,
    val methodName: String,
    val title: String,
    val content: String
)
