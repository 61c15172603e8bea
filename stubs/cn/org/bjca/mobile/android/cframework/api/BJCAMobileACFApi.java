// Stand-in for the BJCA mobile component framework (vendor SDK, cannot be had): a liveness check is handed to the
// liveness plugin in the build (cn.org.bjca.faceidlivecheck.LiveCheckApi, whose engine stand-in reports that it has
// no engine here); there is no OCR component here, so init lists it as missing and an OCR scan is answered with a
// failure, unless a test gives the OCR result itself (ocrResult).
package cn.org.bjca.mobile.android.cframework.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BJCAMobileACFApi {
    /** Component names that could not be loaded. */
    public static final String OCR_COMPONENT = "SignetOcrApi";
    /** The liveness plugin that the framework hands a check to. */
    public static final String LIVE_CHECK_PLUGIN = "cn.org.bjca.faceidlivecheck.LiveCheckApi";

    /** An OCR result (the component's JSON) that a test gives; null: no OCR component here. */
    public static String ocrResult;

    public static class InitResult {
        private final List<String> errorResLists = new ArrayList<>();

        public List<String> getErrorResLists() {
            return errorResLists;
        }
    }

    public static InitResult apiInit(Context context) {
        InitResult result = new InitResult();
        if (ocrResult == null) {
            result.getErrorResLists().add(OCR_COMPONENT);
        }
        return result;
    }

    /** Hands the check to the liveness plugin, which replies on the handler with JSON {errCode, errMsg}. */
    public static void apiLiveCheck(Context context, String token, Handler handler) throws Exception {
        Class<?> plugin = Class.forName(LIVE_CHECK_PLUGIN);
        Method start = plugin.getDeclaredMethod("startLiveCheckFrameWorkInvoke", Context.class, String.class, Handler.class);
        start.setAccessible(true);
        start.invoke(plugin.getDeclaredConstructor().newInstance(), context, token, handler);
    }

    /**
     * Replies on the handler: the test's OCR result (what = 0), else what = -3 with a map whose ERR_MSG says the OCR
     * engine is not available.
     */
    public static void apiOcr(Activity activity, int ocrType, Handler handler) {
        if (ocrResult != null) {
            handler.sendMessage(handler.obtainMessage(0, ocrResult));
            return;
        }
        HashMap<String, String> reply = new HashMap<>();
        reply.put("ERR_CODE", "0x14200001");
        reply.put("ERR_MSG", "OCR component not available");
        handler.sendMessage(handler.obtainMessage(-3, reply));
    }
}
