package com.quaralia.ec.network.domain

/**
 * 接口返回的外层结构，业务数据在 custom 中
 */
data class ECBaseResponse<T>(
    var custom: T? = null
)
