/*
 * Names two error-handling choices: discard the error or recover from it.
 */
package logging;

public enum ErrorStrategy {
    OnErrorDiscard,
    OnErrorRecover;

    ErrorStrategy() {
    }
}
