/*
 * Reads a train ticket from one camera frame through the shared IdCardEngine and copies nine
 * ticket fields into a RecognitionResult. Each entry point loads the bitmap, optionally saves the
 * image, recognizes, reads every field, then frees the engine's image. recognize takes the slow
 * path: it checks the frame against the scan rectangle first and returns null on every failure
 * except an engine 400. recognizeFast goes straight to recognition and turns a failed read into a
 * code 0 result. A read counts as successful when the engine returns the ID number or the name.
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

/*
火车票
 */
public class TrainTicketProcessor implements Recognizer {
    /**
     * Cleared on entry to each method and then given the value that method returns, so it always
     * mirrors the latest call's return value.
     */
    public RecognitionResult result = null;
    @Override
    public RecognitionResult recognize(Bitmap bitmap, Rect rect, CameraScanView scanView, Context ctx, IdCardEngine engine, ScanParams scanParams) {
        result = null;
        // A TR_FAIL load returns null right away, before saveImage, recognition or freeImage can
        // run.
        ResultCode loadCode = engine.loadBitmap(bitmap);
        if (loadCode == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        // With isHidden() true, the frame is written under getSourcePath(). The name joins the
        // current millis with the rect edges: left 10, top 20, right 300, bottom 200 yields
        // <millis>(10_20_300_200).jpg.
        if (scanParams.isHidden()) {
            engine.saveImage(scanParams.getSourcePath() + "/" + System.currentTimeMillis() + "(" + rect.left + "_" + rect.top + "_" + rect.right + "_" + rect.bottom + ").jpg");
        }
        // The ticket check uses judgeBankExist with the scan rect. Only 15, 7, 11 or 13 lead to
        // recognition; any other value frees the image and returns null.
        int ret = engine.judgeBankExist(rect.left, rect.top, rect.right, rect.bottom);
        // Sent to the view before the test, so every loaded frame updates it whether or not
        // recognition follows.
        scanView.setAlignmentLine(ret);
        FileLogger.info("finded ret:" + ret);
        //匹配到接边、朝向
        if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {
            ResultCode recStatus = engine.recognize();
            FileLogger.info("recStatus:" + recStatus);
            // A 400 status gives a code 400 result. The image has to be freed on this branch since
            // it returns before the common freeImage at the end.
            if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
                result = new RecognitionResult();
                result.getInfo().setCode(400);
                result.getInfo().setMessage("信息检验失败");
                engine.freeImage();
                return result;
            }
            // Checked right after recognize, whatever recStatus was. TR_FAIL frees the image and
            // returns null; every other state continues.
            ResultCode numState = engine.getCardNumState();
            if (numState == ResultCode.TR_FAIL) {
                FileLogger.info("status check faild");
                engine.freeImage();
                return result;
            }
            // A null or non-TR_OK status skips field reading, and the method returns null.
            if (recStatus != null && recStatus == ResultCode.TR_OK) {

                // All nine fields and both strings are fetched before deciding whether to keep
                // them, so the engine is always queried in full on a TR_OK read.
                String start = engine.getOcrField(OcrField.TIC_START); // 始发站
                String num = engine.getOcrField(OcrField.TIC_NUM);  //车次
                String end = engine.getOcrField(OcrField.TIC_END);  //终点站
                String time = engine.getOcrField(OcrField.TIC_TIME); //出发时间
                String seat = engine.getOcrField(OcrField.TIC_SEAT); //座位号
                String name= engine.getOcrField(OcrField.TIC_NAME); //姓名
                String price = engine.getOcrField(OcrField.TIC_PRICE); //票价
                String seatclass = engine.getOcrField(OcrField.TIC_SEATCLASS);//座位等级
                String cardnum= engine.getOcrField(OcrField.TIC_CARDNUM);  //证件号
                String OcrString = engine.getOcrString();
                String extraInfo = engine.getExtraInfo();
                // The result exists only if the ID number or the name is non-null; empty strings
                // pass. TIC_NUM and the other fields do not count toward this test.
                if (cardnum != null || name != null) {
                    result = new RecognitionResult();
                    // Position order is left, top, right, bottom: rect (10, 20, 300, 200) is
                    // stored as [10, 20, 300, 200].
                    int[] position = new int[4];
                    position[0] = rect.left;
                    position[1] = rect.top;
                    position[2] = rect.right;
                    position[3] = rect.bottom;
                    result.getInfo().setRect(position);
                    result.getInfo().setField(OcrField.TIC_START, start);
                    result.getInfo().setField(OcrField.TIC_NUM, num);
                    result.getInfo().setField(OcrField.TIC_END, end);
                    result.getInfo().setField(OcrField.TIC_TIME,time);
                    result.getInfo().setField(OcrField.TIC_SEAT, seat);
                    result.getInfo().setField(OcrField.TIC_NAME, name);
                    result.getInfo().setField(OcrField.TIC_PRICE, price);
                    result.getInfo().setField(OcrField.TIC_SEATCLASS, seatclass);
                    result.getInfo().setField(OcrField.TIC_CARDNUM,cardnum);
                    result.getInfo().setOcrString(OcrString);
                    result.getInfo().setExtraInfo(extraInfo);
                    // The same bitmap object that was passed in is attached to the result.
                    result.setBitmap(bitmap);
                    result.getInfo().setCode(200);
                    result.getInfo().setMessage("识别完成");
                }
            }
        }
        // Shared cleanup for every path that got past a successful load without returning early.
        engine.freeImage();
        return result;
    }

