package com.quaralia.ec.network.domain

import androidx.annotation.Keep
import com.google.gson.JsonElement

/**
 * 小程序详情（服务端返回）
 */
@Keep
class ECAppletDetailEntity(
    var appguid: String? = null,
    var appid: String? = null,
    var appkeyalias: String? = null,
    var desc: String? = null,
    var downloadurl: String? = null,
    var icon: String? = null,
    var desktopicon: String? = null,
    var isisv: String? = null,
    var md5: String? = null,
    var minih5type: String? = null,
    var name: String? = null,
    var params: JsonElement? = null,
    var updatetype: String? = null,
    var version: String? = null,
    var logo: String? = null
)
