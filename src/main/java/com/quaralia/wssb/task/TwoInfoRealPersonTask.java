/*
 * execute wraps authInfo in a one-field JsonObject and returns e.a's result for the name
 * twoInfoRealPerson. The endpoint is shared with IdentityVerifyApplyTask.
 */
package com.quaralia.wssb.task;

import com.quaralia.frame.core.i.a_2;
import com.quaralia.mobileoa.action.e;
import com.google.gson.JsonObject;

public class TwoInfoRealPersonTask extends a_2 {
    public String authInfo;

    @Override
    public Object execute() {
        JsonObject postJson = new JsonObject();
        postJson.addProperty("authInfo", authInfo);
        return e.a(postJson, "twoInfoRealPerson", "https://www.service-portal.example/portal-web/rest/qhappauthbyface");
    }
}
