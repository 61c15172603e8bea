/*
 * Exception carrying an integer code that every constructor sets and a data payload that stays
 * null unless the (code, msg, data) constructor is used; both have private setters, so callers can
 * only read them.
 */
package app.error

/**
 * 自定义API异常
 */
open class ApiException2 : Exception {
    var code: Int
        private set
    var data: Any? = null
        private set

    constructor(code: Int) : super() {
        this.code = code
    }

    constructor(code: Int, message: String?) : super(message) {
        this.code = code
    }

    constructor(code: Int, cause: Throwable?) : super(cause) {
        this.code = code
    }

    constructor(code: Int, message: String?, cause: Throwable?) : super(message, cause) {
        this.code = code
    }

    constructor(code: Int, msg: String?, data: Any?) : super(msg) {
        this.code = code
        this.data = data
    }
}
