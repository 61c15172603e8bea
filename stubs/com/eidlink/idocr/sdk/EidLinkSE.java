// Stand-in for the eidlink NFC document-reading SDK (vendor SDK and cloud service, cannot be had): the chip is
// authenticated through the vendor's service, which is not reachable here, so every read fails.
package com.eidlink.idocr.sdk;

import android.nfc.Tag;

import com.eidlink.idocr.sdk.bean.EidlinkInitParams;
import com.eidlink.idocr.sdk.listener.OnGetResultListener;

public class EidLinkSE {
    /** Failure code reported when the reading service cannot be used. */
    public static final int ERR_SERVICE_UNAVAILABLE = -90001;

    private final EidlinkInitParams params;

    EidLinkSE(EidlinkInitParams params) {
        this.params = params;
    }

    public void readTravel(Tag tag, String docNumber, String birthDate, String expiryDate, boolean useCache,
                           OnGetResultListener listener) {
        listener.onStart();
        listener.onFailed(ERR_SERVICE_UNAVAILABLE, "document reading service not available",
                "no connection to " + params.host);
    }
}
