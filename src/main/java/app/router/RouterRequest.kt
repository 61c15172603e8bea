/*
 * Collects the parts of one route through chained setters, starting from obtain. Each setter
 * returns the same object, and the property setters are private, so changes go only through these
 * methods. path joins domain, provider and action with dots, e.g. "a.b.c", and an unset part shows
 * as "null".
 */
package app.router

/**
 * One ComponentRouter request: which plugin (domain), provider and action, with its data and an
 * optional object.
 */
class RouterRequest private constructor() {
    var domain: String? = null
        private set
    var provider: String? = null
        private set
    var action: String? = null
        private set
    var data: Map<String, String?> = HashMap()
        private set
    var obj: Any? = null
        private set

    val path: String
        get() = "$domain.$provider.$action"

    fun domain(domain: String?): RouterRequest {
        this.domain = domain
        return this
    }

    fun provider(provider: String?): RouterRequest {
        this.provider = provider
        return this
    }

    fun action(action: String?): RouterRequest {
        this.action = action
        return this
    }

    fun data(data: Map<String, String?>?): RouterRequest {
        // A null map is replaced by an empty one, so data is never null.
        this.data = data ?: HashMap()
        return this
    }

    fun obj(obj: Any?): RouterRequest {
        this.obj = obj
        return this
    }

    companion object {
        @JvmStatic
        fun obtain(): RouterRequest {
            return RouterRequest()
        }
    }
}
