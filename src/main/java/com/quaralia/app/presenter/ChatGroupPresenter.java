/*
 * Loads the user's chat groups through the contact component's server operation and keeps them in
 * two fixed lists: position 0 for groups the user manages, 1 for groups joined. Each list is
 * paired with a title in groups. Every reload clears and refills both lists in place, so the
 * object getMemberList returns stays the same. Creation, update and the all-groups signal reload
 * from the server, while a deletion edits the lists locally. Once onDestroy clears view, pending
 * responses are dropped.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.base.app.helper.UserConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.impl.IChatGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import app.event.EventMessage;
import app.router.ComponentRouter;
import platform.frame.module.contract.IChatGroupView;

/**
 * The user's chat groups from the contact provider ("getChatGroupList": "managelist", "joinlist"), kept by kind; a
 * group opens its chat in the chat component. When the lists are in, the view shows them and event 8888 tells the
 * list pages; event 8889 ends a refresh either way.
 */
public class ChatGroupPresenter implements IChatGroup.IPresenter {

    public PageControl pageControl;
    public IChatGroupView view;
    /**
     * Always holds two inner lists, created in the constructor and never replaced. Positions 0 and
     * 1 match the titles in groups.
     */
    public final List<List<Map<String, String>>> memberList = new ArrayList<>();
    public final List<Map<String, String>> groups = new ArrayList<>();

    public ChatGroupPresenter(PageControl pageControl, IChatGroupView view) {
        this.pageControl = pageControl;
        this.view = view;
        // The order here fixes the positions used everywhere else: managed first, then joined.
        memberList.add(new ArrayList<>());
        memberList.add(new ArrayList<>());
        groups.add(title(R.string.org_im_group_manage));
        groups.add(title(R.string.org_im_group_join));
    }

    private Map<String, String> title(int text) {
        Map<String, String> group = new HashMap<>();
        group.put("title", pageControl.getContext().getString(text));
        return group;
    }

    @Override
    public void start() {
        updateData();
    }

    @Override
    public void updateData() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getChatGroupList");
        ComponentRouter.getInstance().routePathWithData(pageControl.getContext(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view == null) {
                    return;
                }
                // When the response lacks a key, that kind ends up empty rather than keeping its
                // old rows.
                fill(memberList.get(0), data, "managelist");
                fill(memberList.get(1), data, "joinlist");
                view.showGroups(groups, memberList);
                // Posted only on success, after the view has been given the new lists.
                EventBus.getDefault().post(new EventMessage(8888));
                view.stopRefreshing();
                // 8889 is posted on both success and failure, so anything waiting for the refresh
                // to end is released either way.
                EventBus.getDefault().post(new EventMessage(8889));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view == null) {
                    return;
                }
                pageControl.toast(errorMsg);
                view.stopRefreshing();
                EventBus.getDefault().post(new EventMessage(8889));
            }
        });
    }

    private void fill(List<Map<String, String>> list, JsonObject data, String key) {
        // Clearing first makes each call replace the rows instead of appending, while the list
        // object itself is kept.
        list.clear();
        if (data.has(key)) {
            for (JsonElement e : data.getAsJsonArray(key)) {
                Map<String, String> row = new HashMap<>();
                for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                    // Each field becomes a string entry, and a JSON null becomes a null value. For
                    // example, {"groupguid":"g1","groupname":null} maps groupname to null.
                    row.put(field.getKey(), field.getValue().isJsonNull() ? null : field.getValue().getAsString());
                }
                list.add(row);
            }
        }
    }

    @Override
    public List<List<Map<String, String>>> getMemberList() {
        return memberList;
    }

    @Override
    public void clickItem(int groupPosition, int childPosition) {
        // groupPosition picks the kind (0 managed, 1 joined) and childPosition picks the row
        // within it.
        Map<String, String> group = memberList.get(groupPosition).get(childPosition);
        Map<String, String> params = new HashMap<>();
        params.put("method", "goChatting");
        params.put("sequenceid", group.get("groupguid"));
        params.put("name", group.get("groupname"));
        // The group guid is sent as the chat's sequence id, and usertype "2" goes with every group
        // chat opened here.
        params.put("usertype", "2");
        ComponentRouter.getInstance().routeWithData(pageControl.getActivity(), UserConfig.getInstance().getComponentName(), "provider", "openNewPage", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (pageControl != null) {
                    pageControl.toast(errorMsg);
                }
            }
        });
    }

    /**
     * A group was dissolved or left: it goes from the lists.
     */
    @Override
    public void onDelete(String sessionId, String userId) {
        for (List<Map<String, String>> list : memberList) {
            // Walking backwards keeps the indices still to be visited valid after a remove. Every
            // row with a matching guid goes, duplicates included.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(list.get(i).get("groupguid"), sessionId)) {
                    list.remove(i);
                }
            }
        }
        view.showGroups(groups, memberList);
    }

    @Override
    public void onCreateSuccess(Map<String, String> info) {
        // Both lists are fetched again from the server instead of adding the group from info.
        updateData();
    }

    @Override
    public void onUpdate(Map<String, String> info) {
        updateData();
    }

    @Override
    public void onGetAllGroupsDone() {
        updateData();
    }

    @Override
    public void onDestroy() {
        // With the view cleared, the server callbacks in updateData return early instead of
        // touching a closed page.
        view = null;
    }
}
