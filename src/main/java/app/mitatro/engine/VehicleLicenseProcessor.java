/*
 * Reads a vehicle license from one camera frame through the shared IdCardEngine and copies its 21
 * fields into a RecognitionResult. These are ten DP_ fields and eleven DP_B_ fields. Each entry
 * point loads the bitmap, optionally saves the image, recognizes, reads every field, then frees
 * the engine's image. recognize needs an accepted alignment value, a TR_OK card-number state and a
 * non-empty plate number, and returns null on every failure except an engine 400. recognizeFast
 * skips the alignment and state checks, needs only a non-null plate number, and reports other
 * failures as a code 0 result. The public result field mirrors the latest return value.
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
 * 行驶证
 *
 */
public class VehicleLicenseProcessor implements Recognizer {
    /**
     * Set to null at the start of every call and assigned only when a result is built, so after a
     * call it holds exactly what was returned.
     */
    public RecognitionResult result = null;
    @Override
    public RecognitionResult recognize(Bitmap bitmap, Rect rect, CameraScanView scanView, Context ctx, IdCardEngine engine, ScanParams scanParams) {
        result = null;
        // On TR_FAIL the method ends with null before any save, recognition or freeImage.
        ResultCode loadCode = engine.loadBitmap(bitmap);
        if (loadCode == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        // When isHidden() is true, the frame is saved as <millis>(left_top_right_bottom).jpg under
        // the source path. For example, a rect of 10, 20, 300, 200 gives
        // <millis>(10_20_300_200).jpg.
        if (scanParams.isHidden()) {
            engine.saveImage(scanParams.getSourcePath() + "/" + System.currentTimeMillis() + "(" + rect.left + "_" + rect.top + "_" + rect.right + "_" + rect.bottom + ").jpg");
        }
        // The license check also uses judgeBankExist on the scan rect. Only the four values tested
        // below lead to recognition.
        int ret = engine.judgeBankExist(rect.left, rect.top, rect.right, rect.bottom);
        // The view is updated before the value is tested, so frames that fail alignment still move
        // it.
        scanView.setAlignmentLine(ret);
        FileLogger.info("finded ret:" + ret);
        //匹配到接边、朝向
        if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {
            ResultCode recStatus = engine.recognize();
            FileLogger.info("recStatus:" + recStatus);
            // The only branch here that returns a non-null result on failure. It frees the image
            // itself because it returns before the shared cleanup.
            if (recStatus == ResultCode.ERR_HTTP_RECEIVE_400) {
                result = new RecognitionResult();
                result.getInfo().setCode(400);
                result.getInfo().setMessage("信息检验失败");
                engine.freeImage();
                return result;
            }
            // Unlike the bank card and train ticket recognize, the card-number state is read only
            // after a TR_OK status.
            if (recStatus != null && recStatus == ResultCode.TR_OK) {
                // The state must be exactly TR_OK, not merely something other than TR_FAIL. A null
                // or any other state leaves result null.
                ResultCode numState = engine.getCardNumState();
                if (numState != null && numState == ResultCode.TR_OK) {

                    // The ten front fields are read here while the loaded image is still held by
                    // the engine.
                    String plateno = engine.getOcrField(OcrField.DP_PLATENO); //号牌号码
                    String type = engine.getOcrField(OcrField.DP_TYPE);  //车辆类型
                    String owner = engine.getOcrField(OcrField.DP_OWNER);  //所有人
                    String adress = engine.getOcrField(OcrField.DP_ADDRESS); //住址
                    String usecharacter = engine.getOcrField(OcrField.DP_USECHARACTER); //使用性质
                    String model = engine.getOcrField(OcrField.DP_MODEL); //品牌型号
                    String vin= engine.getOcrField(OcrField.DP_VIN); //车辆识别代号
                    String engineNo = engine.getOcrField(OcrField.DP_ENGINENO);
                    String registerDate= engine.getOcrField(OcrField.DP_REGISTER_DATE);  //注册日期
                    String issueDate= engine.getOcrField(OcrField.DP_ISSUE_DATE);  //发证日期

                    // The eleven DP_B_ fields are read in the same pass. Nothing here picks one
                    // set over the other, so all 21 fields are copied whatever the engine returns
                    // for each.
                    String b_plateNum= engine.getOcrField(OcrField.DP_B_PLATENUM);  //B面 号牌号码
                    String b_serial= engine.getOcrField(OcrField.DP_B_SERIAL);  //B面 档案编号
                    String b_passenger= engine.getOcrField(OcrField.DP_B_PASSENGER);  //B面 核定载人数
                    String b_grossMass= engine.getOcrField(OcrField.DP_B_GROSSMASS);  //B面 总质量
                    String b_curbWeight= engine.getOcrField(OcrField.DP_B_CURBWEIGHT);  //B面 整车质量
                    String b_load= engine.getOcrField(OcrField.DP_B_LOAD);  //B面 核定载质量
                    String b_gagarite= engine.getOcrField(OcrField.DP_B_GAGARITE);  //B面 外廓尺寸
                    String b_tractionMass= engine.getOcrField(OcrField.DP_B_TRACTIONMASS);  //B面 准牵引总质量
                    String b_remark=engine.getOcrField(OcrField.DP_B_REMARK);   //B面 备注
                    String b_recode= engine.getOcrField(OcrField.DP_B_RECODE);  //B面 检验记录
                    String b_barnum= engine.getOcrField(OcrField.DP_B_BARNUM);  //B面 条形码

                    // The raw OCR string and extra info are fetched with the fields and passed
                    // through unchanged.
                    String OcrString = engine.getOcrString();
                    String extraInfo = engine.getExtraInfo();
                    // The plate number is the only field tested: it must be non-null and
                    // non-empty. A plate of "" returns null even if every other field was read.
                    if (plateno != null && !"".equals(plateno)) {
                        result = new RecognitionResult();
                        // Stored as left, top, right, bottom, so a rect (10, 20, 300, 200) becomes
                        // [10, 20, 300, 200].
                        int[] position = new int[4];
                        position[0] = rect.left;
                        position[1] = rect.top;
                        position[2] = rect.right;
                        position[3] = rect.bottom;
                        result.getInfo().setRect(position);
                        // Every field is stored under the same OcrField key it was read with, null
                        // values included.
                        result.getInfo().setField(OcrField.DP_PLATENO, plateno);
                        result.getInfo().setField(OcrField.DP_TYPE, type);
                        result.getInfo().setField(OcrField.DP_OWNER, owner);
                        result.getInfo().setField(OcrField.DP_ADDRESS,adress);
                        result.getInfo().setField(OcrField.DP_USECHARACTER, usecharacter);
                        result.getInfo().setField(OcrField.DP_MODEL, model);
                        result.getInfo().setField(OcrField.DP_VIN, vin);
                        result.getInfo().setField(OcrField.DP_ENGINENO, engineNo);
                        result.getInfo().setField(OcrField.DP_REGISTER_DATE, registerDate);
                        result.getInfo().setField(OcrField.DP_ISSUE_DATE, issueDate);

                        // The DP_B_ fields are stored under their own keys, next to the front
                        // fields in the same info object.
                        result.getInfo().setField(OcrField.DP_B_PLATENUM, b_plateNum);
                        result.getInfo().setField(OcrField.DP_B_SERIAL, b_serial);
                        result.getInfo().setField(OcrField.DP_B_PASSENGER, b_passenger);
                        result.getInfo().setField(OcrField.DP_B_GROSSMASS,b_grossMass);
                        result.getInfo().setField(OcrField.DP_B_CURBWEIGHT, b_curbWeight);
                        result.getInfo().setField(OcrField.DP_B_LOAD, b_load);
                        result.getInfo().setField(OcrField.DP_B_GAGARITE, b_gagarite);
                        result.getInfo().setField(OcrField.DP_B_TRACTIONMASS, b_tractionMass);
                        result.getInfo().setField(OcrField.DP_B_REMARK,b_remark);
                        result.getInfo().setField(OcrField.DP_B_RECODE, b_recode);
                        result.getInfo().setField(OcrField.DP_B_BARNUM, b_barnum);

                        result.getInfo().setOcrString(OcrString);
                        result.getInfo().setExtraInfo(extraInfo);
                        // The input bitmap is attached, together with code 200 and the completion
                        // message.
                        result.setBitmap(bitmap);
                        result.getInfo().setCode(200);
                        result.getInfo().setMessage("识别完成");
                    }
                }
            }
        }
        // Last engine call on every path after a successful load, apart from the 400 branch, which
        // frees the image before its own return.
        engine.freeImage();
        return result;
    }

    @Override
    public RecognitionResult recognizeFast(Bitmap bitmap, Rect rect, CameraScanView scanView, Context ctx, IdCardEngine engine, ScanParams scanParams) {
        // Fast path: there is no judgeBankExist call, no view update and no card-number state
        // check, so recognition runs on every loaded frame.
        result = null;
        ResultCode loadCode = engine.loadBitmap(bitmap);
        if (loadCode == ResultCode.TR_FAIL) {
            FileLogger.info("engine load bitmap faild");
            return result;
        }
        if (scanParams.isHidden()) {
            // The saved file here is named by millis alone.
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
        // Only TR_OK reads fields; a null or other status falls to the code 0 branch at the end.
        if (recStatus != null && recStatus == ResultCode.TR_OK) {

            // All 21 fields and both strings are read up front, before the plate check decides
            // whether to keep them.
            String plateno = engine.getOcrField(OcrField.DP_PLATENO); //号牌号码
            String type = engine.getOcrField(OcrField.DP_TYPE);  //车辆类型
            String owner = engine.getOcrField(OcrField.DP_OWNER);  //所有人
            String adress = engine.getOcrField(OcrField.DP_ADDRESS); //住址
            String usecharacter = engine.getOcrField(OcrField.DP_USECHARACTER); //使用性质
            String model = engine.getOcrField(OcrField.DP_MODEL); //品牌型号
            String vin= engine.getOcrField(OcrField.DP_VIN); //车辆识别代号
            String engineNo = engine.getOcrField(OcrField.DP_ENGINENO);
            String registerDate= engine.getOcrField(OcrField.DP_REGISTER_DATE);  //注册日期
            String issueDate= engine.getOcrField(OcrField.DP_ISSUE_DATE);  //发证日期

            String b_plateNum= engine.getOcrField(OcrField.DP_B_PLATENUM);  //B面 号牌号码
            String b_serial= engine.getOcrField(OcrField.DP_B_SERIAL);  //B面 档案编号
            String b_passenger= engine.getOcrField(OcrField.DP_B_PASSENGER);  //B面 核定载人数
            String b_grossMass= engine.getOcrField(OcrField.DP_B_GROSSMASS);  //B面 总质量
            String b_curbWeight= engine.getOcrField(OcrField.DP_B_CURBWEIGHT);  //B面 整车质量
            String b_load= engine.getOcrField(OcrField.DP_B_LOAD);  //B面 核定载质量
            String b_gagarite= engine.getOcrField(OcrField.DP_B_GAGARITE);  //B面 外廓尺寸
            String b_tractionMass= engine.getOcrField(OcrField.DP_B_TRACTIONMASS);  //B面 准牵引总质量
            String b_remark=engine.getOcrField(OcrField.DP_B_REMARK);   //B面 备注
            String b_recode= engine.getOcrField(OcrField.DP_B_RECODE);  //B面 检验记录
            String b_barnum= engine.getOcrField(OcrField.DP_B_BARNUM);  //B面 条形码

            String OcrString = engine.getOcrString();
            String extraInfo = engine.getExtraInfo();
            // Here the plate only has to be non-null, so a plate of "" still builds a code 200
            // result, whereas recognize returns null for it.
            if (plateno != null) {
                result = new RecognitionResult();
                result.getInfo().setField(OcrField.DP_PLATENO, plateno);
                result.getInfo().setField(OcrField.DP_TYPE, type);
                result.getInfo().setField(OcrField.DP_OWNER, owner);
                result.getInfo().setField(OcrField.DP_ADDRESS,adress);
                result.getInfo().setField(OcrField.DP_USECHARACTER, usecharacter);
                result.getInfo().setField(OcrField.DP_MODEL, model);
                result.getInfo().setField(OcrField.DP_VIN, vin);
                result.getInfo().setField(OcrField.DP_ENGINENO, engineNo);
                result.getInfo().setField(OcrField.DP_REGISTER_DATE, registerDate);
                result.getInfo().setField(OcrField.DP_ISSUE_DATE, issueDate);

                result.getInfo().setField(OcrField.DP_B_PLATENUM, b_plateNum);
                result.getInfo().setField(OcrField.DP_B_SERIAL, b_serial);
                result.getInfo().setField(OcrField.DP_B_PASSENGER, b_passenger);
                result.getInfo().setField(OcrField.DP_B_GROSSMASS,b_grossMass);
                result.getInfo().setField(OcrField.DP_B_CURBWEIGHT, b_curbWeight);
                result.getInfo().setField(OcrField.DP_B_LOAD, b_load);
                result.getInfo().setField(OcrField.DP_B_GAGARITE, b_gagarite);
                result.getInfo().setField(OcrField.DP_B_TRACTIONMASS, b_tractionMass);
                result.getInfo().setField(OcrField.DP_B_REMARK,b_remark);
                result.getInfo().setField(OcrField.DP_B_RECODE, b_recode);
                result.getInfo().setField(OcrField.DP_B_BARNUM, b_barnum);

                result.getInfo().setOcrString(OcrString);
                result.getInfo().setExtraInfo(extraInfo);
                // The position is set only when isCompleted() is false; a completed scan gets no
                // setRect call.
                if (!scanParams.isCompleted()) {
                    int[] position = new int[4];
                    position[0] = rect.left;
                    position[1] = rect.top;
                    position[2] = rect.right;
                    position[3] = rect.bottom;
                    result.getInfo().setRect(position);
                }
                // The input bitmap is attached to a successful result.
                result.setBitmap(bitmap);
                result.getInfo().setCode(200);
                result.getInfo().setMessage("识别完成");
            } else {
                // A null plate gives a code 0 result rather than null.
                result = new RecognitionResult();
                result.getInfo().setCode(0);
                result.getInfo().setMessage("识别失败");
            }
        } else {
            // Any status other than TR_OK or 400, null included, also ends as code 0. From this
            // method, a null result means only that the load failed.
            result = new RecognitionResult();
            result.getInfo().setCode(0);
            result.getInfo().setMessage("识别失败");
        }
        // Every path past a successful load frees the image before returning, except the 400
        // branch, which did it already.
        engine.freeImage();
        return result;
    }
}
