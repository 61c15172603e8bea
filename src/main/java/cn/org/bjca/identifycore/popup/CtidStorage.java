/*
 * Persists string values in the app's private SharedPreferences and turns a JSON reply into a
 * CtidFinalInfo. putString and getString open the same preferences file, so a value stored under a
 * key such as SERVICE_URL_KEY or AUTH_CERT_KEY is read back by that same key.
 */
package cn.org.bjca.identifycore.popup;

import android.content.Context;
import android.content.SharedPreferences;

import cn.org.bjca.identifycore.params.CtidFinalInfo;

import com.google.gson.Gson;

public class CtidStorage {

    public static String SERVICE_URL_KEY = "SERVICEURL";
    public static String AUTH_CERT_KEY = "AUTHCERT";
    public static byte[] EMPTY_BYTES = new byte[]{};


    public static void putString(Context context, String key, String data) {
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, data);
        // commit writes synchronously, so a getString call made right after this one already sees
        // the new value.
        editor.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        return sp.getString(key, "none");//"none"是默认值
    }

    /**
     * Gson fills the object from the JSON, then both error fields are overwritten, so any error
     * code or message carried in the JSON is discarded.
     */
    public static CtidFinalInfo parseFinalInfo(Context context, String json) {
        CtidFinalInfo info = new Gson().fromJson(json, CtidFinalInfo.class);
        info.setErrorCode("");
        info.setErrorMessage(CtidUtils.getMessage(context, ""));
        return info;
    }
}
