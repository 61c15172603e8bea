// Stand-in for the eidlink NFC document-reading SDK (vendor SDK, cannot be had): a read result, keyed by request id.
package com.eidlink.idocr.sdk.bean;

public class EidlinkResult {
    public String reqId;
}
