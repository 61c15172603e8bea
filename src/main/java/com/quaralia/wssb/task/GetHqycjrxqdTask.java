/*
 * execute packs personName and personId into a Gson JsonObject and returns whatever e.a gives for
 * that body, the name getHqycjrxqd and a fixed endpoint address.
 */
package com.quaralia.wssb.task;

import com.quaralia.frame.core.i.a_2;
import com.quaralia.mobileoa.action.e;
import com.google.gson.JsonObject;

public class GetHqycjrxqdTask extends a_2 {
    /**
     * Unset, this and personName are added as JSON null.
     */
    public String personId;
    public String personName;

    @Override
    public Object execute() {
        JsonObject postJson = new JsonObject();
        postJson.addProperty("personName", personName);
        postJson.addProperty("personId", personId);
        return e.a(postJson, "getHqycjrxqd", "https://www.service-portal.example/portal-web/rest/qhHqycjrxqd");

    }
}
