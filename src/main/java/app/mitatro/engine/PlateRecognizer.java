/*
 * Reads a vehicle plate number and colour from one camera frame using the shared engine sequence:
 * load, optional save, recognize, read fields, then free. recognize runs detection only to draw
 * the alignment lines and then always recognizes. It builds a result only when the card-number
 * state is TR_OK and the plate number is non-empty. recognizeFast skips detection and accepts any
 * non-null number. Past the load it always returns a result carrying a code.
 */
package app.mitatro.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import app.mitatro.Recognizer;
import app.mitatro.ScanParams;
import camera.support.FileLogger;
import camera.support.RecognitionResult;
import com.evrozo.android.cameraview.CameraScanView;
import idcard.engine.IdCardEngine;
import idcard.engine.OcrField;
import idcard.engine.ResultCode;

public class PlateRecognizer implements Recognizer {

    /**
     * Holds the last result and is reset on each call, so callers should keep the returned value.
     */
    public RecognitionResult result = null;

    @Override
    public RecognitionResult recognize(Bitmap bm, Rect findRect, CameraScanView scanView, Context context, IdCardEngine engine, ScanParams scan) {
        // Cleared so that early exits return null.
        result = null;
        // On TR_FAIL the method returns null without calling freeImage.
        ResultCode status = engine.loadBitmap(bm);
        if (status == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        if (scan.isHidden()) {
            engine.saveImage(scan.getSourcePath() + "/" + System.currentTimeMillis() + "(" + findRect.left + "_" + findRect.top + "_" + findRect.right + "_" + findRect.bottom + ").jpg");
        }
        // The detection code is only drawn and logged. Unlike the other recognizers it does not
        // gate recognition.
        int alignRet = engine.judgeBankExist(findRect.left, findRect.top, findRect.right, findRect.bottom);
        scanView.setAlignmentLine(alignRet);
        FileLogger.info("finded ret:" + alignRet);
        ResultCode recStatus = engine.recognize();
        FileLogger.info("recStatus:" + recStatus);
        // A 400 status gives a result with code 400 and no fields.
        if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfo().setCode(400);
            result.getInfo().setMessage("信息检验失败");
            engine.freeImage();
            return result;
        }
        if (recStatus != null && recStatus == ResultCode.TR_OK) {
            // The state must equal TR_OK here, so a null state also yields null. The other
            // recognizers reject only TR_FAIL.
            ResultCode cardStatus = engine.getCardNumState();
            if (cardStatus != null && cardStatus == ResultCode.TR_OK) {
                String ocr_num = engine.getOcrField(OcrField.LPR_NUM);
                String ocr_color = engine.getOcrField(OcrField.LPR_PLATECOLOR);
                String ocr_string = engine.getOcrString();
                String extraInfo = engine.getExtraInfo();
                // An empty plate number is rejected, so an empty string returns null.
                if (ocr_num != null && !"".equals(ocr_num)) {
                    result = new RecognitionResult();
                    result.getInfo().setRect(new int[]{findRect.left, findRect.top, findRect.right, findRect.bottom});
                    result.getInfo().setField(OcrField.LPR_NUM, ocr_num);
                    result.getInfo().setField(OcrField.LPR_PLATECOLOR, ocr_color);
                    result.getInfo().setOcrString(ocr_string);
                    result.getInfo().setExtraInfo(extraInfo);
                    result.setFullImage(bm);
                    result.getInfo().setCode(200);
                    result.getInfo().setMessage("识别完成");
                }
            }
        }

        // Runs on every path after the load.
        engine.freeImage();
        return result;
    }

    @Override
    public RecognitionResult recognizeFast(Bitmap bm, Rect findRect, CameraScanView scanView, Context context, IdCardEngine engine, ScanParams scan) {
        // Cleared so that only a load failure returns null.
        result = null;
        ResultCode status = engine.loadBitmap(bm);
        if (status == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        if (scan.isHidden()){
            engine.saveImage(scan.getSourcePath() + "/" + System.currentTimeMillis() + ".jpg");
        }
        // No detection runs and the scan view is untouched.
        ResultCode recStatus = engine.recognize();
        if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfo().setCode(400);
            result.getInfo().setMessage("信息检验失败");
            engine.freeImage();
            return result;
        }
        if (recStatus != null && recStatus == ResultCode.TR_OK) {
            String ocr_num = engine.getOcrField(OcrField.LPR_NUM);
            String ocr_color = engine.getOcrField(OcrField.LPR_PLATECOLOR);
            String ocr_string = engine.getOcrString();
            String extraInfo = engine.getExtraInfo();
            // Only null is rejected here, so an empty plate number still ends with code 200.
            if (ocr_num != null) {
                result = new RecognitionResult();
                result.getInfo().setField(OcrField.LPR_NUM, ocr_num);
                result.getInfo().setField(OcrField.LPR_PLATECOLOR, ocr_color);
                result.getInfo().setOcrString(ocr_string);
                result.getInfo().setExtraInfo(extraInfo);
                // The rectangle is stored only when the scan does not skip the check.
                if (!scan.isSkipCheck()){
                    result.getInfo().setRect(new int[]{findRect.left, findRect.top, findRect.right, findRect.bottom});
                }
                result.setFullImage(bm);
                result.getInfo().setCode(200);
                result.getInfo().setMessage("识别完成");
            } else {
                result = new RecognitionResult();
                result.getInfo().setCode(0);
                result.getInfo().setMessage("识别失败");
            }
        } else {
            // A status other than TR_OK or 400, null included, gives a code 0 result.
            result = new RecognitionResult();
            result.getInfo().setCode(0);
            result.getInfo().setMessage("识别失败");
        }
        engine.freeImage();
        return result;
    }

}
