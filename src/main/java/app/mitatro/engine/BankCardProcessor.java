/*
 * Reads a bank card from one camera frame through the shared IdCardEngine and packs the recognized
 * fields into a RecognitionResult. Both entry points run the same steps in order: load the bitmap,
 * optionally save the image, recognize, read the fields, then free the engine's image. recognize
 * first checks the frame against the scan rectangle and recognizes only on one of four accepted
 * values; it returns null on every failure except an engine 400. recognizeFast skips that check
 * and reports a failed read as a result with code 0.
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

/**
 * 银行卡扫描识别
 */
public class BankCardProcessor implements Recognizer {
    /**
     * Reset to null at the start of each call and then set to whatever that call returns, so after
     * a call it equals the return value, null included.
     */
    public RecognitionResult result = null;
    @Override
    public RecognitionResult recognize(Bitmap bitmap, Rect rect, CameraScanView scanView, Context ctx, IdCardEngine engine, ScanParams scanParams) {
        result = null;
        // A TR_FAIL load returns null at once; on this path there is no saveImage, no recognition
        // and no freeImage.
        ResultCode loadCode = engine.loadBitmap(bitmap);
        if (loadCode == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        // When isHidden() is true, the loaded frame is saved under the source path, named by the
        // current millis and the rect edges: a rect with left 10, top 20, right 300, bottom 200
        // gives <millis>(10_20_300_200).jpg.
        if (scanParams.isHidden()) {
            engine.saveImage(scanParams.getSourcePath() + "/" + System.currentTimeMillis() + "(" + rect.left + "_" + rect.top + "_" + rect.right + "_" + rect.bottom + ").jpg");
        }
        // Only the values 15, 7, 11 and 13 go on to recognition; any other value skips to
        // freeImage and returns null.
        int ret = engine.judgeBankExist(rect.left, rect.top, rect.right, rect.bottom);
        // The view gets the value before it is tested, so it is updated on every loaded frame,
        // including frames that go no further.
        scanView.setAlignmentLine(ret);
        FileLogger.info("finded ret:" + ret);
        //匹配到接边、朝向
        if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {
            ResultCode recStatus = engine.recognize();
            FileLogger.info("recStatus:" + recStatus);
            // An engine 400 is the only failure in this method that yields a non-null result, with
            // code 400. The image is freed here because the early return skips the cleanup at the
            // end.
            if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
                result = new RecognitionResult();
                result.getInfo().setCode(400);
                result.getInfo().setMessage("信息检验失败");
                engine.freeImage();
                return result;
            }
            // The card-number state is read after recognize and is checked even when recStatus is
            // not TR_OK. TR_FAIL returns null; any other state falls through.
            ResultCode numState = engine.getCardNumState();
            if (numState == ResultCode.TR_FAIL) {
                FileLogger.info("status check faild");
                engine.freeImage();
                return result;
            }
            // Any other status, null included, leaves result null.
            if (recStatus != null && recStatus == ResultCode.TR_OK) {
                //姓名
                String name = engine.getOcrField(OcrField.SSC_NAME);
                //卡号
                String num = engine.getOcrField(OcrField.SSC_NUM);
                // All five fields and both strings are read before the presence check, while the
                // image is still loaded.
                String shortnum = engine.getOcrField(OcrField.SSC_SHORTNUM);
                String period = engine.getOcrField(OcrField.SSC_PERIOD);
                String bankNum = engine.getOcrField(OcrField.SSC_BANKNUM);
                String OcrString = engine.getOcrString();
                String extraInfo = engine.getExtraInfo();
                // A result is built when the number or the name is non-null, and an empty string
                // counts as present. With both null the method returns null.
                if (num != null || name != null) {
                    result = new RecognitionResult();
                    // The rect is stored as left, top, right, bottom, so a rect (10, 20, 300, 200)
                    // becomes [10, 20, 300, 200].
                    int[] position = new int[4];
                    position[0] = rect.left;
                    position[1] = rect.top;
                    position[2] = rect.right;
                    position[3] = rect.bottom;
                    result.getInfo().setRect(position);
                    result.getInfo().setField(OcrField.SSC_NAME, name);
                    result.getInfo().setField(OcrField.SSC_NUM, num);
                    result.getInfo().setField(OcrField.SSC_SHORTNUM, shortnum);
                    result.getInfo().setField(OcrField.SSC_PERIOD, period);
                    result.getInfo().setField(OcrField.SSC_BANKNUM, bankNum);
                    result.getInfo().setOcrString(OcrString);
                    result.getInfo().setExtraInfo(extraInfo);
                    result.setBitmap(bitmap);
                    result.getInfo().setCode(200);
                    result.getInfo().setMessage("识别完成");
                }
            }
        }
        // freeImage is the last engine call on every path after a successful load.
        engine.freeImage();
        return result;
    }

