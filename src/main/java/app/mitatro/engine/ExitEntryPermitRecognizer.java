/*
 * Reads seven EEP_ fields from one frame, with the engine's JSON string and extra info, into a
 * RecognitionResult holding the source bitmap. recognize loads the frame and lets only the
 * rectangle values 15, 7, 11 and 13 go on to recognition. It stops on a TR_FAIL card number state.
 * recognizeFast skips both checks. Both need a non-null number for a code-200 result, and each
 * return after a successful load frees the engine image first.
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

public class ExitEntryPermitRecognizer implements Recognizer {

    /**
     * Holds the latest call's outcome; it is reset to null on entry, so a rejected frame in
     * recognize leaves it null.
     */
    public RecognitionResult result = null;

    /**
     * Returns null on a load failure, a rejected rectangle value, a TR_FAIL card number state, a
     * status other than TR_OK or 400, or a null number.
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
        // milliseconds and the crop rectangle, such as a name ending in (10_20_300_200).jpg.
        if (scanParams.isHidden()) {
            String file = scanParams.getSourcePath() + "/" + System.currentTimeMillis() + "(" + cropRect.left + "_" + cropRect.top + "_" + cropRect.right + "_" + cropRect.bottom + ")" + ".jpg";
            engine.saveImage(file);
        }

        // The exact return value both sets the alignment line and gates recognition; 31, for
        // example, is not in the accepted set and returns null.
        int ret = engine.judgeBankExist(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        cameraView.setAlignmentLine(ret);
        FileLogger.info("finded ret:" + ret);
        if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {
            ResultCode retCode = engine.recognize();
            FileLogger.info("recStatus:"+retCode);
            // A 400 status returns code 400 at once, without reading any fields.
            if (retCode == ResultCode.ERR_HTTP_RECEIVE_400) {
                result = new RecognitionResult();
                result.getInfo().setCode(400);
                result.getInfo().setMessage("信息检验失败");
                engine.freeImage();
                return result;
            }
            // This runs before the TR_OK test, even when recognize did not succeed; only TR_FAIL
            // returns null here, and any other state continues.
            ResultCode numState = engine.getCardNumState();
            if (numState == ResultCode.TR_FAIL) {
                FileLogger.info("status check faild");
                engine.freeImage();
                return result;
            }
            if (retCode != null && retCode ==ResultCode.TR_OK) {

                OcrField numField = OcrField.EEP_NUM;
                String num = engine.getOcrField(numField);
                OcrField nameField = OcrField.EEP_NAME;
                String cname = engine.getOcrField(nameField);
                OcrField birthField = OcrField.EEP_BIRTH;
                String cBirth = engine.getOcrField(birthField);
                OcrField sexField = OcrField.EEP_SEX;
                String cSex = engine.getOcrField(sexField);
                OcrField periodField = OcrField.EEP_PERIOD;
                String cPeriod = engine.getOcrField(periodField);
                OcrField placeOfIssueField = OcrField.EEP_PLACE_ISSUE;
                String cPlace = engine.getOcrField(placeOfIssueField);
                OcrField machineCodeField = OcrField.EEP_MACHINE_RCODE;
                String cMachine = engine.getOcrField(machineCodeField);

                String jsonStr = engine.getOcrString();
                String extra = engine.getExtraInfo();
                // An empty number passes this null check and still produces a code-200 result.
                if (num != null) {
                    result = new RecognitionResult();
                    // The crop rectangle is recorded on every success on this path, regardless of
                    // isCompleted.
                    result.getInfo().setCropRect(new int[]{cropRect.left, cropRect.top, cropRect.right, cropRect.bottom});

                    result.getInfo().putField(numField,num);
                    result.getInfo().putField(nameField,cname);
                    result.getInfo().putField(birthField,cBirth);
                    result.getInfo().putField(sexField,cSex);
                    result.getInfo().putField(periodField,cPeriod);
                    result.getInfo().putField(placeOfIssueField,cPlace);
                    result.getInfo().putField(machineCodeField,cMachine);
                    result.getInfo().setJsonString(jsonStr);
                    result.getInfo().setExtraInfo(extra);

                    // The source frame itself is returned as the bitmap; no image is fetched from
                    // the engine.
                    result.setBitmap(bitmap);
                    result.getInfo().setCode(200);
                    result.getInfo().setMessage("识别完成");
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
            OcrField numField = OcrField.EEP_NUM;
            String num = engine.getOcrField(numField);
            OcrField nameField = OcrField.EEP_NAME;
            String cname = engine.getOcrField(nameField);
            OcrField birthField = OcrField.EEP_BIRTH;
            String cBirth = engine.getOcrField(birthField);
            OcrField sexField = OcrField.EEP_SEX;
            String cSex = engine.getOcrField(sexField);
            OcrField periodField = OcrField.EEP_PERIOD;
            String cPeriod = engine.getOcrField(periodField);
            OcrField placeOfIssueField = OcrField.EEP_PLACE_ISSUE;
            String cPlace = engine.getOcrField(placeOfIssueField);
            OcrField machineCodeField = OcrField.EEP_MACHINE_RCODE;
            String cMachine = engine.getOcrField(machineCodeField);

            String jsonStr = engine.getOcrString();
            String extra = engine.getExtraInfo();
            if(num != null){
                result = new RecognitionResult();

                result.getInfo().putField(numField,num);
                result.getInfo().putField(nameField,cname);
                result.getInfo().putField(birthField,cBirth);
                result.getInfo().putField(sexField,cSex);
                result.getInfo().putField(periodField,cPeriod);
                result.getInfo().putField(placeOfIssueField,cPlace);
                result.getInfo().putField(machineCodeField,cMachine);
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
