// Stand-in for the WeChat open SDK request base (vendor SDK, not served): a request handed to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
