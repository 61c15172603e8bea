/*
 * Fetches the user's groups, filtered by keyword, from the contact provider and keeps them as a
 * list of JSON objects. Each successful response replaces the whole list before the caller's
 * callback runs. A failure leaves the previous list in place.
 */
package com.frame.app.screen.main.contact.group;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.router.ComponentRouter;
import app.startup.AppContext;

/**
 * The user's own groups (groupguid, groupname, membercount), asked of the contact provider ("getGroupList") and kept
 * until the next request.
 */
public class GroupListModel {

    /**
     * getGroupList returns this list itself, so callers see it cleared and refilled on each
     * successful response.
     */
    private final List<JsonObject> groupList = new ArrayList<>();

    public void requestGroupList(String keyword, final ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getGroupList");
        // A null keyword is sent as an empty string.
        params.put("keyword", keyword == null ? "" : keyword);
        ComponentRouter.getInstance().routePathWithData(AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                groupList.clear();
                // A response without grouplist leaves the list empty instead of keeping the old
                // groups.
                if (data.has("grouplist")) {
                    for (JsonElement group : data.getAsJsonArray("grouplist")) {
                        groupList.add(group.getAsJsonObject());
                    }
                }
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject data) {
                callback.onFailure(errCode, errDesc, data);
            }
        });
    }

    public List<JsonObject> getGroupList() {
        return groupList;
    }
}
