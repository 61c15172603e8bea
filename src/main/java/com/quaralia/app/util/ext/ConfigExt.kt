package com.quaralia.app.util.ext

import app.startup.ConfigStore

/**
 * True when the text has at least one character.
 */
fun hasText(text: String?): Boolean = !text.isNullOrEmpty()

/**
 * Keeps the value in the app's config store under the key.
 */
fun setConfigValue(key: String, value: String) {
    ConfigStore.putString(key, value)
}
