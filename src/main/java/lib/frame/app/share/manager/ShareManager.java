package lib.frame.app.share.manager;

/**
 * Holds what another app shared into this one until the send-to page has taken it.
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private Object shareData;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public boolean hasShareData() {
        return shareData != null;
    }
}
