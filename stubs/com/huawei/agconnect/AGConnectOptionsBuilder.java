// Stand-in for Huawei's AppGallery Connect core (not served): the app's options from its agconnect-services.json asset.
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectOptionsBuilder {
    public AGConnectOptions build(Context context) {
        return new AGConnectOptions(context);
    }
}
