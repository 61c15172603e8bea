/*
 * execute copies bizcode, username, idnumber and returnurl into a Gson JsonObject under the same
 * key names. It returns e.a's result for the name qhalipayfacelogin and a fixed endpoint address.
 * Any field left unset is sent as JSON null.
 */
package com.quaralia.wssb.task;

import com.quaralia.frame.core.i.a_2;
import com.quaralia.mobileoa.action.e;
import com.google.gson.JsonObject;

public class QhGetVerifaceInfoTask extends a_2 {
    public String returnurl;
    public String bizcode;
    public String username;
    public String idnumber;

    @Override
    public Object execute() {
        JsonObject postJson = new JsonObject();
        postJson.addProperty("bizcode", bizcode);
        postJson.addProperty("username", username);
        postJson.addProperty("idnumber", idnumber);
        postJson.addProperty("returnurl", returnurl);
        return e.a(postJson, "qhalipayfacelogin", "https://www.service-portal.example/portal-web/rest/qhloginbyapp");

    }
}
