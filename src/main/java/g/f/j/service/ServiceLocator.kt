/*
 * Finds ECService implementations with ServiceLoader and caches the first one found for each
 * interface, keyed by class name. When none is found, null is returned and nothing is cached, so a
 * later call scans again.
 */
package g.f.j.service

import app.mobile.ec.service.provider.ECService
import java.util.HashMap
import java.util.ServiceLoader

object ServiceLocator {

    val services: MutableMap<String, ECService> = HashMap()

    @JvmStatic
    fun <T : ECService> loadService(tClass: Class<T>): T? {
        // A cached hit is returned through an unchecked cast to T.
        if (services.containsKey(tClass.name)) {
            return (services[tClass.name] as T?)
                ?: throw NullPointerException("null cannot be cast to non-null type T of com.quaralia.ec.ecservice.ECServiceLoader.getNullable")
        }
        var service: T? = null
        val iterator = ServiceLoader.load(tClass).iterator()
        if (iterator.hasNext()) {
            service = iterator.next()
        }
        if (service != null) {
            services[tClass.name] = service
        }
        return service
    }
}