    @Override
    public RecognitionResult recognizeFast(Bitmap bitmap, Rect rect, CameraScanView scanView, Context ctx, IdCardEngine engine, ScanParams scanParams) {
        // Fast path: no judgeBankExist call, no alignment update for the view and no card-number
        // state check.
        result = null;
        ResultCode loadCode = engine.loadBitmap(bitmap);
        if (loadCode == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        if (scanParams.isHidden()) {
            // This file name is just the current millis, with no rect edges.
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
        // On TR_OK the fields are read; any other status, null included, goes to the code 0 branch
        // at the end.
        if (recStatus != null && recStatus == ResultCode.TR_OK) {
            String start = engine.getOcrField(OcrField.TIC_START); // 始发站
            String num = engine.getOcrField(OcrField.TIC_NUM);  //车次
            String end = engine.getOcrField(OcrField.TIC_END);  //终点站
            String time = engine.getOcrField(OcrField.TIC_TIME); //出发时间
            String seat = engine.getOcrField(OcrField.TIC_SEAT); //座位号
            String name= engine.getOcrField(OcrField.TIC_NAME); //姓名
            String price = engine.getOcrField(OcrField.TIC_PRICE); //票价
            String seatclass = engine.getOcrField(OcrField.TIC_SEATCLASS);//座位等级
            String cardnum= engine.getOcrField(OcrField.TIC_CARDNUM);  //证件号


            String OcrString = engine.getOcrString();
            String extraInfo = engine.getExtraInfo();
            // Both ID number and name null makes this a failed read with code 0, even if other
            // fields came back.
            if (cardnum == null && name == null) {
                result = new RecognitionResult();
                result.getInfo().setCode(0);
                result.getInfo().setMessage("识别失败");
            } else {
                result = new RecognitionResult();
                result.getInfo().setField(OcrField.TIC_START, start);
                result.getInfo().setField(OcrField.TIC_NUM, num);
                result.getInfo().setField(OcrField.TIC_END, end);
                result.getInfo().setField(OcrField.TIC_TIME,time);
                result.getInfo().setField(OcrField.TIC_SEAT, seat);
                result.getInfo().setField(OcrField.TIC_NAME, name);
                result.getInfo().setField(OcrField.TIC_PRICE, price);
                result.getInfo().setField(OcrField.TIC_SEATCLASS, seatclass);
                result.getInfo().setField(OcrField.TIC_CARDNUM,cardnum);
                result.getInfo().setOcrString(OcrString);
                result.getInfo().setExtraInfo(extraInfo);
                // The rect is recorded only when isCompleted() is false; when it is true, setRect
                // is never called.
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
            // A failed or null status still yields a non-null result here, so the caller can tell
            // a bad read (code 0) from a failed load (null).
            result = new RecognitionResult();
            result.getInfo().setCode(0);
            result.getInfo().setMessage("识别失败");
        }
        // Runs on every path past a successful load except the 400 branch, which frees the image
        // itself.
        engine.freeImage();
        return result;
    }
}
