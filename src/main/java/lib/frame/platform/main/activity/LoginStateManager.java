package lib.frame.platform.main.activity;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.service.ServiceLocator;

/**
 * Login state of the app; reset on logout, so the next main screen starts logged out.
 */
public class LoginStateManager {

    public static synchronized void reset() {
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
    }
}
