package framework.modules.app.contract;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaralia.app.bean.TabsBean;

import java.util.List;

import app.callback.ResponseCallback;

/**
 * Data of the main screen: its tab pages and the current one, and the requests the main screen
 * makes after it opens (user check, token check, user info, IM login, binding info).
 */
public interface MainModel {

    /** Whether the main screen was opened right after a login ("fromlogin" 1). */
    boolean isFromLogin();

    /** Whether the user was already checked by the login that opened the main screen. */
    boolean isUserChecked();

    /** The tabs of the logged-in user, from the cached tab list. */
    List<TabsBean> getTabsBean();

    List<TabsBean> getPageList();

    void setPageList(List<TabsBean> list, int currentPosition);

    int getCurrentPosition();

    void setCurrentPosition(int position);

    /** The tab shown first. */
    void setDefaultTabIndex(int index);

    /** Fetches the tab list again into the cache and rebuilds the tabs from it. */
    void refreshTabs(ResponseCallback<Void> callback);

    void getUserInfo(Context context, ResponseCallback<JsonObject> callback);

    void checkUser(String loginId, ResponseCallback callback);

    void checkToken(Context context, ResponseCallback callback);

    void appHotStart(ResponseCallback<JsonObject> callback);

    void getAppQuickStart(ResponseCallback<JsonObject> callback);

    void preload(ResponseCallback<JsonObject> callback);

    void getBindingInfo(ResponseCallback<JsonObject> callback);

    void loginIm(Context context, Boolean authChange, int retryCount, ResponseCallback<JsonObject> callback);

    void logoutIm(Context context);
}
