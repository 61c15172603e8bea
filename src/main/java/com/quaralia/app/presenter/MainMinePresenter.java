/*
 * Backs the mine drawer: it shows the user's name, unit, head image, title and mobile number from
 * the common info provider, then loads the user's units from the contact component and marks the
 * current one. Switching unit rewrites the stored user info (ouguid, ouname, title), refreshes the
 * isLogin marks and posts event 4113. Loading, switching and marking all share the rows in ouList,
 * so changeOU has an effect only after a load has filled them.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.impl.IMainMine;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.contract.DrawerHost;
import app.core.ui.page.control.PageControl;
import app.event.EventMessage;
import app.router.ComponentRouter;
import app.service.ServiceLocator;

/**
 * The mine page's presenter: shows the logged-in user and lists the units the user belongs to (the contact server's
 * list of the user's units); switching to another unit makes it the user's unit and tells the pages (event 4113).
 */
public class MainMinePresenter implements IMainMine.IPresenter {

    private PageControl pageControl;
    private DrawerHost view;
    private final ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
    /**
     * Rows of ouguid, fullouname, title and isLogin ("1" for the current unit, "0" otherwise), all
     * as strings.
     */
    private final List<Map<String, String>> ouList = new ArrayList<>();

    public MainMinePresenter(PageControl pageControl, DrawerHost view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
        JSONObject info = provider.getUserInfo();
        String name = info.optString("displayname");
        String ouName = info.optString("ouname");
        // The same name, unit and head image go to both calls; one also gets the title and the
        // other the mobile number.
        view.showUserInfo(name, ouName, provider.getMyHeadUrl(), info.optString("title"));
        view.updateUserInfo(name, ouName, provider.getMyHeadUrl(), info.optString("mobile"));
        loadOuList();
    }

    private void loadOuList() {
        Map<String, String> params = new HashMap<>(1);
        params.put("method", "getdefaultsecondoulist_v8");
        ComponentRouter.getInstance().routePathWithData(pageControl.getContext(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view == null) {
                    return;
                }
                ouList.clear();
                String current = provider.getUserInfo().optString("ouguid");
                // A null reply, or one without oulist, is read as no units.
                JsonArray list = data != null && data.has("oulist") ? data.getAsJsonArray("oulist") : new JsonArray();
                for (JsonElement e : list) {
                    JsonObject ou = e.getAsJsonObject();
                    Map<String, String> row = new HashMap<>();
                    for (String key : new String[]{"ouguid", "fullouname", "title"}) {
                        // A missing or JSON-null field becomes an empty string, so every row has
                        // all three keys.
                        row.put(key, ou.has(key) && !ou.get(key).isJsonNull() ? ou.get(key).getAsString() : "");
                    }
                    row.put("isLogin", TextUtils.equals(row.get("ouguid"), current) ? "1" : "0");
                    ouList.add(row);
                }
                view.showOuList(ouList);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    // Failure passes null to the view rather than a list.
                    view.showOuList(null);
                }
            }
        });
    }

    @Override
    public void changeOU(String ouGuid) {
        // An unknown guid matches nothing and changes nothing. The loop does not stop at a match,
        // so each row with that guid repeats the write and the event.
        for (Map<String, String> ou : ouList) {
            if (TextUtils.equals(ou.get("ouguid"), ouGuid)) {
                try {
                    JSONObject info = provider.getUserInfo();
                    info.put("ouguid", ouGuid);
                    // The row's full unit name becomes the stored ouname.
                    info.put("ouname", ou.get("fullouname"));
                    info.put("title", ou.get("title"));
                    provider.setUserInfo(info.toString());
                } catch (JSONException e) {
                    // A JSON error is only logged; the marks are still refreshed and the event is
                    // still posted.
                    e.printStackTrace();
                }
                ouChangedSuccess();
                EventBus.getDefault().post(new EventMessage(4113));
            }
        }
    }

    @Override
    public void ouChangedSuccess() {
        // Reads the guid back from the provider, so the marks follow whatever is stored rather
        // than the argument given to changeOU.
        String current = provider.getUserInfo().optString("ouguid");
        for (Map<String, String> ou : ouList) {
            ou.put("isLogin", TextUtils.equals(ou.get("ouguid"), current) ? "1" : "0");
        }
    }

    @Override
    public void onDestroy() {
        // Load replies check view and stop once it has been cleared.
        view = null;
        pageControl = null;
    }
}
