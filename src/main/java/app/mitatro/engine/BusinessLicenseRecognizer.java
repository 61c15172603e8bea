/*
 * Reads a business licence from a camera frame with the OCR engine, and collects nine licence
 * fields, the raw OCR text and the extra info into a RecognitionResult. The flow matches the bank
 * card recognizer: load the bitmap, optionally save it, recognize, read the fields, and free the
 * engine image before returning. recognize makes recognition depend on the code that
 * judgeBankExist returns for the scan rect, and it returns null when nothing usable is read.
 * recognizeFast recognizes directly and reports failure as a code 0 result. No field image is
 * decoded here.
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

public class BusinessLicenseRecognizer implements Recognizer {

    /**
     * Overwritten by each call and returned on every path, so it always matches the last returned
     * value.
     */
    public RecognitionResult result = null;

    /**
     * 识别处理.适合精识别
     *
     * @param bitmap               Bitmap
     * @param rect                 Rect
     * @param cameraScanView       CameraScanView
     * @param context              Context
     * @param engine               IdCardEngine
     * @param scanParams           ScanParams
     * @return RecognitionResult
     */
    @Override
    public RecognitionResult recognize(Bitmap bitmap, Rect rect, CameraScanView cameraScanView, Context context, IdCardEngine engine, ScanParams scanParams) {
        result = null;
        // A load failure returns null before the engine holds an image, so freeImage is skipped on
        // this path.
        if (engine.loadBitmap(bitmap) == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        if (scanParams.isHidden()) {
            // The saved name combines milliseconds and rect corners; e.g. rect (0,50,720,400)
            // gives <millis>(0_50_720_400).jpg under the source path.
            engine.saveImage(scanParams.getSourcePath() + "/" + System.currentTimeMillis() + "(" + rect.left + "_" + rect.top + "_" + rect.right + "_" + rect.bottom + ").jpg");
        }
        // The same judgeBankExist check used for bank cards decides whether this frame is
        // recognized, and its code also drives the view's alignment line.
        int res = engine.judgeBankExist(rect.left, rect.top, rect.right, rect.bottom);
        cameraScanView.setAlignmentLine(res);
        FileLogger.info("finded ret:" + res);
        // Four codes are accepted here, fewer than in the bank card recognizer; any other code
        // ends in freeImage and a null return.
        if (res == 15 || res == 7 || res == 11 || res == 13) {
            ResultCode recStatus = engine.recognize();
            FileLogger.info("recStatus:" + recStatus);
            // A 400 status becomes a code 400 result and frees the image immediately, bypassing
            // the field reads.
            if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
                result = new RecognitionResult();
                result.getInfo().setCode(400);
                result.getInfo().setMessage("信息检验失败");
                engine.freeImage();
                return result;
            }
            // Checked before recStatus, so a failed state returns null even when recognize
            // succeeded.
            if (engine.getCardNumState() == ResultCode.TR_FAIL)
            {
                FileLogger.info("status check faild");
                engine.freeImage();
                return result;
            }
            if (recStatus != null ) {
                if (recStatus == ResultCode.TR_OK) {
                    String code = engine.getOcrField(OcrField.BLIC_CODE);
                    String name = engine.getOcrField(OcrField.BLIC_NAME);
                    String type = engine.getOcrField(OcrField.BLIC_TYPE);
                    String addr = engine.getOcrField(OcrField.BLIC_ADDR);
                    String person = engine.getOcrField(OcrField.BLIC_PERSON);
                    String captial = engine.getOcrField(OcrField.BLIC_CAPTIAL);
                    String date = engine.getOcrField(OcrField.BLIC_DATE);
                    String period = engine.getOcrField(OcrField.BLIC_PERIOD);
                    String issue = engine.getOcrField(OcrField.BLIC_ISSUE);
                    // The OCR text comes straight from getOcrString rather than being assembled
                    // from the fields.
                    String ocrString = engine.getOcrString();
                    String extraInfo = engine.getExtraInfo();
                    // A result is built when either the code or the name was read. If both are
                    // null the method returns null, and the remaining fields may still be null
                    // inside the result.
                    if (code != null || name != null) {
                        result = new RecognitionResult();
                        // The precise path always records the scan rect in the result.
                        result.getInfo().setRect(new int[]{rect.left, rect.top, rect.right, rect.bottom});
                        result.getInfo().putField(OcrField.BLIC_CODE, code);
                        result.getInfo().putField(OcrField.BLIC_NAME, name);
                        result.getInfo().putField(OcrField.BLIC_TYPE, type);
                        result.getInfo().putField(OcrField.BLIC_ADDR, addr);
                        result.getInfo().putField(OcrField.BLIC_PERSON, person);
                        result.getInfo().putField(OcrField.BLIC_CAPTIAL, captial);
                        result.getInfo().putField(OcrField.BLIC_DATE, date);
                        result.getInfo().putField(OcrField.BLIC_PERIOD, period);
                        result.getInfo().putField(OcrField.BLIC_ISSUE, issue);
                        result.getInfo().setOcrText(ocrString);
                        result.getInfo().setExtraInfo(extraInfo);
                        result.setBitmap(bitmap);
                        result.getInfo().setCode(200);
                        result.getInfo().setMessage("识别完成");
                    }
                }
            }
        }
        // Shared cleanup for an unaccepted code, a non-OK status and a successful read.
        engine.freeImage();
        return result;
    }



    /**
     * 识别处理.适合速度识别
     *
     * @param bitmap               Bitmap
     * @param rect                 Rect
     * @param cameraScanView       CameraScanView
     * @param context              Context
     * @param engine               IdCardEngine
     * @param scanParams           ScanParams
     * @return RecognitionResult
     */
    @Override
    public RecognitionResult recognizeFast(Bitmap bitmap, Rect rect, CameraScanView cameraScanView, Context context, IdCardEngine engine, ScanParams scanParams) {
        result = null;
        if (engine.loadBitmap(bitmap) == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        if (scanParams.isHidden()) {
            // The fast path names the saved frame by milliseconds alone.
            engine.saveImage(scanParams.getSourcePath() + "/" + System.currentTimeMillis() + ".jpg");
        }
        // No alignment or number-state check comes before or after recognize in the fast path.
        ResultCode recStatus = engine.recognize();
        if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfo().setCode(400);
            result.getInfo().setMessage("信息检验失败");
            engine.freeImage();
            return result;
        }
        if (recStatus != null) {
            if (recStatus == ResultCode.TR_OK) {
                String code = engine.getOcrField(OcrField.BLIC_CODE);
                String name = engine.getOcrField(OcrField.BLIC_NAME);
                String type = engine.getOcrField(OcrField.BLIC_TYPE);
                String addr = engine.getOcrField(OcrField.BLIC_ADDR);
                String person = engine.getOcrField(OcrField.BLIC_PERSON);
                String captial = engine.getOcrField(OcrField.BLIC_CAPTIAL);
                String date = engine.getOcrField(OcrField.BLIC_DATE);
                String period = engine.getOcrField(OcrField.BLIC_PERIOD);
                String issue = engine.getOcrField(OcrField.BLIC_ISSUE);
                String ocrString = engine.getOcrString();
                String extraInfo = engine.getExtraInfo();
                // The code-or-name rule matches the precise path, but failure here yields a code 0
                // result instead of null.
                if (code != null || name != null) {
                    result = new RecognitionResult();
                    result.getInfo().putField(OcrField.BLIC_CODE, code);
                    result.getInfo().putField(OcrField.BLIC_NAME, name);
                    result.getInfo().putField(OcrField.BLIC_TYPE, type);
                    result.getInfo().putField(OcrField.BLIC_ADDR, addr);
                    result.getInfo().putField(OcrField.BLIC_PERSON, person);
                    result.getInfo().putField(OcrField.BLIC_CAPTIAL, captial);
                    result.getInfo().putField(OcrField.BLIC_DATE, date);
                    result.getInfo().putField(OcrField.BLIC_PERIOD, period);
                    result.getInfo().putField(OcrField.BLIC_ISSUE, issue);
                    result.getInfo().setOcrText(ocrString);
                    result.getInfo().setExtraInfo(extraInfo);
                    // The rect is attached only while the scan is not completed.
                    if (!scanParams.isCompleted()) {
                        result.getInfo().setRect(new int[]{rect.left, rect.top, rect.right, rect.bottom});
                    }
                    result.setBitmap(bitmap);
                    result.getInfo().setCode(200);
                    result.getInfo().setMessage("识别完成");
                } else {
                    // Each failure branch builds the same code 0 result, so a loaded frame never
                    // yields null here.
                    result = new RecognitionResult();
                    result.getInfo().setCode(0);
                    result.getInfo().setMessage("识别失败");
                }
            } else {
                result = new RecognitionResult();
                result.getInfo().setCode(0);
                result.getInfo().setMessage("识别失败");
            }
        } else {
            result = new RecognitionResult();
            result.getInfo().setCode(0);
            result.getInfo().setMessage("识别失败");
        }
        // Reached by every path after a successful load except the 400 exit, which frees earlier.
        engine.freeImage();
        return result;
    }
}
