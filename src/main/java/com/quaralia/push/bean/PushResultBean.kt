/*
 * Immutable push outcome: an integer result, two optional tokens and an optional error.
 */
package com.quaralia.push.bean

data class PushResultBean(
    val result: Int,
    val token: String?,
    val otherToken: String?,
    val error: String?,
)
