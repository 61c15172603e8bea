/*
 * Kotlin no-argument function returning its stored string after passing it to
 * PageWebClient.identity, whose result is ignored.
 */
package app.ejs.page;

import kotlin.jvm.functions.Function0;

public final class StringInvoker implements Function0 {
    public final String value;

    public StringInvoker(String value) {
        this.value = value;
    }

    @Override
    public final Object invoke() {
        String message = this.value;
        PageWebClient.identity(message);
        return message;
    }
}
