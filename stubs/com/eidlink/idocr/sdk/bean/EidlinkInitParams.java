// Stand-in for the eidlink NFC document-reading SDK (vendor SDK and cloud service, cannot be had): init parameters.
package com.eidlink.idocr.sdk.bean;

import android.content.Context;

public class EidlinkInitParams {
    public final Context context;
    public final String appId;
    public final String host;
    public final int port;
    public final int envCode;

    public EidlinkInitParams(Context context, String appId, String host, int port, int envCode) {
        this.context = context;
        this.appId = appId;
        this.host = host;
        this.port = port;
        this.envCode = envCode;
    }
}
