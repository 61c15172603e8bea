package frame.base.core.app;

import android.content.Context;

import app.startup.AppContext;

/**
 * The application context, for code that has no context of its own.
 */
public class ContextHolder {
    public static Context getContext() {
        return AppContext.getApplication();
    }
}
