package framework.modules.app.log;

import kotlin.jvm.functions.Function0;

/**
 * A log line handed to the log when it is written.
 */
public class LogMessage implements Function0<Object> {

    public final String text;

    public LogMessage(String text) {
        this.text = text;
    }

    @Override
    public Object invoke() {
        return text;
    }
}
