// Stand-in for the BJCA mobile component framework (vendor SDK, cannot be had): a liveness check is handed to the
// liveness plugin in the build (cn.org.bjca.faceidlivecheck.LiveCheckApi, whose engine stand-in reports that it has
// no engine here); an OCR scan is handed to the OCR component in the build (its capture screen
// cn.org.bjca.signet.component.ocr.activity.CaptureIdCardActivity, on the OCR engine stand-in com.idcard.Demo), whose
// result map comes back on the handler as the framework's JSON; init finds every component (none missing).
package cn.org.bjca.mobile.android.cframework.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.org.bjca.signet.component.ocr.activity.CaptureIdCardActivity;
import cn.org.bjca.signet.component.ocr.callback.OcrBaseCallBack;
import cn.org.bjca.signet.component.ocr.consts.IDCardSide;

public class BJCAMobileACFApi {
    /** The liveness plugin that the framework hands a check to. */
    public static final String LIVE_CHECK_PLUGIN = "cn.org.bjca.faceidlivecheck.LiveCheckApi";

    public static class InitResult {
        private final List<String> errorResLists = new ArrayList<>();

        public List<String> getErrorResLists() {
            return errorResLists;
        }
    }

    public static InitResult apiInit(Context context) {
        return new InitResult();
    }

    /** Hands the check to the liveness plugin, which replies on the handler with JSON {errCode, errMsg}. */
    public static void apiLiveCheck(Context context, String token, Handler handler) throws Exception {
        Class<?> plugin = Class.forName(LIVE_CHECK_PLUGIN);
        Method start = plugin.getDeclaredMethod("startLiveCheckFrameWorkInvoke", Context.class, String.class, Handler.class);
        start.setAccessible(true);
        start.invoke(plugin.getDeclaredConstructor().newInstance(), context, token, handler);
    }

    /**
     * Opens the component's capture screen for the side the OCR type names (1: the info side, 0: both sides); its
     * result map (USER_*, ERR_CODE, ERR_MSG) comes back on the handler (what = 0) as JSON under the framework's names.
     */
    public static void apiOcr(Activity activity, int ocrType, final Handler handler) {
        CaptureIdCardActivity.callback = new OcrBaseCallBack() {
            @Override
            public void onOcrResult(Map<String, String> result) {
                JSONObject reply = new JSONObject();
                try {
                    for (String[] name : NAMES) {
                        if (result.get(name[0]) != null) {
                            reply.put(name[1], result.get(name[0]));
                        }
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                handler.sendMessage(handler.obtainMessage(0, reply.toString()));
            }
        };
        activity.startActivity(new Intent(activity, CaptureIdCardActivity.class)
                .putExtra("IDCardSide", ocrType == 1 ? IDCardSide.INFO_SIDE : IDCardSide.BOTH_SIDE));
    }

    /** The component's result names and the framework's. */
    private static final String[][] NAMES = {
            {"ERR_CODE", "errCode"}, {"ERR_MSG", "errMsg"}, {"USER_NAME", "userName"}, {"USER_SEX", "sex"},
            {"USER_FOLK", "userFolk"}, {"USER_BIRTHDAY", "userBirthDay"}, {"USER_ADDRESS", "userAddress"},
            {"USER_ID_CARD_NUMBER", "userIDCardNumber"}, {"USER_ID_CARD_ISSUE", "userIdCardIssue"},
            {"USER_ID_CARD_PERIOD", "userIdCardPeriod"}, {"USER_ID_CARD_HEAD_IMGBASE64", "userHeading"},
            {"USER_ID_CARD_INFOSIDE_IMGBASE64", "userIdCardInfoSideImg"},
            {"USER_ID_CARD_FLAGSIDE_IMGBASE64", "userIdCardFlagSideImg"}};
}
