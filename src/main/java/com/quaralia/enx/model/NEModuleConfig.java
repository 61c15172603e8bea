/*
 * The JSON config text of a module is parsed into a map of the components it uses and a list of
 * require paths resolved against the module's directory. Any exception goes to NEManager's
 * exception handler, and whatever was collected before the error is still returned, so a failure
 * gives a partly filled or empty config rather than null.
 */
package com.quaralia.enx.model;

import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.util.NEPathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NEModuleConfig {
    public HashMap<String, NEComponentConfig> usingComponents = new HashMap<>();

    public ArrayList<String> requireInfoList = new ArrayList<>();

    public static NEModuleConfig build(String content, String modulePath, String packageName) {
        NEModuleConfig componentConfig = new NEModuleConfig();
        try {
            // The module path must contain "/". For "pages/home/index" the directory is
            // "pages/home", while a path with no slash gives -1, substring throws, and an empty
            // config comes back.
            int subIndex = modulePath.lastIndexOf("/");
            String modulePathNew = modulePath.substring(0, subIndex);
            if (content != null && !content.isEmpty()) {
                JSONObject obj = new JSONObject(content);
                // 1. 查询 usingComponents 丢入
                if (obj.has("usingComponents")) {
                    JSONObject usingComponents = obj.getJSONObject("usingComponents");
                    Iterator it = usingComponents.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        // Hyphens are removed and letters lowercased, so "My-Card" becomes
                        // "mycard". Keys that differ only in those ways collide, and the later one
                        // wins.
                        String moduleName = key.replaceAll("-", "").toLowerCase().trim();
                        NEComponentConfig usingConfig = new NEComponentConfig();
                        usingConfig.moduleName = moduleName;
                        usingConfig.modulePath = usingComponents.getString(key);
                        componentConfig.usingComponents.put(moduleName, usingConfig);
                    }
                }
                // 2. 查询 requireInfo 丢入
                if (obj.has("requireInfo")) {
                    JSONArray requireInfo = obj.getJSONArray("requireInfo");
                    for (int i = 0; i < requireInfo.length(); i++) {
                        String path = requireInfo.getString(i);
                        // Each require path is resolved relative to the module's directory and the
                        // package name.
                        String newPath = NEPathUtils.resolveRelativePath(modulePathNew, packageName, path);
                        componentConfig.requireInfoList.add(newPath);
                    }
                }
            }
        } catch (Exception ex) {
            // NEManager must have a handler set (initSDK or onExceptionHandler) before any config
            // is built.
            NEManager.singleToken().getHandlerException().onHandleException(ex);
        }
        return componentConfig;
    }


}
