/*
 * Reads a passport from one camera frame through the same engine sequence as the other
 * recognizers. recognize always runs detection, draws its code as alignment lines, and recognizes
 * only for a small set of codes. A result is built only when both the passport number and the name
 * were read. recognizeFast skips detection and, past the load, always returns a result carrying a
 * code. Both methods store the input bitmap as the full image, and neither sets a head photo or
 * card side.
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

public class PassportRecognizer implements Recognizer {

    /**
     * Holds the last result of either method and is reset at the start of every call, so keep the
     * returned reference rather than reading this field later.
     */
    public RecognitionResult result = null;

    @Override
    public RecognitionResult recognize(Bitmap bm, Rect findRect, CameraScanView scanView, Context context, IdCardEngine engine, ScanParams scan) {
        // Cleared first so that every early exit below returns null.
        result = null;
        // On TR_FAIL the method returns null without calling freeImage. Any other status, null
        // included, continues.
        ResultCode status = engine.loadBitmap(bm);
        if (status == ResultCode.TR_FAIL){
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        // In hidden mode the frame is saved as "<millis>(left_top_right_bottom).jpg" under the
        // source path.
        if (scan.isHidden()){
            engine.saveImage(scan.getSourcePath()+"/"+System.currentTimeMillis()+"("+findRect.left+"_"+findRect.top+"_"+findRect.right+"_"+findRect.bottom+").jpg");
        }
        // Detection runs in every mode, unlike the ID card recognizer's preview gate, and its code
        // is always drawn in the scan view.
        int alignRet = engine.judgeBankExist(findRect.left, findRect.top, findRect.right, findRect.bottom);
        scanView.setAlignmentLine(alignRet);
        FileLogger.info("finded ret:"+alignRet);
        // Only codes 15, 7, 11 and 13 lead to recognition. Code 31, which the ID card path
        // accepts, is rejected here, so such a frame frees the image and returns null.
        if (alignRet == 15 || alignRet == 7 || alignRet == 11 || alignRet == 13){
            ResultCode recStatus = engine.recognize();
            FileLogger.info("recStatus:"+recStatus);
            // A 400 status becomes a result with code 400 and no fields, which lets callers tell
            // it apart from a null miss.
            if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
                result = new RecognitionResult();
                result.getInfo().setCode(400);
                result.getInfo().setMessage("信息检验失败");
                engine.freeImage();
                return result;
            }
            // A TR_FAIL card-number state returns null even when recognition reported TR_OK.
            status = engine.getCardNumState();
            if (status == ResultCode.TR_FAIL){
                FileLogger.info("status check faild");
                engine.freeImage();
                return result;
            }
            // A status other than TR_OK leaves result null.
            if (recStatus != null && recStatus == ResultCode.TR_OK){
                String passno = engine.getOcrField(OcrField.PAS_PASNO);
                String ocr_name = engine.getOcrField(OcrField.PAS_NAME);
                String ocr_sex = engine.getOcrField(OcrField.PAS_SEX);
                String ocr_idcard = engine.getOcrField(OcrField.PAS_IDCARDNUM);
                String ocr_birth = engine.getOcrField(OcrField.PAS_BIRTH);
                String ocr_placebirth = engine.getOcrField(OcrField.PAS_PLACE_BIRTH);
                String ocr_dateissue = engine.getOcrField(OcrField.PAS_DATE_ISSUE);
                String ocr_dateexpiry = engine.getOcrField(OcrField.PAS_DATE_EXPIRY);
                String ocr_placeissue = engine.getOcrField(OcrField.PAS_PLACE_ISSUE);
                String ocr_nation = engine.getOcrField(OcrField.PAS_NATION_NAME);
                String ocr_machcode = engine.getOcrField(OcrField.PAS_MACHINE_RCODE);
                String ocr_string = engine.getOcrString();
                String extraInfo = engine.getExtraInfo();
                // Both the number and the name must be non-null. If either is missing the method
                // returns null, while every other field may be null and is passed through
                // unchecked.
                if (passno != null && ocr_name != null){
                    result = new RecognitionResult();
                    result.getInfo().setRect(new int[]{findRect.left, findRect.top, findRect.right, findRect.bottom});
                    result.getInfo().setField(OcrField.PAS_PASNO, passno);
                    result.getInfo().setField(OcrField.PAS_NAME, ocr_name);
                    result.getInfo().setField(OcrField.PAS_SEX, ocr_sex);
                    result.getInfo().setField(OcrField.PAS_IDCARDNUM, ocr_idcard);
                    result.getInfo().setField(OcrField.PAS_BIRTH, ocr_birth);
                    result.getInfo().setField(OcrField.PAS_PLACE_BIRTH, ocr_placebirth);
                    result.getInfo().setField(OcrField.PAS_DATE_ISSUE, ocr_dateissue);
                    result.getInfo().setField(OcrField.PAS_DATE_EXPIRY, ocr_dateexpiry);
                    result.getInfo().setField(OcrField.PAS_PLACE_ISSUE, ocr_placeissue);
                    result.getInfo().setField(OcrField.PAS_NATION_NAME, ocr_nation);
                    result.getInfo().setField(OcrField.PAS_MACHINE_RCODE, ocr_machcode);
                    result.getInfo().setOcrString(ocr_string);
                    result.getInfo().setExtraInfo(extraInfo);
                    // The full image is always the input frame, and no engine image is requested
                    // here.
                    result.setFullImage(bm);
                    result.getInfo().setCode(200);
                    result.getInfo().setMessage("识别完成");
                }
            }
        }

        // Runs on every path after the load, including those that return null.
        engine.freeImage();
        return result;
    }

    @Override
    public RecognitionResult recognizeFast(Bitmap bm, Rect findRect, CameraScanView scanView, Context context, IdCardEngine engine, ScanParams scan) {
        // Cleared so that only a load failure can still return null.
        result = null;
        ResultCode status = engine.loadBitmap(bm);
        if (status == ResultCode.TR_FAIL){
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        if (scan.isHidden()){
            engine.saveImage(scan.getSourcePath()+"/"+System.currentTimeMillis()+".jpg");
        }
        // Recognition runs without detection, and the scan view is never updated.
        ResultCode recStatus = engine.recognize();
        if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfo().setCode(400);
            result.getInfo().setMessage("信息检验失败");
            engine.freeImage();
            return result;
        }
        // There is no card-number state check on this path.
        if (recStatus != null && recStatus == ResultCode.TR_OK) {
            String passno = engine.getOcrField(OcrField.PAS_PASNO);
            String ocr_name = engine.getOcrField(OcrField.PAS_NAME);
            String ocr_sex = engine.getOcrField(OcrField.PAS_SEX);
            String ocr_idcard = engine.getOcrField(OcrField.PAS_IDCARDNUM);
            String ocr_birth = engine.getOcrField(OcrField.PAS_BIRTH);
            String ocr_placebirth = engine.getOcrField(OcrField.PAS_PLACE_BIRTH);
            String ocr_dateissue = engine.getOcrField(OcrField.PAS_DATE_ISSUE);
            String ocr_dateexpiry = engine.getOcrField(OcrField.PAS_DATE_EXPIRY);
            String ocr_placeissue = engine.getOcrField(OcrField.PAS_PLACE_ISSUE);
            String ocr_nation = engine.getOcrField(OcrField.PAS_NATION_NAME);
            String ocr_machcode = engine.getOcrField(OcrField.PAS_MACHINE_RCODE);
            String ocr_string = engine.getOcrString();
            String extraInfo = engine.getExtraInfo();
            // The success rule is the same as in recognize: the number and the name are both
            // required.
            if (passno != null && ocr_name != null){
                result = new RecognitionResult();
                result.getInfo().setField(OcrField.PAS_PASNO, passno);
                result.getInfo().setField(OcrField.PAS_NAME, ocr_name);
                result.getInfo().setField(OcrField.PAS_SEX, ocr_sex);
                result.getInfo().setField(OcrField.PAS_IDCARDNUM, ocr_idcard);
                result.getInfo().setField(OcrField.PAS_BIRTH, ocr_birth);
                result.getInfo().setField(OcrField.PAS_PLACE_BIRTH, ocr_placebirth);
                result.getInfo().setField(OcrField.PAS_DATE_ISSUE, ocr_dateissue);
                result.getInfo().setField(OcrField.PAS_DATE_EXPIRY, ocr_dateexpiry);
                result.getInfo().setField(OcrField.PAS_PLACE_ISSUE, ocr_placeissue);
                result.getInfo().setField(OcrField.PAS_NATION_NAME, ocr_nation);
                result.getInfo().setField(OcrField.PAS_MACHINE_RCODE, ocr_machcode);
                result.getInfo().setOcrString(ocr_string);
                result.getInfo().setExtraInfo(extraInfo);
                // The rectangle is stored only when the scan does not skip the check.
                if (!scan.isSkipCheck()){
                    result.getInfo().setRect(new int[]{findRect.left, findRect.top, findRect.right, findRect.bottom});
                }
                result.setFullImage(bm);
                result.getInfo().setCode(200);
                result.getInfo().setMessage("识别完成");
            }else{
                result = new RecognitionResult();
                result.getInfo().setCode(0);
                result.getInfo().setMessage("识别失败");
            }
        }else{
            // A status other than TR_OK or 400, null included, also yields code 0.
            result = new RecognitionResult();
            result.getInfo().setCode(0);
            result.getInfo().setMessage("识别失败");
        }
        engine.freeImage();
        return result;
    }

}
