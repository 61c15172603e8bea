// Stand-in for the eidlink NFC document-reading SDK (vendor SDK, cannot be had): read progress and outcome listener.
package com.eidlink.idocr.sdk.listener;

import com.eidlink.idocr.sdk.bean.EidlinkResult;

public abstract class OnGetResultListener {
    public void onStart() {
    }

    public void onApdu() {
    }

    public abstract void onFailed(int code, String msg, String detail);

    public abstract void onSuccess(EidlinkResult result);
}
