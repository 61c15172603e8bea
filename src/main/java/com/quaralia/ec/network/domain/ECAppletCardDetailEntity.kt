package com.quaralia.ec.network.domain

import androidx.annotation.Keep

/**
 * 卡片详情（服务端返回）
 */
@Keep
class ECAppletCardDetailEntity(
    var type: String? = null
)
