/*
 * Forwards the card side, OCR parameters and popup flag unchanged to the callback's
 * startOcrActivity, adding no logic of its own.
 */
package cn.org.bjca.identifycore.dispatch;

import cn.org.bjca.identifycore.callback.OcrCallback;
import cn.org.bjca.identifycore.enums.CtidIDCardSide;
import cn.org.bjca.identifycore.params.OCRParams;

public class IdCardSideDispatcher {
    public static void dispatch(CtidIDCardSide side, OCRParams mOCRParams,boolean showPopup, OcrCallback ocrCallback) {
        ocrCallback.startOcrActivity(side, mOCRParams,showPopup);
    }
}
