/*
 * Runs general OCR on a camera frame, and reads the BQ_NUM field plus the OCR text and extra info
 * into a RecognitionResult. Before loading the bitmap, both methods pass the scan rect (as left,
 * top, width and height) and the bitmap size to the engine through setParam. The rest follows the
 * load, optional save, recognize, read and freeImage order of the other recognizers. recognize
 * returns null when no number is read, while recognizeFast returns a code 0 result instead.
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
import idcard.engine.ParamKey;
import idcard.engine.ResultCode;

public class DefaultRecognizer implements Recognizer {

    /**
     * Reset to null at the start of each call and returned on every path, so it holds the last
     * call's outcome.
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
        // 设置识别区域
        engine.setParam(ParamKey.T_SET_AREA_LEFT, rect.left);
        // Corners are converted to width and height; e.g. left 40, right 680, top 100, bottom 500
        // gives width 640 and height 400.
        engine.setParam(ParamKey.T_SET_AREA_WIDTH, rect.width());
        engine.setParam(ParamKey.T_SET_AREA_TOP, rect.top);
        engine.setParam(ParamKey.T_SET_AREA_HEIGHT, rect.height());
        // 设置图像大小
        engine.setParam(ParamKey.T_SET_BQ_WIDTH, bitmap.getWidth());
        engine.setParam(ParamKey.T_SET_BQ_HEIGHT, bitmap.getHeight());
        // On a load failure null is returned without calling freeImage.
        if (engine.loadBitmap(bitmap) == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        if (scanParams.isHidden()) {
            engine.saveImage(scanParams.getSourcePath() + "/" + System.currentTimeMillis() + "(" + rect.left + "_" + rect.top + "_" + rect.right + "_" + rect.bottom + ").jpg");
        }
        // No alignment check runs here; recognition always follows a successful load.
        ResultCode recStatus = engine.recognize();
        FileLogger.info("recStatus:" + recStatus);
        if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfo().setCode(400);
            result.getInfo().setMessage("信息检验失败");
            engine.freeImage();
            return result;
        }
        // Checked before recStatus, so a failed number state returns null whatever recognize
        // reported.
        if (engine.getCardNumState() == ResultCode.TR_FAIL)
        {
            FileLogger.info("status check faild");
            engine.freeImage();
            return result;
        }
        if (recStatus != null) {
            if (recStatus == ResultCode.TR_OK) {
                String bqNum = engine.getOcrField(OcrField.BQ_NUM);
                String ocrString = engine.getOcrString();
                String extraInfo = engine.getExtraInfo();
                // Only the number decides success; the OCR text and extra info are stored even
                // when null.
                if (bqNum != null) {
                    result = new RecognitionResult();
                    // The precise path always records the scan rect.
                    result.getInfo().setRect(new int[]{rect.left, rect.top, rect.right, rect.bottom});
                    result.getInfo().putField(OcrField.BQ_NUM, bqNum);
                    result.getInfo().setOcrText(ocrString);
                    result.getInfo().setExtraInfo(extraInfo);
                    result.setBitmap(bitmap);
                    result.getInfo().setCode(200);
                    result.getInfo().setMessage("识别完成");
                }
            }
        }
        // Shared cleanup for a non-OK or null status, a missing number and a successful read.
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
        // 设置识别区域
        engine.setParam(ParamKey.T_SET_AREA_LEFT, rect.left);
        // The fast path sends the same area and size parameters on every call before loading.
        engine.setParam(ParamKey.T_SET_AREA_WIDTH, rect.width());
        engine.setParam(ParamKey.T_SET_AREA_TOP, rect.top);
        engine.setParam(ParamKey.T_SET_AREA_HEIGHT, rect.height());
        // 设置图像大小
        engine.setParam(ParamKey.T_SET_BQ_WIDTH, bitmap.getWidth());
        engine.setParam(ParamKey.T_SET_BQ_HEIGHT, bitmap.getHeight());
        if (engine.loadBitmap(bitmap) == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        if (scanParams.isHidden()) {
            engine.saveImage(scanParams.getSourcePath() + "/" + System.currentTimeMillis() + ".jpg");
        }
        // Unlike recognize, no getCardNumState check follows, so only the status and the number
        // decide the outcome.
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
                String bqNum = engine.getOcrField(OcrField.BQ_NUM);
                String ocrString = engine.getOcrString();
                String extraInfo = engine.getExtraInfo();
                if (bqNum != null) {
                    result = new RecognitionResult();
                    result.getInfo().putField(OcrField.BQ_NUM, bqNum);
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
                    // A missing number, a non-OK status and a null status each give the same code
                    // 0 result.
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
        // Every path after a successful load frees the image, either here or at the 400 exit.
        engine.freeImage();
        return result;
    }
}
