package com.quaralia.ec.core.bridge.domain

import com.google.gson.JsonObject

/**
 * A call that needs the user's consent for the current visit type: granted runs the call,
 * refused answers the page with the message (null for the default one).
 */
data class ECVisitCheckActiveBean(
    val apiName: String,
    val methodName: String,
    val param: JsonObject?,
    val onGrantedCallback: () -> Unit,
    val onRefusedCallback: (String?) -> Unit
)
