package app.frame.ui.component.lockpattern.error;

import kotlin.jvm.functions.Function0;

/**
 * Hands an exception to AppLog, whose log calls take the message as a function.
 */
public class ExceptionWrapper implements Function0<Object> {
    public final Exception exception;

    public ExceptionWrapper(Exception exception) {
        this.exception = exception;
    }

    @Override
    public Object invoke() {
        return exception;
    }
}
