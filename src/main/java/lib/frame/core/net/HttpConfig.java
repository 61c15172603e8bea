package lib.frame.core.net;

import app.net.retrofit.ServiceCreator;

/**
 * Network settings of the app: the creator that builds its retrofit services.
 */
public class HttpConfig {
    public static ServiceCreator serviceCreator;
}