    @Override
    public RecognitionResult recognizeFast(Bitmap bitmap, Rect rect, CameraScanView scanView, Context ctx, IdCardEngine engine, ScanParams scanParams) {
        // Same load, save and read steps as recognize, but there is no alignment check and no
        // card-number state check.
        result = null;
        ResultCode loadCode = engine.loadBitmap(bitmap);
        if (loadCode == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        if (scanParams.isHidden()) {
            // Unlike recognize, the saved file name carries no rect edges.
            engine.saveImage(scanParams.getSourcePath() + "/" + System.currentTimeMillis() + ".jpg");
        }
        ResultCode recStatus = engine.recognize();
        //服务器接口错误
        if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfo().setCode(400);
            result.getInfo().setMessage("信息检验失败");
            engine.freeImage();
            return result;
        }

        // Here any status other than TR_OK, null included, gives a code 0 result instead of null.
        // A null return from this method therefore means the bitmap failed to load.
        if (recStatus != null && recStatus == ResultCode.TR_OK) {
            //姓名
            String name = engine.getOcrField(OcrField.SSC_NAME);
            //卡号
            String num = engine.getOcrField(OcrField.SSC_NUM);
            String shortnum = engine.getOcrField(OcrField.SSC_SHORTNUM);
            String period = engine.getOcrField(OcrField.SSC_PERIOD);
            String bankNum = engine.getOcrField(OcrField.SSC_BANKNUM);
            String OcrString = engine.getOcrString();
            String extraInfo = engine.getExtraInfo();
            // Both number and name null counts as a failed read and gives code 0.
            if (num == null && name == null) {
                result = new RecognitionResult();
                result.getInfo().setCode(0);
                result.getInfo().setMessage("识别失败");
            } else {
                result = new RecognitionResult();
                result.getInfo().setField(OcrField.SSC_NAME, name);
                result.getInfo().setField(OcrField.SSC_NUM, num);
                result.getInfo().setField(OcrField.SSC_SHORTNUM, shortnum);
                result.getInfo().setField(OcrField.SSC_PERIOD, period);
                result.getInfo().setField(OcrField.SSC_BANKNUM, bankNum);
                result.getInfo().setOcrString(OcrString);
                result.getInfo().setExtraInfo(extraInfo);
                // setRect is called only when isCompleted() is false; otherwise the result carries
                // no rect from this method.
                if (!scanParams.isCompleted()) {
                    int[] position = new int[4];
                    position[0] = rect.left;
                    position[1] = rect.top;
                    position[2] = rect.right;
                    position[3] = rect.bottom;
                    result.getInfo().setRect(position);
                }
                result.setBitmap(bitmap);
                result.getInfo().setCode(200);
                result.getInfo().setMessage("识别完成");
            }
        } else {
            result = new RecognitionResult();
            result.getInfo().setCode(0);
            result.getInfo().setMessage("识别失败");
        }
        engine.freeImage();
        return result;
    }

}
