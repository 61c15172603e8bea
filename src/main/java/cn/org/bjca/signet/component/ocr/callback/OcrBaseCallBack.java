package cn.org.bjca.signet.component.ocr.callback;

import java.util.Map;

/**
 * Where a capture screen hands its result: the recognised fields and images, ERR_CODE and ERR_MSG.
 */
public interface OcrBaseCallBack {
    void onOcrResult(Map<String, String> result);
}
