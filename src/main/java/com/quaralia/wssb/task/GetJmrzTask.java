/*
 * execute puts the card number, the name and two photo strings into a Gson JsonObject. It returns
 * e.a's result for that body, the name getJmrz and a fixed endpoint address; unset fields become
 * JSON null.
 */
package com.quaralia.wssb.task;

import com.quaralia.frame.core.i.a_2;
import com.quaralia.mobileoa.action.e;
import com.google.gson.JsonObject;

public class GetJmrzTask extends a_2 {

    public String cardId;

    public String name;
    public String currentPhoto;
    public String existPhoto;

    @Override
    public Object execute() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cardId", cardId);
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("currentPhoto", currentPhoto);
        jsonObject.addProperty("existPhoto", existPhoto);
        return e.a(jsonObject, "getJmrz","https://www.service-portal.example/portal-web/rest/qhJmrz");
    }
}
