/*
 * Reads an ID card from one camera frame by driving the IdCardEngine through a fixed sequence:
 * load the bitmap, optionally save it, run detection, recognize, read the fields, then free the
 * image. recognize only recognizes when the engine's border-detection code is acceptable, and it
 * updates the scan view's tip and alignment lines on the way. recognizeFast skips detection and,
 * once recognition has run, always returns a result carrying a code. Both methods reset the public
 * result field, fill it and return it. Each path after a successful load ends in engine.freeImage.
 */
package app.mitatro.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import app.mitatro.CardInfo;
import app.mitatro.Recognizer;
import app.mitatro.ScanParams;
import camera.support.FileLogger;
import camera.support.RecognitionResult;
import com.evrozo.android.cameraview.CameraScanView;
import idcard.engine.CardType;
import idcard.engine.IdCardEngine;
import idcard.engine.OcrField;
import idcard.engine.ParamKey;
import idcard.engine.ResultCode;

public class IdCardRecognizer implements Recognizer {
    /**
     * Holds the last result built by either method and is overwritten at the start of every call,
     * so a caller that needs an earlier frame's outcome must keep the returned reference rather
     * than read this field later.
     */
    public RecognitionResult result = null;

    @Override
    public RecognitionResult recognize(Bitmap bm, Rect findRect, CameraScanView scanView, Context context, IdCardEngine engine, ScanParams scan) {
        // Cleared first so that every early exit returns null instead of the previous frame's
        // result.
        result = null;
        // The engine must hold the bitmap before saveImage, judgeBankExist or recognize can act on
        // it. Only TR_FAIL stops here, and that exit skips freeImage. Any other status, null
        // included, carries on.
        ResultCode status = engine.loadBitmap(bm);
        if (status == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        // In hidden mode the loaded frame is written under the source path. The name is the
        // millisecond clock plus the find rectangle, so a rect of (10,20,300,200) gives
        // "<millis>(10_20_300_200).jpg".
        if (scan.isHidden()) {
            engine.saveImage(scan.getSourcePath() + "/" + System.currentTimeMillis() + "(" + findRect.left + "_" + findRect.top + "_" + findRect.right + "_" + findRect.bottom + ").jpg");
        }
        // Outside preview mode no gating detection runs, so needFind stays true and control goes
        // straight to the alignment check below.
        boolean needFind = true;
        if (scan.isPreview()){
            // The same code drives the tip shown in the scan view. As a worked case, 31 passes the
            // mask below, 30 fails because 30 & 31 = 30, and 63 passes because 63 & 31 = 31.
            int ret = engine.judgeBankExist(findRect.left, findRect.top, findRect.right, findRect.bottom);
            scanView.setDetectTip(ret);
            FileLogger.info("detect ret:" + ret);
            // only go on when all five low detection bits are set
            needFind = ((ret & 0x1f) == 31);
            // Resets the alignment lines before the second detection redraws them.
            scanView.setAlignmentLine(0);
        }
        if (needFind) {
            // This second call runs in every mode. Its code both redraws the alignment lines and
            // decides whether recognition runs. In preview mode it repeats detection on the same
            // loaded image.
            int alignRet = engine.judgeBankExist(findRect.left, findRect.top, findRect.right, findRect.bottom);

            scanView.setAlignmentLine(alignRet);
            FileLogger.info("finded ret:" + alignRet);
            // Only these five exact codes lead to recognition, with no mask applied. A code of 63
            // passes the preview mask above but fails here, so the method frees the image and
            // returns null.
            if (alignRet == 31 || alignRet == 15 || alignRet == 10 || alignRet == 11 || alignRet == 14) {
                ResultCode recStatus = engine.recognize();
                FileLogger.info("recStatus:" + recStatus);
                // A 400 status is turned into a non-null result with code 400 and no fields.
                // Callers can therefore tell it apart from a frame where nothing was read, which
                // returns null.
                if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
                    result = new RecognitionResult();
                    result.getInfo().setCode(400);
                    result.getInfo().setMessage("信息检验失败");
                    engine.freeImage();
                    return result;
                }
                // This state is checked after recognize and before any field is read. On TR_FAIL
                // the method frees the image and returns null, even when recStatus was TR_OK.
                status = engine.getCardNumState();
                if (status == ResultCode.TR_FAIL) {
                    FileLogger.info("status check faild");
                    engine.freeImage();
                    return result;
                }
                // Any status other than TR_OK falls through to freeImage with result still null.
                if (recStatus != null && recStatus == ResultCode.TR_OK) {
                    // All fields are read before deciding. The number is the only one required,
                    // and the others go to setField unchecked even when null.
                    String ocr_num = engine.getOcrField(OcrField.NUM);
                    String ocr_name = engine.getOcrField(OcrField.NAME);
                    String ocr_birthday = engine.getOcrField(OcrField.BIRTHDAY);
                    String ocr_address = engine.getOcrField(OcrField.ADDRESS);
                    String ocr_folk = engine.getOcrField(OcrField.FOLK);
                    String ocr_sex = engine.getOcrField(OcrField.SEX);
                    String ocr_idcpassno = engine.getOcrField(OcrField.IDC_PASS_NUM);
                    String ocr_period = engine.getOcrField(OcrField.PERIOD);
                    String ocr_issue = engine.getOcrField(OcrField.ISSUE);
                    String ocr_string = engine.getOcrString();
                    String extraInfo = engine.getExtraInfo();
                    CardType cardType = engine.getCardType();
                    int rotate180 = engine.getParam(ParamKey.T_SET_ROTATE_180);
                    // A missing number yields a null return, even though the other fields were
                    // read.
                    if (ocr_num != null) {
                        result = new RecognitionResult();
                        byte[] photo_buf = engine.getHeadImgBuf();
                        int photoSize = engine.getHeadImgBufSize();
                        // The head photo is decoded only when the engine reports a positive size
                        // and a non-empty buffer. decodeByteArray reads photoSize bytes from
                        // offset 0. If that throws, the catch logs it and the result simply has no
                        // head image.
                        if (photoSize > 0 && photo_buf != null && photo_buf.length > 0) {
                            try {
                                result.setHeadImage(BitmapFactory.decodeByteArray(photo_buf, 0, photoSize));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        result.getInfo().setRect(new int[]{findRect.left, findRect.top, findRect.right, findRect.bottom});
                        result.getInfo().setField(OcrField.NAME, ocr_name);
                        result.getInfo().setField(OcrField.SEX, ocr_sex);
                        result.getInfo().setField(OcrField.FOLK, ocr_folk);
                        result.getInfo().setField(OcrField.BIRTHDAY, ocr_birthday);
                        result.getInfo().setField(OcrField.ADDRESS, ocr_address);
                        result.getInfo().setField(OcrField.NUM, ocr_num);
                        result.getInfo().setField(OcrField.IDC_PASS_NUM, ocr_idcpassno);
                        result.getInfo().setField(OcrField.PERIOD, ocr_period);
                        result.getInfo().setField(OcrField.ISSUE, ocr_issue);
                        result.getInfo().setOcrString(ocr_string);
                        result.getInfo().setExtraInfo(extraInfo);
                        // TIDCARD2 maps to the front side and TIDCARDBACK to the back. Any other
                        // type, or null, gives IDNONE.
                        if (cardType != null && (cardType == CardType.TIDCARD2 || cardType == CardType.TIDCARDBACK)) {
                            result.getInfo().setCardSide(cardType == CardType.TIDCARD2 ? CardInfo.CardSide.IDFRONT : CardInfo.CardSide.IDBACK);
                        } else {
                            result.getInfo().setCardSide(CardInfo.CardSide.IDNONE);
                        }
                        // The copy-check mode is read from the engine and stored only when the
                        // scan is finished.
                        if (scan.isFinished()){
                            int checkModel = engine.getParam(ParamKey.T_SET_CHECKCOPY_MODE);
                            result.getInfo().setCheckCopyMode(checkModel);
                        }
                        result.getInfo().setRotate180(rotate180);
                        // In locked mode the full image is taken from the engine in the type
                        // chosen by scan.imageType. Otherwise the input bitmap itself is stored.
                        if (scan.isLocked()){
                            OcrField fullImageField = OcrField.TR_FULL_IMAGE;
                            // The requested type is passed by setting value on the TR_FULL_IMAGE
                            // enum constant before the call. Because enum constants are single
                            // instances, this setting stays on the constant after the method
                            // returns.
                            fullImageField.value = scan.imageType;
                            byte[] bmbuffer = engine.getFieldImage(fullImageField);
                            int bmsize = engine.getFieldImageSize();
                            // The input bitmap is the fallback when the engine gives no bytes or
                            // decoding returns null. If decoding throws, the catch leaves the full
                            // image unset.
                            if (bmsize > 0 && bmbuffer != null && bmbuffer.length > 0) {
                                try {
                                    Bitmap fullImage = BitmapFactory.decodeByteArray(bmbuffer, 0, bmsize);
                                    result.setFullImage(fullImage);
                                    if (result.getFullImage() == null){
                                        result.setFullImage(bm);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                result.setFullImage(bm);
                            }
                        } else {
                            result.setFullImage(bm);
                        }
                        // Code 200 is reached only when a number was read.
                        result.getInfo().setCode(200);
                        result.getInfo().setMessage("识别完成");
                    }

                }
            }
        }
        // The final freeImage runs on every path that got past the load, including the ones that
        // return null.
        engine.freeImage();
        return result;
    }

    @Override
    public RecognitionResult recognizeFast(Bitmap bm, Rect findRect, CameraScanView scanView, Context context, IdCardEngine engine, ScanParams scan) {
        // Cleared so that only a load failure can still return null. Every later path builds a
        // result.
        result = null;
        ResultCode status = engine.loadBitmap(bm);
        if (status == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        // Hidden-mode saves here carry only the millisecond clock in the file name, with no
        // rectangle.
        if (scan.isHidden()){
            engine.saveImage(scan.getSourcePath() + "/" + System.currentTimeMillis() + ".jpg");
        }
        // No detection runs and the scan view is never touched, so recognition is attempted on
        // every loaded frame.
        ResultCode recStatus = engine.recognize();
        if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
            result = new RecognitionResult();
            result.getInfo().setCode(400);
            result.getInfo().setMessage("信息检验失败");
            engine.freeImage();
            return result;
        }
        // Unlike recognize, there is no getCardNumState check, so a TR_OK status goes straight to
        // the fields.
        if (recStatus != null && recStatus == ResultCode.TR_OK) {
            String ocr_num = engine.getOcrField(OcrField.NUM);
            String ocr_name = engine.getOcrField(OcrField.NAME);
            String ocr_birthday = engine.getOcrField(OcrField.BIRTHDAY);
            String ocr_address = engine.getOcrField(OcrField.ADDRESS);
            String ocr_folk = engine.getOcrField(OcrField.FOLK);
            String ocr_sex = engine.getOcrField(OcrField.SEX);
            String ocr_idcpassno = engine.getOcrField(OcrField.IDC_PASS_NUM);
            String ocr_period = engine.getOcrField(OcrField.PERIOD);
            String ocr_issue = engine.getOcrField(OcrField.ISSUE);
            String ocr_string = engine.getOcrString();
            String extraInfo = engine.getExtraInfo();
            CardType cardType = engine.getCardType();
            int rotate180 = engine.getParam(ParamKey.T_SET_ROTATE_180);
            // The call fails only when both the number and the issue field are null. For example,
            // a null number with an issue field present still ends with code 200 and a null number
            // field.
            if (ocr_num == null && ocr_issue == null) {
                result = new RecognitionResult();
                result.getInfo().setCode(0);
                result.getInfo().setMessage("识别失败(无识别信息)");
            } else {
                result = new RecognitionResult();
                byte[] photo_buf = engine.getHeadImgBuf();
                int photoSize = engine.getHeadImgBufSize();
                if (photoSize > 0 && photo_buf != null && photo_buf.length > 0) {
                    try {
                        result.setHeadImage(BitmapFactory.decodeByteArray(photo_buf, 0, photoSize));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                result.getInfo().setField(OcrField.NAME, ocr_name);
                result.getInfo().setField(OcrField.SEX, ocr_sex);
                result.getInfo().setField(OcrField.FOLK, ocr_folk);
                result.getInfo().setField(OcrField.BIRTHDAY, ocr_birthday);
                result.getInfo().setField(OcrField.ADDRESS, ocr_address);
                result.getInfo().setField(OcrField.NUM, ocr_num);
                result.getInfo().setField(OcrField.IDC_PASS_NUM, ocr_idcpassno);
                result.getInfo().setField(OcrField.PERIOD, ocr_period);
                result.getInfo().setField(OcrField.ISSUE, ocr_issue);
                result.getInfo().setOcrString(ocr_string);
                result.getInfo().setExtraInfo(extraInfo);
                if (cardType != null && (cardType == CardType.TIDCARD2 || cardType == CardType.TIDCARDBACK)) {
                    result.getInfo().setCardSide(cardType == CardType.TIDCARD2 ? CardInfo.CardSide.IDFRONT : CardInfo.CardSide.IDBACK);
                } else {
                    result.getInfo().setCardSide(CardInfo.CardSide.IDNONE);
                }
                // The rectangle is stored only when the scan does not skip the check.
                if (!scan.isSkipCheck()){
                    result.getInfo().setRect(new int[]{findRect.left, findRect.top, findRect.right, findRect.bottom});
                }

                if (scan.isFinished()) {
                    int checkCopyMode = engine.getParam(ParamKey.T_SET_CHECKCOPY_MODE);
                    result.getInfo().setCheckCopyMode(checkCopyMode);
                }
                result.getInfo().setRotate180(rotate180);
                if (scan.isLocked()){
                    OcrField fullImageField = OcrField.TR_FULL_IMAGE;
                    fullImageField.value = scan.imageType;
                    byte[] bmbuffer = engine.getFieldImage(fullImageField);
                    int bmsize = engine.getFieldImageSize();
                    if (bmsize > 0 && bmbuffer != null && bmbuffer.length > 0) {
                        try {
                            Bitmap fullImage = BitmapFactory.decodeByteArray(bmbuffer, 0, bmsize);
                            result.setFullImage(fullImage);
                            if (result.getFullImage() == null) {
                                result.setFullImage(bm);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        result.setFullImage(bm);
                    }
                } else {
                    result.setFullImage(bm);
                }
                result.getInfo().setCode(200);
                result.getInfo().setMessage("识别完成");
            }

        } else {
            // Any status other than TR_OK or 400, null included, gives a code 0 result rather than
            // null.
            result = new RecognitionResult();
            result.getInfo().setCode(0);
            result.getInfo().setMessage("识别失败(识别状态错误)");
        }
        engine.freeImage();
        return result;
    }

}
