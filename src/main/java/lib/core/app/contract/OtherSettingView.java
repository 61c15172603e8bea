package lib.core.app.contract;

import framework.core.app.view.ItemRefresher;

/**
 * The general settings page as OtherSettingPresenter refreshes it (the cache size); it has no version row.
 */
public interface OtherSettingView extends ItemRefresher {

    @Override
    default void refreshItemView(boolean showNewVersion) {
    }
}
