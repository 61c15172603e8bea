/*
 * Reads ten DL_ fields from one frame, together with the engine's JSON string and extra info, into
 * a RecognitionResult that carries the source bitmap. recognize loads the frame, checks the crop
 * rectangle with judgeBankExist and reports the value to the camera view. It then recognizes and
 * requires both a TR_OK card number state and a non-empty number. recognizeFast skips the
 * rectangle and state checks and accepts any non-null number. Each return after a successful load
 * frees the engine image first.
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

public class DrivingLicenseRecognizer implements Recognizer {

    /**
     * Holds the latest call's outcome and is reset to null on entry, so every rejected frame in
     * recognize leaves it null.
     */
    public RecognitionResult result = null;

    /**
     * Returns null on a load failure, a rejected rectangle value, a status other than TR_OK or
     * 400, a card number state other than TR_OK, or a null or empty number.
     */
    @Override
    public RecognitionResult recognize(Bitmap bitmap, Rect cropRect,  CameraScanView cameraView, Context context, IdCardEngine engine, ScanParams scanParams){
        result = null;
        ResultCode status = engine.loadBitmap(bitmap);
        // 加载失败
        if (status == ResultCode.TR_FAIL) {
            FileLogger.info( "engine load bitmap faild");
            return result;
        }
        // In hidden mode the frame is saved under the source path, named by the current
        // milliseconds and the crop rectangle, e.g. a name ending in (10_20_300_200).jpg for that
        // rectangle.
        if (scanParams.isHidden()) {
            String file = scanParams.getSourcePath() + "/" + System.currentTimeMillis() + "(" + cropRect.left + "_" + cropRect.top + "_" + cropRect.right + "_" + cropRect.bottom + ")" + ".jpg";
            engine.saveImage(file);
        }

        // This single check both sets the alignment line and decides, by exact value, whether
        // recognition runs.
        int ret = engine.judgeBankExist(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        cameraView.setAlignmentLine(ret);
        FileLogger.info("finded ret:" + ret);
        // Only 15, 7, 11 and 13 go on, so a value of 31, or 0, skips recognition and returns null.
        if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {
            ResultCode retCode = engine.recognize();
            FileLogger.info("recStatus:"+retCode);
            // A 400 status returns a result with code 400 at once, without reading any fields.
            if (retCode == ResultCode.ERR_HTTP_RECEIVE_400) {
                result = new RecognitionResult();
                result.getInfo().setCode(400);
                result.getInfo().setMessage("信息检验失败");
                engine.freeImage();
                return result;
            }
            if (retCode != null && retCode == ResultCode.TR_OK) {
                ResultCode numState = engine.getCardNumState();
                // The state must be exactly TR_OK; null or any other state skips the result and
                // returns null.
                if (numState != null && numState == ResultCode.TR_OK){
                    // All ten fields are read before the number is tested, so the engine is
                    // queried even when the frame is then rejected.
                    OcrField numField = OcrField.DL_NUM;
                    String num = engine.getOcrField(numField);
                    OcrField nameField = OcrField.DL_NAME;
                    String cname = engine.getOcrField(nameField);
                    OcrField sexField = OcrField.DL_SEX;
                    String cSex = engine.getOcrField(sexField);
                    OcrField countryField = OcrField.DL_COUNTRY;
                    String cNation = engine.getOcrField(countryField);
                    OcrField addressField = OcrField.DL_ADDRESS;
                    String cAddress = engine.getOcrField(addressField);
                    OcrField birthdayField = OcrField.DL_BIRTHDAY;
                    String cBirthday = engine.getOcrField(birthdayField);
                    OcrField issueDateField = OcrField.DL_ISSUE_DATE;
                    String cIssueDate = engine.getOcrField(issueDateField);
                    OcrField classField = OcrField.DL_CLASS;
                    String cClass = engine.getOcrField(classField);
                    OcrField validFromField = OcrField.DL_VALIDFROM;
                    String cValidFrom = engine.getOcrField(validFromField);
                    OcrField validToField = OcrField.DL_VALIDFOR;
                    String cValidTo = engine.getOcrField(validToField);


                    String jsonStr = engine.getOcrString();
                    String extra = engine.getExtraInfo();
                    // The number must be non-null and non-empty; an empty string leaves result
                    // null.
                    if (num != null && !"".equals(num)) {
                        result = new RecognitionResult();
                        // On this path the crop rectangle is recorded on every success, whatever
                        // isCompleted says.
                        result.getInfo().setCropRect(new int[]{cropRect.left, cropRect.top, cropRect.right, cropRect.bottom});

                        result.getInfo().putField(numField,num);
                        result.getInfo().putField(nameField,cname);
                        result.getInfo().putField(sexField,cSex);
                        result.getInfo().putField(countryField,cNation);
                        result.getInfo().putField(addressField,cAddress);
                        result.getInfo().putField(birthdayField,cBirthday);
                        result.getInfo().putField(issueDateField,cIssueDate);
                        result.getInfo().putField(classField,cClass);
                        result.getInfo().putField(validFromField,cValidFrom);
                        result.getInfo().putField(validToField,cValidTo);
                        result.getInfo().setJsonString(jsonStr);
                        result.getInfo().setExtraInfo(extra);

                        // The source frame itself is returned as the bitmap; no image is fetched
                        // from the engine.
                        result.setBitmap(bitmap);
                        result.getInfo().setCode(200);
                        result.getInfo().setMessage("识别完成");
                    }
                }
            }
        }
        engine.freeImage();
        return result;
    }

    /**
     * Skips the rectangle and card number state checks; once loading succeeds it returns code 400,
     * 200 or 0, never null.
     */
    @Override
    public RecognitionResult recognizeFast(Bitmap bitmap, Rect cropRect,  CameraScanView cameraView, Context context, IdCardEngine engine, ScanParams scanParams){
        result = null;
        ResultCode status = engine.loadBitmap(bitmap);
        // 加载失败
        if (status == ResultCode.TR_FAIL) {
            FileLogger.info( "engine load bitmap faild");
            return result;
        }
        if (scanParams.isHidden()) {
            // The saved file name here holds only the milliseconds, without the crop rectangle.
            String file = scanParams.getSourcePath() + "/" + System.currentTimeMillis() + ".jpg";
            engine.saveImage(file);
        }

        ResultCode retCode = engine.recognize();

        if(retCode ==ResultCode.ERR_HTTP_RECEIVE_400){
            result = new RecognitionResult();
            result.getInfo().setCode(400);
            result.getInfo().setMessage("信息检验失败");
            engine.freeImage();
            return result;
        }
        if(retCode != null && retCode ==ResultCode.TR_OK){
            OcrField numField = OcrField.DL_NUM;
            String num = engine.getOcrField(numField);
            OcrField nameField = OcrField.DL_NAME;
            String cname = engine.getOcrField(nameField);
            OcrField sexField = OcrField.DL_SEX;
            String cSex = engine.getOcrField(sexField);
            OcrField countryField = OcrField.DL_COUNTRY;
            String cNation = engine.getOcrField(countryField);
            OcrField addressField = OcrField.DL_ADDRESS;
            String cAddress = engine.getOcrField(addressField);
            OcrField birthdayField = OcrField.DL_BIRTHDAY;
            String cBirthday = engine.getOcrField(birthdayField);
            OcrField issueDateField = OcrField.DL_ISSUE_DATE;
            String cIssueDate = engine.getOcrField(issueDateField);
            OcrField classField = OcrField.DL_CLASS;
            String cClass = engine.getOcrField(classField);
            OcrField validFromField = OcrField.DL_VALIDFROM;
            String cValidFrom = engine.getOcrField(validFromField);
            OcrField validToField = OcrField.DL_VALIDFOR;
            String cValidTo = engine.getOcrField(validToField);

            String jsonStr = engine.getOcrString();
            String extra = engine.getExtraInfo();
            // Only null counts as missing here, so an empty number still yields code 200, unlike
            // recognize.
            if(num != null){
                result = new RecognitionResult();

                result.getInfo().putField(numField,num);
                result.getInfo().putField(nameField,cname);
                result.getInfo().putField(sexField,cSex);
                result.getInfo().putField(countryField,cNation);
                result.getInfo().putField(addressField,cAddress);
                result.getInfo().putField(birthdayField,cBirthday);
                result.getInfo().putField(issueDateField,cIssueDate);
                result.getInfo().putField(classField,cClass);
                result.getInfo().putField(validFromField,cValidFrom);
                result.getInfo().putField(validToField,cValidTo);
                result.getInfo().setJsonString(jsonStr);
                result.getInfo().setExtraInfo(extra);

                // The crop rectangle is attached only while scanParams is not completed.
                if(!scanParams.isCompleted()){
                    result.getInfo().setCropRect(new int[]{cropRect.left, cropRect.top, cropRect.right, cropRect.bottom});
                }

                result.setBitmap(bitmap);

                result.getInfo().setCode(200);
                result.getInfo().setMessage("识别完成");
            }else{
                result = new RecognitionResult();
                result.getInfo().setCode(0);
                result.getInfo().setMessage("识别失败");
            }
        }else{
            // A null status, or any status besides TR_OK and 400, ends here with code 0 instead of
            // null.
            result = new RecognitionResult();
            result.getInfo().setCode(0);
            result.getInfo().setMessage("识别失败");
        }
        engine.freeImage();
        return result;
    }
}
