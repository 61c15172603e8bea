/*
 * Sends every group-management request through one helper, request. It passes a parameter map to
 * the contact provider. If the fragment and its page control still exist, it hides loading and
 * then either runs the given step or toasts the error. start turns the "grouplist" reply into maps
 * keyed "groupguid", "groupname" and "addresscount" and hands them to the fragment. Each change
 * method uses start as its step, so every success reloads and redraws the whole list.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management.my_common;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import app.router.ComponentRouter;

/**
 * The user's own groups, to manage: list ("getGroupList"), create ("addGroup"), rename ("renameGroup"), delete
 * ("deleteGroup") and keep their order ("saveGroupOrder"), through the contact provider. After a change the list is
 * loaded again.
 */
public class ContactMineGroupCommonPresenter {

    public PageControl pageControl;
    public ContactMineGroupCommonFragment view;

    public ContactMineGroupCommonPresenter(PageControl pageControl, ContactMineGroupCommonFragment view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    public void start() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getGroupList");
        request(params, data -> {
            // A new list is built on each call, in the order the reply gives, so nothing from the
            // previous load is kept.
            List<Map<String, String>> groups = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("grouplist")) {
                JsonObject row = e.getAsJsonObject();
                Map<String, String> group = new HashMap<>();
                group.put("groupguid", row.get("groupguid").getAsString());
                group.put("groupname", row.get("groupname").getAsString());
                // The reply's "membercount" is stored under "addresscount", the key the adapter
                // parses.
                group.put("addresscount", row.get("membercount").getAsString());
                groups.add(group);
            }
            view.renderGroups(groups);
        });
    }

    public void addGroup(String groupName) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "addGroup");
        params.put("groupname", groupName);
        // On success the list is fetched again rather than patched locally.
        request(params, data -> start());
    }

    public void renameGroup(String groupGuid, String groupName) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "renameGroup");
        params.put("groupguid", groupGuid);
        params.put("groupname", groupName);
        request(params, data -> start());
    }

    public void deleteGroup(String groupGuid) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "deleteGroup");
        params.put("groupguid", groupGuid);
        request(params, data -> start());
    }

    /**
     * Only the guids are sent, in list order, joined by commas: groups with guids a, b and c
     * become "a,b,c".
     */
    public void saveGroupOrder(List<Map<String, String>> groups) {
        List<String> guids = new ArrayList<>();
        for (Map<String, String> group : groups) {
            guids.add(group.get("groupguid"));
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "saveGroupOrder");
        params.put("groupguids", TextUtils.join(",", guids));
        request(params, data -> start());
    }

    /**
     * The step to run with the reply data; it runs only on success.
     */
    private interface Then {
        void run(JsonObject data);
    }

    private void request(Map<String, String> params, Then then) {
        ComponentRouter.getInstance().routePathWithData(pageControl.getContext(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // A reply that arrives when the fragment or its page control is null is dropped
                // completely: loading is not hidden and the step does not run.
                if (view != null && view.getPageControl() != null) {
                    pageControl.hideLoading();
                    then.run(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null && view.getPageControl() != null) {
                    pageControl.hideLoading();
                    pageControl.toast(errorMsg);
                }
            }
        });
    }
}
