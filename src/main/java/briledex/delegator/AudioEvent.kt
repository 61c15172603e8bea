/*
 * States that an AudioDelegator publishes through its stateLiveData.
 */
package briledex.delegator

enum class AudioEvent {
    RECORDING_START,
    RECORDING_STOP,
    PLAYING_START,
    PLAYING_STOP;
}
