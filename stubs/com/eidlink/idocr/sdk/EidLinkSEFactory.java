// Stand-in for the eidlink NFC document-reading SDK (vendor SDK, cannot be had): factory for the reader.
package com.eidlink.idocr.sdk;

import com.eidlink.idocr.sdk.bean.EidlinkInitParams;

public class EidLinkSEFactory {
    public static EidLinkSE getEidLinkSE(EidlinkInitParams params) {
        return new EidLinkSE(params);
    }
}
