package com.quaralia.ec.core.bridge.domain

/**
 * 权限激活请求：某个 api 的某个方法需要授权，授权通过后回调 onGrantedCallback
 */
class ECAuthorityActiveBean(
    val apiName: String,
    val methodName: String,
    val onGrantedCallback: () -> Unit
)
