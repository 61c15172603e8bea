/*
 * Sink for leveled, tagged, coded messages that also reports per-tag error strategies.
 */
package logging;

public interface Logger
{
    void logMessage(LogLevel level, String tag, int code,
                    String message, String detail);

    ErrorStrategy getDiscardMode(String tag);

    ErrorStrategy getRecoverMode(String tag);

}
