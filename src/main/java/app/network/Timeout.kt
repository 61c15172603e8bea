/*
 * Marks an ApiService method with a per-call timeout in milliseconds, which ApiClient reads at run
 * time.
 */
package app.network

/**
 * Runtime retention is needed because applyTimeout finds the annotation by reflection on the
 * invoked method; without it getAnnotation returns null and default timeouts apply.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Timeout(val timeout: Int)
