/*
 * Sends native log text to the manager's log buffer under the "native" source and turns a V8
 * object into a JSON-like string. The logger is a lazily created singleton. error and info behave
 * the same way, so the level does not appear in the appended log.
 */
package com.quaralia.enx.util;

import com.eclipsesource.v8.V8Object;
import com.quaralia.enx.constants.NEConstants;
import com.quaralia.enx.core.NEManager;

public class NELogger {

    /**
     * volatile lets the double-checked locking in logger() publish a fully built instance.
     */
    public static volatile NELogger instance;

    /**
     * 单例
     */
    public static NELogger logger() {
        if (instance == null) {
            synchronized (NELogger.class) {
                if (instance == null) {
                    instance = new NELogger();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so instances other than the singleton can be created.
     */
    public NELogger() {

    }

    /**
     * Null text is ignored; any other text goes to appendLog with "native" as its source.
     */
    public void error(String logInfo) {
        if (logInfo != null) {
            String TAG = NEConstants.ALL_TAG;
            NEManager.singleToken().appendLog("native", logInfo);
        }
    }

    public void info(String logInfo) {
        if (logInfo != null) {
            String TAG = NEConstants.ALL_TAG;
            NEManager.singleToken().appendLog("native", logInfo);
        }
    }

    public String V8ObjectToString(V8Object parmsObj) {
        // Returns a fixed marker text instead of "{}" for a null or undefined object.
        if (parmsObj == null || parmsObj.isUndefined()) {
            return "undefined or null";
        }
        String[] names = parmsObj.getKeys();
        StringBuilder builder = new StringBuilder();

        builder.append("{");
        for (String name : names) {
            Object value = parmsObj.get(name);
            builder.append("\"" + name + "\":");
            if (value instanceof String) {
                builder.append("\"" + value + "\",");
            } else if (value instanceof Number) {
                builder.append(value + ",");
            } else if (value instanceof Boolean) {
                builder.append(value + ",");
            } else if (value instanceof V8Object) {
                // Nested objects are written in quotes using their toString text, not expanded.
                // Each handle obtained by get is released after use.
                builder.append("\"" + value + "\",");
                ((V8Object) value).release();
            }
        }
        // Drops the trailing comma, e.g. {"a":1,"b":"x",} becomes {"a":1,"b":"x"}. An object with
        // no keys leaves "{" alone and yields "{}".
        if (builder.charAt(builder.length() - 1) == ',') {
            builder = new StringBuilder(builder.substring(0, builder.length() - 1));
        }
        builder.append("}");
        return builder.toString();
    }
}
