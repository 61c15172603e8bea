package com.quaralia.app.bean

/**
 * A platform the app can switch to: its name, REST address and app key.
 */
data class PlatformBean(val name: String, val platformUrl: String, val platformKey: String)
