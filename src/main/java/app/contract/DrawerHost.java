package app.contract;

import java.util.List;
import java.util.Map;

/**
 * The mine page (user centre or its drawer) as its presenter, {@code MainMinePresenter}, shows the user on it. Each copy
 * of the page takes the user in the form it shows it.
 */
public interface DrawerHost {

    default void showUserInfo(String displayName, String ouName, String headUrl, String title) {
    }

    default void updateUserInfo(String userName, String ouName, String userHeadUrl, String mobile) {
    }

    /**
     * The user's units (ouguid, fullouname, title, isLogin "1" for the one logged in with); fewer than two offer no
     * switch.
     */
    void showOuList(List<Map<String, String>> ouList);
}
