package app.module.sso.provider;

import android.os.SystemClock;

/**
 * What the SSO plugin knows of the current token: when it refreshed it and for how long the server said it
 * stays valid. Empty until the first refresh, and again after destroySsoModel.
 */
public class SsoModel {

    private static long refreshedAt;
    private static long expiresInMillis;

    public static synchronized void tokenRefreshed(long expiresInSeconds) {
        refreshedAt = SystemClock.elapsedRealtime();
        expiresInMillis = expiresInSeconds * 1000L;
    }

    /**
     * True only while a token this plugin refreshed is within its lifetime.
     */
    public static synchronized boolean isTokenValid() {
        return refreshedAt > 0 && SystemClock.elapsedRealtime() - refreshedAt < expiresInMillis;
    }

    public static synchronized void destroy() {
        refreshedAt = 0;
        expiresInMillis = 0;
    }
}
