/*
 * Requests one person's details from the contact provider through the component router and caches
 * the parsed bean. The cache is updated before the raw JSON is passed to the caller's callback, so
 * getPersonDetail inside onResponse already returns the new person. It stays null until the first
 * successful response.
 */
package com.frame.app.screen.main.contact.detail;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;

import java.util.HashMap;
import java.util.Map;

import app.callback.ResponseCallback;
import app.router.ComponentRouter;
import app.startup.AppContext;

/**
 * One person of the address book, asked of the contact provider ("getUserDetail") and kept until the next request.
 */
public class PersonDetailModel {

    private ContactPeopleDetailBean personDetail;

    public void requestPersonDetail(String userguid, String dwguid, String dimensionguid, final ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getUserDetail");
        // Null IDs are sent as empty strings, so all three keys are always in the map.
        params.put("userguid", userguid == null ? "" : userguid);
        params.put("dwguid", dwguid == null ? "" : dwguid);
        params.put("dimensionguid", dimensionguid == null ? "" : dimensionguid);
        ComponentRouter.getInstance().routePathWithData(AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                personDetail = new Gson().fromJson(data, ContactPeopleDetailBean.class);
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject data) {
                // Failures are passed on unchanged and leave the cached person as it was.
                callback.onFailure(errCode, errDesc, data);
            }
        });
    }

    public ContactPeopleDetailBean getPersonDetail() {
        return personDetail;
    }
}
