// Stand-in for the BJCA mobile component framework (vendor SDK, cannot be had): it has no OCR engine and no
// face-liveness engine here, so init lists the OCR component as missing and a liveness check or an OCR scan
// is answered with a failure, never with a pass.
package cn.org.bjca.mobile.android.cframework.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BJCAMobileACFApi {
    /** Component names that could not be loaded. */
    public static final String OCR_COMPONENT = "SignetOcrApi";
    public static final String LIVE_CHECK_COMPONENT = "LiveCheckApi";

    public static class InitResult {
        private final List<String> errorResLists = new ArrayList<>();

        public List<String> getErrorResLists() {
            return errorResLists;
        }
    }

    public static InitResult apiInit(Context context) {
        InitResult result = new InitResult();
        result.getErrorResLists().add(OCR_COMPONENT);
        result.getErrorResLists().add(LIVE_CHECK_COMPONENT);
        return result;
    }

    /**
     * Replies on the handler with JSON {errCode, errMsg}: the liveness engine is not available, so the check
     * fails.
     */
    public static void apiLiveCheck(Context context, String token, Handler handler) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("errCode", "0x00001001");
        reply.put("errMsg", "liveness component not available");
        Message msg = handler.obtainMessage(1, reply.toString());
        handler.sendMessage(msg);
    }

    /**
     * Replies on the handler with what = -3 and a map whose ERR_MSG says the OCR engine is not available.
     */
    public static void apiOcr(Activity activity, int ocrType, Handler handler) {
        HashMap<String, String> reply = new HashMap<>();
        reply.put("ERR_CODE", "0x14200001");
        reply.put("ERR_MSG", "OCR component not available");
        handler.sendMessage(handler.obtainMessage(-3, reply));
    }
}
