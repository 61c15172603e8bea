/*
 * Runs the OCR engine over one camera frame to read a bank card, and packages the card fields and
 * a cropped field image into a RecognitionResult. Both entry points follow the same order: load
 * the bitmap into the engine, optionally save the frame, recognize, read the fields and the field
 * image, then call freeImage before returning. recognize first asks judgeBankExist about the scan
 * rectangle and updates the view's alignment line, and it recognizes only for certain codes; it
 * returns null when nothing usable was read. recognizeFast skips that check and returns a code 0
 * result instead of null.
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

public class BankCardRecognizer implements Recognizer {

    /**
     * Holds the outcome of the most recent call. Each method sets it to null on entry and returns
     * it on every path, so after a call it equals what that call returned.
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
        // Stays null unless the engine supplies a decodable field image; a null here does not stop
        // the result from being built.
        Bitmap fieldImg = null;
        result = null;
        // A load failure exits before the engine holds an image, so freeImage is not called on
        // this path and the caller gets null.
        if (engine.loadBitmap(bitmap) == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        // When hidden is set, the frame is written under the source path and named by the current
        // milliseconds and the rect corners; e.g. rect (10,20,300,200) gives
        // <millis>(10_20_300_200).jpg.
        if (scanParams.isHidden()) {
            engine.saveImage(scanParams.getSourcePath() + "/" + System.currentTimeMillis() + "(" + rect.left + "_" + rect.top + "_" + rect.right + "_" + rect.bottom + ").jpg");
        }
        int res = engine.judgeBankExist(rect.left, rect.top, rect.right, rect.bottom);
        // The view receives every code, accepted or not, so the on-screen guide follows each
        // frame.
        cameraScanView.setAlignmentLine(res);
        FileLogger.info("finded ret:" + res);
        // Only these six codes lead to recognition; any other code skips to freeImage and a null
        // return, so the caller can try the next frame.
        if (res == 15 || res == 7 || res == 11 || res == 13 || res == 14 || res == 10) {
            ResultCode recStatus = engine.recognize();
            FileLogger.info("recStatus:" + recStatus);
            // A 400 from the engine is reported as a result with code 400 rather than null, so the
            // caller can tell a failed check from an empty read.
            if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
                result = new RecognitionResult();
                result.getInfo().setCode(400);
                result.getInfo().setMessage("信息检验失败");
                engine.freeImage();
                return result;
            }
            // This check runs before recStatus is examined, so a failed number state returns null
            // whatever recognize reported.
            if (engine.getCardNumState() == ResultCode.TR_FAIL)
            {
                FileLogger.info("status check faild");
                engine.freeImage();
                return result;
            }
            // A null or non-OK status falls through to the shared freeImage and returns null.
            if (recStatus != null ) {
                if (recStatus == ResultCode.TR_OK) {
                    String bankNum = engine.getOcrField(OcrField.TBANK_NUM);
                    String bankName = engine.getOcrField(OcrField.TBANK_NAME);
                    String bankOrgCode = engine.getOcrField(OcrField.TBANK_ORGCODE);
                    String bankClass = engine.getOcrField(OcrField.TBANK_CLASS);
                    String bankCardName = engine.getOcrField(OcrField.TBANK_CARD_NAME);
                    // String concatenation turns any null field into the text "null", so the
                    // summary always has five lines.
                    String appendInfo = "银行卡号: " + bankNum + "\n" +
                            "发卡行    : " + bankName + "\n" +
                            "机构代码: " + bankOrgCode + "\n" +
                            "卡种         : " + bankClass + "\n" +
                            "卡名         : " + bankCardName + "\n" ;
                    String extraInfo = engine.getExtraInfo();
                    // The card number is the only field that must be present; the other fields are
                    // stored even when null.
                    if (bankNum != null) {
                        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                            try {
                                byte[] imgData = engine.getFieldImage(OcrField.TBANK_IMG_STREAM);
                                int imgSize =  engine.getFieldImageSize();
                                // Both the reported size and the array must be non-empty before
                                // decoding is attempted.
                                if(imgSize > 0 && imgData != null && imgData.length > 0)
                                {
                                    // Decodes imgSize bytes from offset 0, not imgData.length.
                                    // decodeByteArray throws ArrayIndexOutOfBoundsException when
                                    // imgSize exceeds the array, and returns null for data it
                                    // cannot decode.
                                    fieldImg = BitmapFactory.decodeByteArray(imgData, 0, imgSize);
                                }
                            } catch(Exception ex) {
                                // Any decode or engine exception is only printed; fieldImg stays
                                // null and the result is still returned with code 200.
                                ex.printStackTrace();
                            }
                        }
                        result = new RecognitionResult();
                        // In this method the scan rect is always recorded; recognizeFast records
                        // it only while the scan is not completed.
                        result.getInfo().setRect(new int[]{rect.left, rect.top, rect.right, rect.bottom});
                        result.getInfo().putField(OcrField.TBANK_NUM, bankNum);
                        result.getInfo().putField(OcrField.TBANK_NAME, bankName);
                        result.getInfo().putField(OcrField.TBANK_ORGCODE, bankOrgCode);
                        result.getInfo().putField(OcrField.TBANK_CLASS, bankClass);
                        result.getInfo().putField(OcrField.TBANK_CARD_NAME, bankCardName);
                        result.getInfo().setOcrText(appendInfo);
                        result.getInfo().setExtraInfo(extraInfo);
                        result.setBitmap(bitmap);
                        result.setFieldBitmap(fieldImg);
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
        // Unlike recognize, no judgeBankExist or getCardNumState check runs here, and every path
        // after a successful load yields a non-null result.
        Bitmap fieldImg = null;
        result = null;
        if (engine.loadBitmap(bitmap) == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        if (scanParams.isHidden()) {
            // The fast path names the saved frame by milliseconds alone, without the rect corners.
            engine.saveImage(scanParams.getSourcePath() + "/" + System.currentTimeMillis() + ".jpg");
        }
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
                String bankNum = engine.getOcrField(OcrField.TBANK_NUM);
                String bankName = engine.getOcrField(OcrField.TBANK_NAME);
                String bankOrgCode = engine.getOcrField(OcrField.TBANK_ORGCODE);
                String bankClass = engine.getOcrField(OcrField.TBANK_CLASS);
                String bankCardName = engine.getOcrField(OcrField.TBANK_CARD_NAME);
                String appendInfo = "银行卡号: " + bankNum + "\n" +
                        "发卡行    : " + bankName + "\n" +
                        "机构代码: " + bankOrgCode + "\n" +
                        "卡种         : " + bankClass + "\n" +
                        "卡名         : " + bankCardName + "\n" ;
                String extraInfo = engine.getExtraInfo();
                if (bankNum != null) {
                    if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                        try {
                            byte[] imgData = engine.getFieldImage(OcrField.TBANK_IMG_STREAM);
                            int imgSize = engine.getFieldImageSize();
                            if(imgSize > 0 && imgData != null && imgData.length > 0)
                            {
                                fieldImg = BitmapFactory.decodeByteArray(imgData, 0, imgSize);
                            }
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    result = new RecognitionResult();
                    result.getInfo().putField(OcrField.TBANK_NUM, bankNum);
                    result.getInfo().putField(OcrField.TBANK_NAME, bankName);
                    result.getInfo().putField(OcrField.TBANK_ORGCODE, bankOrgCode);
                    result.getInfo().putField(OcrField.TBANK_CLASS, bankClass);
                    result.getInfo().putField(OcrField.TBANK_CARD_NAME, bankCardName);
                    result.getInfo().setOcrText(appendInfo);
                    result.getInfo().setExtraInfo(extraInfo);
                    // The rect is attached only while the scan is not completed.
                    if (!scanParams.isCompleted()) {
                        result.getInfo().setRect(new int[]{rect.left, rect.top, rect.right, rect.bottom});
                    }
                    result.setBitmap(bitmap);
                    result.setFieldBitmap(fieldImg);
                    result.getInfo().setCode(200);
                    result.getInfo().setMessage("识别完成");
                } else {
                    // A missing card number, a non-OK status and a null status each produce the
                    // same code 0 result.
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
        // Reached by every path except the 400 exit, which frees the image itself.
        engine.freeImage();
        return result;
    }
}
