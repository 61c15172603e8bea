/*
 * Builds FuncMate route metadata: the static build creates one instance and copies the given type,
 * destination, path and group onto it.
 */
package com.quaralia.pagerouter.annotation.bean

class FuncMate : AbsMate() {
    companion object {
        @JvmStatic
        fun build(
            type: RouteType,
            destination: Class<*>?,
            path: String?,
            group: String?
        ): FuncMate {
            val FuncMate = FuncMate()
            FuncMate.type = type
            FuncMate.destination = destination
            FuncMate.path = path
            FuncMate.group = group
            return FuncMate
        }
    }
}
