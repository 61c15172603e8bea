package framework.modules.app.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.core.frame.util.cache.PreferenceUtils;
import app.core.ui.page.control.PageControl;
import app.router.ComponentRouter;
import app.service.ServiceLocator;
import com.base.app.helper.UserConfig;
import core.frame.app.model.FrmModel;
import framework.modules.app.contract.MainModel;

/**
 * The main screen's data. The tabs come from the tab list cached under FrmModel.tabListKey() (the
 * logged-out tabs while no user is logged in); the requests go to the platform server through
 * FrmModel, IM login and logout to the chat plugin in use.
 */
public class MainModelImpl implements MainModel {

    public final PageControl pageControl;
    public final Intent intent;
    public final FrmModel frmModel = new FrmModel();

    public List<TabsBean> pageList;
    public int currentPosition;

    /**
     * The pages start as the cached tabs, on the first tab marked as default (else the first).
     */
    public MainModelImpl(PageControl pageControl, Intent intent) {
        this.pageControl = pageControl;
        this.intent = intent;
        this.pageList = getTabsBean();
        for (int i = 0; i < pageList.size(); i++) {
            if (pageList.get(i).ismaindefault == 1) {
                currentPosition = i;
                break;
            }
        }
    }

    private ICommonInfoProvider provider() {
        return ServiceLocator.getService(ICommonInfoProvider.class);
    }

    @Override
    public boolean isFromLogin() {
        return intent != null && intent.getIntExtra("fromlogin", 0) == 1;
    }

    /**
     * A login that opened the main screen got its token from the server just then.
     */
    @Override
    public boolean isUserChecked() {
        return isFromLogin() && !TextUtils.isEmpty(provider().getToken().optString("access_token"));
    }

    /**
     * The "tablist" of the cached tab list reply; empty when none is cached.
     */
    @Override
    public List<TabsBean> getTabsBean() {
        String cache = PreferenceUtils.get(FrmModel.tabListKey());
        if (TextUtils.isEmpty(cache)) {
            return new ArrayList<>();
        }
        JsonObject data = JsonParser.parseString(cache).getAsJsonObject();
        if (!data.has("tablist") || !data.get("tablist").isJsonArray()) {
            return new ArrayList<>();
        }
        JsonArray tabs = data.getAsJsonArray("tablist");
        return new Gson().fromJson(tabs, new TypeToken<ArrayList<TabsBean>>() {
        }.getType());
    }

    @Override
    public List<TabsBean> getPageList() {
        return pageList;
    }

    @Override
    public void setPageList(List<TabsBean> list, int currentPosition) {
        this.pageList = list;
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    @Override
    public void setDefaultTabIndex(int index) {
        setCurrentPosition(index);
    }

    @Override
    public void refreshTabs(ResponseCallback<Void> callback) {
        frmModel.requestTabList(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (data != null && data.has("tablist") && data.get("tablist").isJsonArray()) {
                    pageList = new Gson().fromJson(data.getAsJsonArray("tablist"), new TypeToken<ArrayList<TabsBean>>() {
                    }.getType());
                }
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, errorData);
                }
            }
        });
    }

    @Override
    public void getUserInfo(Context context, ResponseCallback<JsonObject> callback) {
        frmModel.requestUserInfo(callback);
    }

    @Override
    public void checkUser(String loginId, ResponseCallback callback) {
        frmModel.requestAuthorized("rest/user/checkuser", callback);
    }

    @Override
    public void checkToken(Context context, ResponseCallback callback) {
        frmModel.requestAuthorized("rest/oauth2/checktoken", callback);
    }

    @Override
    public void appHotStart(ResponseCallback<JsonObject> callback) {
        frmModel.requestAuthorized("rest/app/hotstart", callback);
    }

    @Override
    public void getAppQuickStart(ResponseCallback<JsonObject> callback) {
        frmModel.requestAuthorized("rest/app/getquickstart", callback);
    }

    /**
     * Fetches the tab list ahead into the cache, so the next start shows the current tabs.
     */
    @Override
    public void preload(ResponseCallback<JsonObject> callback) {
        frmModel.requestTabList(callback);
    }

    @Override
    public void getBindingInfo(ResponseCallback<JsonObject> callback) {
        frmModel.requestAuthorized("rest/user/getbindinginfo", callback);
    }

    /**
     * Logs in to the chat plugin in use; with no chat plugin it fails with -1 (not retried).
     */
    @Override
    public void loginIm(Context context, Boolean authChange, int retryCount, ResponseCallback<JsonObject> callback) {
        String imType = UserConfig.getInstance().getImType();
        if (TextUtils.isEmpty(imType)) {
            if (callback != null) {
                callback.onFailure(-1, "", null);
            }
            return;
        }
        Map<String, String> param = new HashMap<>(2);
        param.put("method", "login");
        param.put("authchange", String.valueOf(Boolean.TRUE.equals(authChange)));
        ComponentRouter.getInstance().routeWithData(context, imType, "provider", "serverOperation", param, callback);
    }

    @Override
    public void logoutIm(Context context) {
        String imType = UserConfig.getInstance().getImType();
        if (!TextUtils.isEmpty(imType)) {
            Map<String, String> param = new HashMap<>(1);
            param.put("method", "logout");
            ComponentRouter.getInstance().routeWithData(context, imType, "provider", "serverOperation", param, null);
        }
    }
}
