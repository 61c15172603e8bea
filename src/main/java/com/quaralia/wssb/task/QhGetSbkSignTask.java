/*
 * execute builds a JsonObject with UserGuid, Username and Idnumber and returns e.a's result for
 * the name gettoken and a fixed endpoint address.
 */
package com.quaralia.wssb.task;

import com.quaralia.frame.core.i.a_2;
import com.quaralia.mobileoa.action.e;
import com.google.gson.JsonObject;

public class QhGetSbkSignTask extends a_2 {
    public String Username;
    public String Idnumber;

    @Override
    public Object execute() {
        JsonObject postJson = new JsonObject();
        // Unlike the other two keys, UserGuid comes from a_2.b in com.quaralia.frame.core.c.a
        // called with MOA_KEY_UserGuid, not from a field.
        postJson.addProperty("UserGuid", com.quaralia.frame.core.c.a.a_2.b("MOA_KEY_UserGuid"));
        postJson.addProperty("Username", Username);
        postJson.addProperty("Idnumber", Idnumber);
        return e.a(postJson, "gettoken", "https://www.service-portal.example/portal-web-dj/rest/qhdzsbk/");
    }
}
