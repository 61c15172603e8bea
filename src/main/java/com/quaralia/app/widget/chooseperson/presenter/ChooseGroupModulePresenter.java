/*
 * Loads the group page's data through ChooseRequest and hands it to the view: the groups of the
 * type set by setGroupType, then, for a group the page opens, its members, stored into that group.
 * setGroupType must come before start, since start requests straight away with the current type, 1
 * by default. Both replies rebuild their list in place, so the list from getGroupList and the
 * group passed to showGroupMembers are the same objects the view already holds. A failed request
 * leaves them as they were and shows the server's message.
 */
package com.quaralia.app.widget.chooseperson.presenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseGroupModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import shared.framework.app.widget.choose.api.ChooseGroupView;

/**
 * The chooser's group page: the user's groups (getGroupList) and a group's members (getGroupUserList).
 */
public class ChooseGroupModulePresenter implements IChooseGroupModule.IPresenter {

    public final ChooseGroupView view;

    public final PageControl pageControl;

    /**
     * 1 asks the server for the user's own groups, 2 for public ones; it is sent as the grouptype
     * parameter.
     */
    public int groupType = 1;

    /**
     * Filled again in place on each reply; getGroupList hands out this one list, not a copy.
     */
    public final List<GroupBean> groupList = new ArrayList<>();

    public ChooseGroupModulePresenter(ChooseGroupView view, PageControl pageControl) {
        this.view = view;
        this.pageControl = pageControl;
    }

    @Override
    public void setGroupType(int type) {
        groupType = type;
    }

    @Override
    public void start() {
        requestGroupList();
    }

    @Override
    public void requestGroupList() {
        Map<String, String> params = new HashMap<>();
        params.put("grouptype", String.valueOf(groupType));
        ChooseRequest.call(pageControl.getContext(), "getGroupList", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Cleared only once a reply has come, so a failure keeps the groups shown before.
                groupList.clear();
                JsonArray list = data.getAsJsonArray("grouplist");
                for (JsonElement e : list == null ? new JsonArray() : list) {
                    JsonObject row = e.getAsJsonObject();
                    GroupBean group = new GroupBean();
                    group.groupguid = ChooseRequest.optString(row, "groupguid", "");
                    group.groupname = ChooseRequest.optString(row, "groupname", "");
                    // The count arrives as a string and must hold a whole number; an absent one
                    // counts as 0, e.g. "12" gives 12.
                    group.membercount = Integer.parseInt(ChooseRequest.optString(row, "membercount", "0"));
                    groupList.add(group);
                }
                view.showGroupList(groupList);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                view.hideLoading();
                view.toast(errorMsg);
            }
        });
    }

    @Override
    public void requestGroupMemberList(final GroupBean group) {
        Map<String, String> params = new HashMap<>();
        params.put("groupguid", group.groupguid);
        ChooseRequest.call(pageControl.getContext(), "getGroupUserList", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Members are reloaded from scratch into the group object itself each time the
                // group is opened.
                group.groupUsers.clear();
                JsonArray list = data.getAsJsonArray("userlist");
                for (JsonElement e : list == null ? new JsonArray() : list) {
                    // Rows are read as UserBean first and copied into members, dropping ouname;
                    // members start unticked and choosable.
                    UserBean user = ChooseRequest.user(e.getAsJsonObject());
                    GroupUserBean member = new GroupUserBean();
                    member.userguid = user.userguid;
                    member.displayname = user.displayname;
                    member.title = user.title;
                    member.ouguid = user.ouguid;
                    group.groupUsers.add(member);
                }
                view.showGroupMembers(group);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                view.hideLoading();
                view.toast(errorMsg);
            }
        });
    }

    @Override
    public List<GroupBean> getGroupList() {
        return groupList;
    }
}
