package framework.core.app.view;

/**
 * A settings page whose rows show the cache size and whether a new version is out.
 */
public interface ItemRefresher {

    void refreshCache(String cache);

    void refreshItemView(boolean showNewVersion);
}
