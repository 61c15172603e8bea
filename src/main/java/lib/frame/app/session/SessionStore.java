package lib.frame.app.session;

/**
 * Session store of the running app: started in Application.onCreate, stopped in onTerminate.
 */
public class SessionStore {
    private static final SessionStore instance = new SessionStore();

    private boolean started;

    public static SessionStore getInstance() {
        return instance;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void stop() {
        started = false;
    }

    public synchronized boolean isStarted() {
        return started;
    }
}
