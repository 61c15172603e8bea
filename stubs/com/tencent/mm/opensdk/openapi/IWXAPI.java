// Stand-in for the WeChat open SDK API (vendor SDK, not served): sends requests to the WeChat app.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** @return whether the request was handed to the WeChat app */
    boolean sendReq(BaseReq req);
}
