/*
 * Mutable, all-nullable holder for a check type and an optional Android section carrying a link
 * and version strings.
 */
package com.quaralia.appboot.bean

class AppBootCheckBean {
    constructor(type: String? = null, android: AndroidBean? = null) {
        this.type = type
        this.android = android
    }

    var type: String? = null
    var android: AndroidBean? = null

    data class AndroidBean(var link: String? = null, var version: List<String>? = null)
}
