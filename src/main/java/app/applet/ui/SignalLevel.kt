/*
 * Signal strength states, including OFF as a separate state from NO_SIGNAL.
 */
package app.applet.ui

// 信号强度
enum class SignalLevel() {
    NO_SIGNAL,
    WEAK,
    STRONG,
    OFF;
}
