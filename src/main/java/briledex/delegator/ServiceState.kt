/*
 * States that a LocationDelegator publishes through its stateLiveData.
 */
package briledex.delegator

enum class ServiceState {
    STARTING,
    STOPPING;
}
