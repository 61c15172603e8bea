/*
 * Reads fields from manifest JSON text. Each method parses the text on its own and falls back to a
 * default (empty info, false, "" or an empty list) for null or malformed input. getManifestInfo
 * gathers version, development flag, update mode and a first cache decision into an
 * NEManifestInfo. The other methods extract single fields or resolve the manifest's file list.
 */
package com.quaralia.enx.util;

import android.text.TextUtils;

import com.quaralia.enx.model.NEManifestInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NEManifestHelper {
    public static NEManifestInfo getManifestInfo(String json) {
        // Null input or a parse failure returns this info with its default field values.
        NEManifestInfo info = new NEManifestInfo();
        if (json == null) {
            return info;
        }
        try {
            JSONObject manifestObj = new JSONObject(json);
            info.version = manifestObj.optString("version");
            JSONObject env = manifestObj.optJSONObject("env");
            if (env != null) {
                // Only NODE_ENV equal to "development" counts as development; a missing env object
                // leaves isDev at its default.
                info.isDev = TextUtils.equals("development", env.optString("NODE_ENV"));
            }
            // Only updateType equal to "alert" requests an immediate update.
            info.isUpdateNow = TextUtils.equals("alert", manifestObj.optString("updateType"));
            // This decision ignores the cached version, e.g.
            // {"version":"1.0","env":{"NODE_ENV":"production"}} gives true.
            // NECacheManifestInterceptor replaces it with a version comparison.
            info.useCache = !info.isDev && !TextUtils.isEmpty(info.version);
        } catch (JSONException ignored) {
        }
        return info;
    }

    public static boolean isDevelop(String json) {
        if (json == null) {
            return false;
        }
        try {
            JSONObject manifestObj = new JSONObject(json);
            JSONObject env = manifestObj.optJSONObject("env");
            if (env != null) {
                return TextUtils.equals("development", env.optString("NODE_ENV"));
            }
        } catch (JSONException ignored) {
        }
        return false;
    }

    public static boolean updateNow(String json) {
        if (json == null) {
            return false;
        }
        try {
            JSONObject manifestObj = new JSONObject(json);
            return TextUtils.equals("alert", manifestObj.optString("updateType"));
        } catch (JSONException ignored) {
            return false;
        }
    }

    public static String getManifestVersion(String json) {
        if (json == null) {
            return "";
        }
        try {
            JSONObject manifestObj = new JSONObject(json);
            return manifestObj.optString("version");
        } catch (JSONException ignored) {
            return "";
        }
    }

    public static ArrayList<String> getFileList(String json, String baseFilePath) {
        ArrayList<String> filePathList = new ArrayList<>();
        if (json == null) {
            return filePathList;
        }
        try {
            JSONObject manifestObj = new JSONObject(json);
            // A manifest without "fileList" yields an empty list. If "fileList" is not an array,
            // the exception is swallowed and the list is returned as it stands.
            if (manifestObj.has("fileList")) {
                JSONArray fileListArr = manifestObj.getJSONArray("fileList");
                for (int i = 0; i < fileListArr.length(); i++) {
                    String filePath = fileListArr.getString(i);
                    // Each entry is resolved against baseFilePath, which is passed as both of the
                    // first two arguments.
                    String fullPath = NEPathUtils.resolveRelativePath(baseFilePath, baseFilePath, filePath);
                    filePathList.add(fullPath);
                }
            }
        } catch (JSONException ignored) {
        }
        return filePathList;
    }
}
