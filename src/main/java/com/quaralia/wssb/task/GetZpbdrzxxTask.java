/*
 * execute puts cardId, name and photo into a Gson JsonObject and returns e.a's result for it, the
 * name getZpbdrzxx and a fixed endpoint address; unset fields become JSON null.
 */
package com.quaralia.wssb.task;

import com.quaralia.frame.core.i.a_2;
import com.quaralia.mobileoa.action.e;
import com.google.gson.JsonObject;

public class GetZpbdrzxxTask extends a_2 {

    public String cardId;

    public String name;
    public String photo;

    @Override
    public Object execute() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cardId", cardId);
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("photo", photo);
        return e.a(jsonObject, "getZpbdrzxx","https://www.service-portal.example/portal-web/rest/qhZpbdrzxx");
    }
}
