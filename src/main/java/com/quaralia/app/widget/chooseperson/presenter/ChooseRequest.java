package com.quaralia.app.widget.chooseperson.presenter;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

import app.callback.ResponseCallback;
import app.router.ComponentRouter;

/**
 * The chooser's server calls: the contact plugin's methods ("contact.provider.serverOperation"), as the logged-in
 * user, and the rows they answer read into the chooser's beans.
 */
public class ChooseRequest {

    public static void call(Context context, String method, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        Map<String, String> data = new HashMap<>(params);
        data.put("method", method);
        ComponentRouter.getInstance().routePathWithData(context, "contact.provider.serverOperation", data, callback);
    }

    public static String optString(JsonObject row, String key, String absent) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? absent : value.getAsString();
    }

    public static UserBean user(JsonObject row) {
        UserBean user = new UserBean();
        user.userguid = optString(row, "userguid", "");
        user.displayname = optString(row, "displayname", "");
        user.title = optString(row, "title", "");
        user.ouguid = optString(row, "ouguid", "");
        user.ouname = optString(row, "ouname", "");
        return user;
    }

    /**
     * Puts the units and people of a reply into the unit; a unit whose reply says nothing of its children is asked
     * of the server when it is opened.
     */
    public static void fill(OUBean ou, JsonObject reply) {
        ou.oulist.clear();
        ou.userlist.clear();
        JsonArray ous = reply.getAsJsonArray("oulist");
        for (JsonElement e : ous == null ? new JsonArray() : ous) {
            JsonObject row = e.getAsJsonObject();
            OUBean sub = new OUBean();
            sub.ouguid = optString(row, "ouguid", "");
            sub.ouname = optString(row, "ouname", "");
            sub.haschildou = optString(row, "haschildou", "1");
            sub.haschilduser = optString(row, "haschilduser", "1");
            ou.oulist.add(sub);
        }
        JsonArray users = reply.getAsJsonArray("userlist");
        for (JsonElement e : users == null ? new JsonArray() : users) {
            ou.userlist.add(user(e.getAsJsonObject()));
        }
        ou.isNeedGetDataFromInterent = false;
    }
}
