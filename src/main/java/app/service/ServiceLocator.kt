/*
 * Finds ProjectService implementations through java.util.ServiceLoader and caches the first one
 * found for each interface, keyed by class name.
 */
package app.service

import app.service.api.ProjectService
import java.util.HashMap
import java.util.ServiceLoader

/**
 * Desc:Service定位器，使用ServiceLoader实现
 */
object ServiceLocator {
    @JvmField
    val services: MutableMap<String, ProjectService> = HashMap()

    @JvmStatic
    fun <T : ProjectService?> getService(tClass: Class<T>): T {
        // Non-null variant: a missing implementation becomes an IllegalStateException naming the
        // interface.
        return loadService(tClass)
            ?: throw IllegalStateException("service " + tClass.name + " implementation not found in project scope")
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : ProjectService?> loadService(tClass: Class<T>): T? {
        if (services.containsKey(tClass.name)) {
            return services[tClass.name] as T?
        }
        var service: T? = null
        val iterator: Iterator<T> = ServiceLoader.load(tClass).iterator()
        // Only the first implementation ServiceLoader yields is used.
        if (iterator.hasNext()) {
            service = iterator.next()
        }
        // Misses are not cached, so a later call scans ServiceLoader again.
        if (service != null) {
            services[tClass.name] = service
        }
        return service
    }
}
