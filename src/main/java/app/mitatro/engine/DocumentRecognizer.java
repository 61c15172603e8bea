/*
 * Runs the card engine over one camera frame and returns the document text, the engine's JSON and
 * extra info, and a full image in a RecognitionResult. Both methods load the bitmap, may save it
 * to disk, call engine.recognize and read results back. Each return after a successful load calls
 * freeImage first. recognize first checks the crop rectangle with judgeBankExist and reports the
 * outcome to the camera view, while recognizeFast skips that check.
 */
package app.mitatro.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import app.mitatro.Recognizer;
import app.mitatro.ScanParams;
import camera.support.FileLogger;
import camera.support.RecognitionResult;
import com.evrozo.android.cameraview.CameraScanView;
import idcard.engine.IdCardEngine;
import idcard.engine.OcrField;
import idcard.engine.ResultCode;

public class DocumentRecognizer implements Recognizer {

    /**
     * Holds the latest call's outcome and is reset to null at the start of each call, so a
     * rejected frame leaves it null rather than holding an earlier frame's result.
     */
    public RecognitionResult result = null;

    /**
     * Returns null when loading fails, when the rectangle check rejects the frame, when
     * getCardNumState reports TR_FAIL, or when the status is neither 400 nor TR_OK.
     */
    @Override
    public RecognitionResult recognize(Bitmap bitmap, Rect cropRect,  CameraScanView cameraView, Context context, IdCardEngine engine, ScanParams scanParams){
        result = null;

        ResultCode status = engine.loadBitmap(bitmap);
        // 加载失败
        if (status == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }


        // In hidden mode the loaded frame is saved under the source path, named by the current
        // milliseconds plus the crop rectangle; a crop of (10,20,300,200) gives a name ending in
        // (10_20_300_200).jpg.
        if (scanParams.isHidden()) {
            String file = scanParams.getSourcePath() + "/" + System.currentTimeMillis() + "(" + cropRect.left + "_" + cropRect.top + "_" + cropRect.right + "_" + cropRect.bottom + ")" + ".jpg";
            engine.saveImage(file);
        }

        // Without preview the rectangle check below runs directly; with preview it runs only if a
        // first check passes the gate.
        boolean isRecognize = true;
        if (scanParams.isPreview()) {
            isRecognize = false;
            int ret = engine.judgeBankExist(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
            cameraView.setDetectTip(ret);
            FileLogger.info("detect ret:" + ret);

            // The gate needs all five low bits set: 31 and 63 pass, while 15 (binary 01111) fails
            // and leaves isRecognize false.
            if ((ret & 31) == 31) {
                isRecognize = true;
            }

            // The alignment line is reset to 0 here; when the gate passes, the second check below
            // sets it again from its own return value.
            cameraView.setAlignmentLine(0);
        }

        if (isRecognize) {
            // judgeBankExist runs again and its exact value decides whether recognition runs: only
            // 31, 15, 10, 11 and 14 go on, so a 63 that passed the preview gate stops here.
            int ret = engine.judgeBankExist(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
            cameraView.setAlignmentLine(ret);
            FileLogger.info("finded ret:" + ret);

            if (ret == 31 || ret == 15 || ret == 10 || ret == 11 || ret == 14) {

                ResultCode retCode = engine.recognize();
                FileLogger.info("recStatus:" + retCode);

                if (retCode == ResultCode.ERR_HTTP_RECEIVE_400) {
                    result = new RecognitionResult();
                    result.getInfo().setCode(400);
                    result.getInfo().setMessage("信息检验失败");
                    engine.freeImage();
                    return result;
                }

                // Only TR_FAIL aborts here and returns null; any other state goes on to the TR_OK
                // test.
                ResultCode numState = engine.getCardNumState();
                if (numState == ResultCode.TR_FAIL) {
                    FileLogger.info("status check faild");
                    engine.freeImage();
                    return result;
                }
                if (retCode != null && retCode == ResultCode.TR_OK) {
                    OcrField ocrField = OcrField.DOC_TEXT;
                    String docText = engine.getOcrField(ocrField);
                    String jsonStr = engine.getOcrString();
                    String extra = engine.getExtraInfo();
                    result = new RecognitionResult();
                    result.getInfo().putField(ocrField, docText);
                    result.getInfo().setJsonString(jsonStr);
                    result.getInfo().setExtraInfo(extra);

                    FileLogger.debug("Document crop");
                    OcrField field = OcrField.TR_FULL_IMAGE;
                    // The requested image type is stored on the TR_FULL_IMAGE constant before the
                    // getFieldImage call.
                    field.value = scanParams.imageType;
                    byte[] imageData = engine.getFieldImage(field);
                    int len = engine.getFieldImageSize();
                    // Decoding uses len from getFieldImageSize rather than the array length. A
                    // null decode falls back to the source frame, and a thrown exception is only
                    // printed, with code 200 still set.
                    if (len > 0 && imageData != null && imageData.length > 0) {
                        try {
                            Bitmap cropped = BitmapFactory.decodeByteArray(imageData, 0, len);
                            result.setBitmap(cropped);
                            if (result.getBitmap() == null) {
                                result.setBitmap(bitmap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        result.setBitmap(bitmap);
                    }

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
     * 200 or 0, and null only on a load failure.
     */
    @Override
    public RecognitionResult recognizeFast(Bitmap bitmap, Rect cropRect, CameraScanView cameraView, Context context, IdCardEngine engine, ScanParams scanParams) {
        result = null;
        ResultCode status = engine.loadBitmap(bitmap);
        // 加载失败
        if (status == ResultCode.TR_FAIL) {
            FileLogger.info( "engine load bitmap faild");
            return result;
        }


        if (scanParams.isHidden()) {
            String file = scanParams.getSourcePath() + "/" + System.currentTimeMillis() + ".jpg";
            engine.saveImage(file);
        }

        ResultCode retCode = engine.recognize();
        if (retCode == ResultCode.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfo().setCode(400);
            result.getInfo().setMessage("信息检验失败");
            engine.freeImage();
            return result;
        }
        if (retCode != null && retCode == ResultCode.TR_OK) {
            OcrField ocrField = OcrField.DOC_TEXT;
            String docText = engine.getOcrField(ocrField);
            String jsonStr = engine.getOcrString();
            String extra = engine.getExtraInfo();
            result = new RecognitionResult();
            result.getInfo().putField(ocrField, docText);
            result.getInfo().setJsonString(jsonStr);
            result.getInfo().setExtraInfo(extra);

            // The crop rectangle, as left, top, right, bottom, is attached only while scanParams
            // is not completed.
            if(!scanParams.isCompleted()){
                result.getInfo().setCropRect(new int[]{cropRect.left, cropRect.top, cropRect.right, cropRect.bottom});
            }
            FileLogger.debug("Document crop");
            OcrField field = OcrField.TR_FULL_IMAGE;
            field.value = scanParams.imageType;
            byte[] imageData = engine.getFieldImage(field);
            int len = engine.getFieldImageSize();
            if(len > 0 && imageData != null && imageData.length > 0){
                try {
                    Bitmap cropped = BitmapFactory.decodeByteArray(imageData, 0, len);

                    result.setBitmap(cropped);
                    if(result.getBitmap() == null){
                        result.setBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                result.setBitmap(bitmap);
            }

            result.getInfo().setCode(200);
            result.getInfo().setMessage("识别完成");
        }else{
            result = new RecognitionResult();
            result.getInfo().setCode(0);
            result.getInfo().setMessage("识别失败(识别状态错误)");
        }
        engine.freeImage();
        return result;
    }
}
