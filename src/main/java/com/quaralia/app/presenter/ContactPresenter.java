/*
 * Keeps the navigation state of an org-tree browser and turns each unit's contents into rows for
 * the view. The constructor reads the starting unit from the fragment arguments; updateData
 * requests the current unit's sub-units and people, and show flattens them, units first, into
 * ouAndUsers. locate2OU and locate2ParentOU move currentOu while keeping parentOus as the trail,
 * and every move reloads. On failure, offlineUnit rebuilds the same unit from the stored org tree.
 */
package com.quaralia.app.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.app.R;
import com.quaralia.app.impl.IContact;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import app.router.ComponentRouter;
import app.service.ServiceLocator;
import app.startup.ConfigStore;
import platform.mobile.app.contract.ContactView;

/**
 * A unit of the org tree from the contact provider ("getOuAndUserList"), with the trail of units opened to reach it.
 * The fragment's arguments give the kind ("type": 0 the tree from its root, 1 the user's own unit), a first unit
 * ("ouguid", "ouname") and whether to load at once ("positiveGetData"). When the request fails, the unit is taken
 * from the copy of the org tree that the last organisation sync kept ({@link #OFFLINE_ORG}), if there is one.
 */
public class ContactPresenter implements IContact.IPresenter {

    /** The org tree as the last "synOrganization" gave it ("oulist", "userlist"); kept by the contact provider. */
    public static final String OFFLINE_ORG = "contact_offline_org";

    public PageControl pageControl;
    public ContactView view;
    public int type;
    public boolean positiveGetData;
    /**
     * Replaced by locate2OU and locate2ParentOU; it holds at least "ouguid" and "ouname".
     */
    public Map<String, String> currentOu = new HashMap<>();
    /**
     * Trail of units above currentOu, root first; the view gets it with every refresh.
     */
    public final List<Map<String, String>> parentOus = new ArrayList<>();
    public final List<Map<String, String>> ouAndUsers = new ArrayList<>();

    public ContactPresenter(PageControl pageControl, ContactView view) {
        this.pageControl = pageControl;
        this.view = view;
        // Without a fragment or without arguments, the presenter falls back to type 0, loading at
        // once, and the root ("" ouguid).
        Bundle args = pageControl.getFragment() == null ? null : pageControl.getFragment().getArguments();
        if (args != null) {
            type = args.getInt("type", 0);
            positiveGetData = args.getBoolean("positiveGetData", true);
            currentOu.put("ouguid", args.getString("ouguid", ""));
            currentOu.put("ouname", args.getString("ouname", ""));
        } else {
            positiveGetData = true;
            currentOu.put("ouguid", "");
        }
        // Covers both a missing and an empty name, so the first unit always has a title, by
        // default the contact tab's text.
        if (TextUtils.isEmpty(currentOu.get("ouname"))) {
            currentOu.put("ouname", pageControl.getContext().getString(R.string.tab_contact));
        }
        // Type 1 with no unit given starts at the ouguid stored in the user's profile.
        if (type == 1 && TextUtils.isEmpty(currentOu.get("ouguid"))) {
            currentOu.put("ouguid", ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("ouguid"));
        }
    }

    @Override
    public void start() {
        if (positiveGetData) {
            updateData();
        }
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void updateData() {
        // Read once, so the failure path looks up the same unit even if currentOu has moved on
        // before the reply.
        String ouguid = currentOu.get("ouguid");
        Map<String, String> params = new HashMap<>();
        params.put("method", "getOuAndUserList");
        params.put("ouguid", ouguid == null ? "" : ouguid);
        ComponentRouter.getInstance().routePathWithData(pageControl.getContext(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view != null) {
                    show(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view == null) {
                    return;
                }
                // Falls back to the synced copy and says so with a toast; the server's message is
                // shown only when there is no copy at all.
                JsonObject offline = offlineUnit(ouguid == null ? "" : ouguid);
                if (offline != null) {
                    pageControl.toast(pageControl.getContext().getString(R.string.contact_offline_shown));
                    show(offline);
                } else {
                    view.stopRefreshing();
                    pageControl.toast(errorMsg);
                }
            }
        });
    }

    private void show(JsonObject data) {
        ouAndUsers.clear();
        for (JsonElement e : data.getAsJsonArray("oulist")) {
            ouAndUsers.add(row(e.getAsJsonObject()));
        }
        for (JsonElement e : data.getAsJsonArray("userlist")) {
            ouAndUsers.add(row(e.getAsJsonObject()));
        }
        view.stopRefreshing();
        view.showContacts(parentOus, ouAndUsers);
    }

    private static Map<String, String> row(JsonObject json) {
        Map<String, String> row = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : json.entrySet()) {
            // JSON nulls become "", so rows never hold null values; every field is copied as a
            // string.
            row.put(field.getKey(), field.getValue().isJsonNull() ? "" : field.getValue().getAsString());
        }
        return row;
    }

    /**
     * The units right under the given one ("" the root) and its people, from the synced copy; null without one.
     */
    public static JsonObject offlineUnit(String ouguid) {
        String saved = ConfigStore.INSTANCE.getString(OFFLINE_ORG);
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        // The copy holds the whole tree flat: a unit's children are found by parentguid and its
        // people by ouguid.
        JsonObject org = JsonParser.parseString(saved).getAsJsonObject();
        JsonObject unit = new JsonObject();
        com.google.gson.JsonArray ous = new com.google.gson.JsonArray();
        for (JsonElement e : org.getAsJsonArray("oulist")) {
            // Example: with ouguid "", this keeps the top-level units whose parentguid is "", and
            // the people loop below adds no one.
            if (ouguid.equals(e.getAsJsonObject().get("parentguid").getAsString())) {
                ous.add(e);
            }
        }
        com.google.gson.JsonArray users = new com.google.gson.JsonArray();
        for (JsonElement e : org.getAsJsonArray("userlist")) {
            // The isEmpty guard keeps the root from ever listing people, even people stored with
            // an empty ouguid.
            if (!ouguid.isEmpty() && ouguid.equals(e.getAsJsonObject().get("ouguid").getAsString())) {
                users.add(e);
            }
        }
        unit.add("oulist", ous);
        unit.add("userlist", users);
        return unit;
    }

    @Override
    public void refreshMyOu() {
        updateData();
    }

    @Override
    public void updateRecent() {
        // Only type 2 reloads here; the other types ignore recent-contact updates.
        if (type == 2) {
            updateData();
        }
    }

    @Override
    public void locate2OU(Map<String, String> ou) {
        // Found by map equality, so an equal copy of a trail unit also counts as part of the
        // trail.
        int index = parentOus.indexOf(ou);
        if (index >= 0) {
            // a unit of the trail: back to it
            while (parentOus.size() > index) {
                parentOus.remove(parentOus.size() - 1);
            }
        } else {
            parentOus.add(currentOu);
        }
        currentOu = ou;
        updateData();
    }

    @Override
    public boolean locate2ParentOU() {
        // Returns false at the top of the trail, so the caller can handle back itself.
        if (parentOus.isEmpty()) {
            return false;
        }
        currentOu = parentOus.remove(parentOus.size() - 1);
        updateData();
        return true;
    }

    @Override
    public void longClickRecentContact(int position) {
    }

    @Override
    public void onDestroy() {
        // After this, both the success and the failure callbacks return without touching the view
        // or showing toasts.
        view = null;
    }
}
