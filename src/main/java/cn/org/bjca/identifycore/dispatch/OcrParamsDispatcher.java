/*
 * Passes the OCR parameters straight to the callback's startNfcActivity, adding nothing else.
 */
package cn.org.bjca.identifycore.dispatch;

import cn.org.bjca.identifycore.callback.NfcCallback;
import cn.org.bjca.identifycore.params.OCRParams;

public class OcrParamsDispatcher {
    public static void dispatch(OCRParams ocrParams, NfcCallback nfcCallback) {
        nfcCallback.startNfcActivity(ocrParams);
    }
}
