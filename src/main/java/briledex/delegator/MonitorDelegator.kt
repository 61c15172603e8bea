package briledex.delegator

/**
 * Page performance monitoring.
 */
interface MonitorDelegator {
    fun markRenderStart()
}
