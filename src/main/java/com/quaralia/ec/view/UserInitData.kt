package com.quaralia.ec.view

/**
 * Data the page receives at start ("initData" message) for the user signed in with this token.
 */
fun String.userInitData(): Map<String, Any?> = mapOf("token" to this)
