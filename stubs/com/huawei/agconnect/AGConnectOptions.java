// Stand-in for Huawei's AppGallery Connect core (not served): reads a value ("client/app_id") of the app's agconnect-services.json asset; null when the app has none.
package com.huawei.agconnect;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectOptions {
    private final Context context;

    AGConnectOptions(Context context) {
        this.context = context;
    }

    public String getString(String path) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            Object value = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                value = ((JSONObject) value).opt(key);
            }
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
