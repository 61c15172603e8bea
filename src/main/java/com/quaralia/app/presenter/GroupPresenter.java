/*
 * Shows the user's chat groups in two expandable layouts and acts on them through the contact
 * provider and the chat component. The constructor builds fixed header rows and child lists;
 * updateData fills every child list from one getChatGroupList reply, and show hands the current
 * tab's pair to the view. Clicks and long presses index into the current tab's lists through
 * children(), and every change (quit, create, return from a page) reloads. request is the shared
 * call path and runs the follow-up only while a view is set.
 */
package com.quaralia.app.presenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.base.app.helper.UserConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.impl.IGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import app.router.ComponentRouter;
import lib.frame.ui.widget.dialog.DialogHelper;
import platform.mobile.app.contract.GroupView;

/**
 * The user's chat groups from the contact provider ("getChatGroupList"): tab 0 shows the groups they manage and
 * those they joined, tab 1 those they manage. A group opens its chat in the chat component; a new group is made with
 * a name ("createChatGroup"), and a long press leaves a group ("quitChatGroup"; the one who manages it dissolves it).
 */
public class GroupPresenter implements IGroup.IPresenter {

    public PageControl pageControl;
    public GroupView view;
    public int currentTab = 0;
    /**
     * Tab 0 layout: header 0 is manage and header 1 is join, each aligned with the child list at
     * the same index in allChildren.
     */
    public final List<Map<String, String>> allParents = new ArrayList<>();
    public final List<List<Map<String, String>>> allChildren = new ArrayList<>();
    /**
     * Tab 1 layout: one header and one child list, holding the same manage rows as tab 0 but in a
     * separate list.
     */
    public final List<Map<String, String>> myParents = new ArrayList<>();
    public final List<List<Map<String, String>>> myChildren = new ArrayList<>();

    public GroupPresenter(PageControl pageControl, GroupView view) {
        this.pageControl = pageControl;
        this.view = view;
        // Headers are built once here and never change; only the child lists are refilled.
        allParents.add(title(R.string.org_im_group_manage));
        allParents.add(title(R.string.org_im_group_join));
        allChildren.add(new ArrayList<>());
        allChildren.add(new ArrayList<>());
        myParents.add(title(R.string.org_im_group_manage));
        myChildren.add(new ArrayList<>());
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
        request(params, data -> {
            // managelist fills two lists, so both tabs are up to date whichever one is shown next.
            fill(allChildren.get(0), data, "managelist");
            fill(allChildren.get(1), data, "joinlist");
            fill(myChildren.get(0), data, "managelist");
            show();
        });
    }

    private void show() {
        view.stopRefreshing();
        // Any tab other than 0 shows the manage-only layout.
        if (currentTab == 0) {
            view.showAllGroups(allParents, allChildren);
        } else {
            view.showMyGroups(myParents, myChildren);
        }
    }

    /**
     * Clears and refills in place, so the list objects held in allChildren and myChildren stay the
     * same; JSON nulls are kept as null values here.
     */
    private static void fill(List<Map<String, String>> list, JsonObject data, String key) {
        list.clear();
        for (JsonElement e : data.getAsJsonArray(key)) {
            Map<String, String> row = new HashMap<>();
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                row.put(field.getKey(), field.getValue().isJsonNull() ? null : field.getValue().getAsString());
            }
            list.add(row);
        }
    }

    @Override
    public void changeTab(int nextTab, boolean needUpdate) {
        // The animation runs from the old tab before currentTab changes, because the old index is
        // gone afterwards.
        view.animateTabIndicator(currentTab, nextTab);
        currentTab = nextTab;
        if (needUpdate) {
            updateData();
        } else {
            // Without an update, the lists from the last reply are shown again and no request is
            // made.
            show();
        }
    }

    private List<List<Map<String, String>>> children() {
        return currentTab == 0 ? allChildren : myChildren;
    }

    @Override
    public void clickItem(int groupPosition, int childPosition) {
        // Positions refer to the current tab's layout: in tab 1, groupPosition can only be 0.
        Map<String, String> group = children().get(groupPosition).get(childPosition);
        Map<String, String> params = new HashMap<>();
        params.put("method", "goChatting");
        params.put("sequenceid", group.get("groupguid"));
        params.put("name", group.get("groupname"));
        // The group guid is sent as the sequence id, and usertype "2" goes with every chat opened
        // from here.
        params.put("usertype", "2");
        // Routed to the component named in the user config; a success needs no action here, and
        // only a failure is shown.
        ComponentRouter.getInstance().routeWithData(pageControl.getActivity(), UserConfig.getInstance().getComponentName(), "provider", "openNewPage", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                pageControl.toast(errorMsg);
            }
        });
    }

    @Override
    public void longClickItem(int groupPosition, int childPosition) {
        Map<String, String> group = children().get(groupPosition).get(childPosition);
        // The row is read now, so the confirm handler acts on this group even if the lists are
        // refilled before the user answers.
        DialogHelper.showConfirmDialog(pageControl.getContext(), pageControl.getContext().getString(R.string.org_im_group_quit, group.get("groupname")),
                (dialog, which) -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("method", "quitChatGroup");
                    params.put("groupguid", group.get("groupguid"));
                    // Reloads only after the server confirms; on failure the lists stay as they
                    // are and a toast is shown.
                    request(params, data -> updateData());
                }, (dialog, which) -> {
                });
    }

    @Override
    public void createGroup() {
        EditText name = new EditText(pageControl.getContext());
        name.setHint(R.string.contact_group_name_hint1);
        new AlertDialog.Builder(pageControl.getContext()).setTitle(R.string.org_creategroup).setView(name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // With an empty name, a toast repeats the hint text and no request is sent.
                    if (TextUtils.isEmpty(name.getText())) {
                        pageControl.toast(pageControl.getContext().getString(R.string.contact_group_name_hint1));
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("method", "createChatGroup");
                    params.put("groupname", name.getText().toString());
                    request(params, data -> updateData());
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Back from a page opened for a result: the groups may have changed.
     */
    @Override
    public void intentResult(int requestCode, Intent data) {
        // requestCode and data are not read; any result reloads.
        updateData();
    }

    private interface Then {
        void run(JsonObject data);
    }

    /**
     * On failure it also stops the view's refresh indicator before the toast, provided a view is
     * still set.
     */
    private void request(Map<String, String> params, Then then) {
        ComponentRouter.getInstance().routePathWithData(pageControl.getContext(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view != null) {
                    then.run(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.stopRefreshing();
                    pageControl.toast(errorMsg);
                }
            }
        });
    }
}
