package app.ejs.page;

import kotlin.jvm.functions.Function0;

public final class StringInvoker implements Function0 {
    public final String value;

    public StringInvoker(String str) {
        this.value = str;
    }

    @Override
    public final Object invoke() {
        // Passes the stored string to PageWebClient.identity, then returns that same string
        // unchanged.
        String sessionidJson = this.value;
        PageWebClient.identity(sessionidJson);
        return sessionidJson;
    }
}
