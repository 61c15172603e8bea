package app.framework.message.db;

/**
 * The local message database (kept by MessageDao).
 */
public class MessageDatabase {

    /**
     * Closes the connection, e.g. when the user changes; the next read or write reconnects.
     */
    public static void disconnect() {
        MessageDao.close();
    }
}
