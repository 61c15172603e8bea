/*
 * Loads the user's recent contacts through the contact component's server operation, flattens each
 * contact into a string map and hands the list to the fragment. Taps and long presses index into
 * that same list. Every server call goes through request, which runs a continuation on success and
 * shows the error text on failure, in both cases only while a view is attached.
 */
package com.quaralia.app.presenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.view.ContactDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.contact.ChatDeviceFragment;
import app.contact.MainContactFragment;
import app.core.ui.page.control.PageControl;
import app.router.ComponentRouter;
import lib.frame.ui.widget.dialog.DialogHelper;

/**
 * The contacts tab: the people the user opened last (the contact provider's "getRecentUserList"), a person's details
 * on a tap, taking a person off the list on a long press ("removeRecentUser"), and the chat with the user's own
 * device.
 */
public class MainContactPresenter {

    public PageControl pageControl;
    public MainContactFragment view;
    /**
     * Rows in the order last shown; positions from the view index into this list, so it must stay
     * in step with what is on screen.
     */
    public final List<Map<String, String>> recent = new ArrayList<>();

    public MainContactPresenter(PageControl pageControl, MainContactFragment view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    public void start() {
        requestRecentContact();
    }

    public void requestRecentContact() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getRecentUserList");
        request(params, data -> {
            // Cleared and refilled in place; the view receives this same list object.
            recent.clear();
            for (JsonElement e : data.getAsJsonArray("userlist")) {
                Map<String, String> row = new HashMap<>();
                for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                    // Only primitive fields are kept, as strings; nested objects, arrays and JSON
                    // nulls are left out of the row.
                    if (field.getValue().isJsonPrimitive()) {
                        row.put(field.getKey(), field.getValue().getAsString());
                    }
                }
                recent.add(row);
            }
            view.showRecentContacts(recent);
        });
    }

    public void clickRecentContact(int position) {
        ContactDetailActivity.go(pageControl.getContext(), recent.get(position).get("userguid"));
    }

    public void longClickRecentContact(int position) {
        Map<String, String> user = recent.get(position);
        DialogHelper.showConfirmDialog(pageControl.getContext(), pageControl.getContext().getString(R.string.contact_recent_remove, user.get("displayname")),
                (dialog, which) -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("method", "removeRecentUser");
                    params.put("userguid", user.get("userguid"));
                    request(params, data -> requestRecentContact());
                }, (dialog, which) -> {
                });
    }

    public void goChatMyDevice() {
        ChatDeviceFragment.openChat(pageControl);
    }

    /**
     * The success step of request, run with the reply only while a view is attached.
     */
    private interface Then {
        void run(JsonObject data);
    }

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
                    view.showError(errorMsg);
                }
            }
        });
    }

    /**
     * Detaches the view so that replies arriving later are dropped.
     */
    public void onDestroy() {
        view = null;
    }
}
