/*
 * Parses {{...}} template expressions and resolves their keys to values through the JavaScript
 * engine. match and hasMustach find the trimmed keys inside double braces. parseMatch resolves
 * every key on the engine's V8 handler thread and returns a key-to-value map on the main thread.
 * replaceSource then puts the resolved values back into the template text. The remaining helpers
 * coerce values to booleans and spot or strip logical operators.
 */
package com.quaralia.enx.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.core.NESDKEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {{...}} 模板表达式解析工具
 */
public class NEMustacheUtil {

    /**
     * Integers count as true when at least 1. Strings are true only for "true" in any letter case.
     * Other types, including Long and Double, give false.
     */
    public static boolean convertBoolFromObj(Object value)
    {
        if (value == null){
            return false;
        }

        if (value instanceof Boolean){
            return (Boolean) value;
        }
        if (value instanceof Integer){
            return ((int)value) >= 1;
        }
        if (value instanceof String){
            return Boolean.parseBoolean((String) value);
        }
        return false;
    }

    public static interface NEMustachCompleteCallback<T> {
        void onValue(T value);
    }

    public static interface NEMustachObserverCallback<T> {
        void onValue(T value, String key,HashMap<String,Object> attribute);
    }

    public static interface NEMustachValueMapHandler<T> {
        void onValue(T value,String key);
        void onComplete();
    }

    public static interface NEMustachCallback<T> {
        void onValue(HashMap<String,T> map);
    }

    /**
     * Captures brace-free text lazily with surrounding spaces excluded, e.g. "{{ a.b }}" captures
     * "a.b"; nested braces do not match.
     */
    public static final Pattern TEMPLATE_PATTERN = Pattern.compile("\\{\\{\\s*([^{}]+?)\\s*\\}\\}");


    public static boolean hasMustach(String expression, boolean ignoreDot) {
        // With ignoreDot set, a dot anywhere in the text returns false, even outside the braces.
        if(ignoreDot && expression != null && expression.contains(".")){
            return false;
        }
        if(TextUtils.isEmpty(expression)){
            return false;
        }
        Matcher matcher = TEMPLATE_PATTERN.matcher(expression);
        return matcher.find();
    }

    public static ArrayList<String> match(String expression) {
        Matcher matcher = TEMPLATE_PATTERN.matcher(expression);
        ArrayList<String> result = new ArrayList<>();
        while (matcher.find()) {
            result.add(matcher.group(1).trim());
        }
        return result;
    }

    public static boolean matchLogic(String expression)
    {
        // Any "!" counts, including the one in "!=".
        return expression.contains("+") || expression.contains("&&") || expression.contains("||") || expression.contains("!");
    }

    public static String replaceLogicKey(String expression)
    {
        // Removes the operators and leaves the operands joined, e.g. "a&&!b" becomes "ab".
        return expression.replace("+","")
                .replace("&&","")
                .replace("||","")
                .replace("!","");
    }

    public static <T> void parseMatch(NESDKEngine nesdkEngine, String expression, HashMap<String, Object> attribute, NEMustachCallback<T> callback) {

        // On the engine's V8 handler thread the lookup runs at once; otherwise it is posted to the
        // engine. A null callback skips the lookup entirely.
        if(Thread.currentThread() == nesdkEngine.v8Handler.getLooper().getThread()){
            if(callback != null){
                new NEMustacheUtilRunable<T>(nesdkEngine,expression, attribute,callback).run();
            }
        }else{
            if(callback != null){
                nesdkEngine.post(new NEMustacheUtilRunable<T>(nesdkEngine,expression, attribute,callback));
            }
        }
    }


    public static class NEMustacheUtilRunable<T> implements  Runnable{

        public NESDKEngine nesdkEngine;
        public String value;
        public HashMap<String, Object> attribute;
        public NEMustachCallback<T> callback;

        public NEMustacheUtilRunable(NESDKEngine nesdkEngine,String value, HashMap<String, Object> attribute,NEMustachCallback<T> callback)
        {
            this.nesdkEngine = nesdkEngine;
            this.value = value;
            this.attribute = attribute;
            this.callback = callback;

        }


        @Override
        public void run() {
            Matcher matcher = TEMPLATE_PATTERN.matcher(value);
            HashMap<String, T> result = new HashMap<>();
            while (matcher.find()) {
                String key = matcher.group(1).trim();
                // A key repeated in the template is looked up again and replaces its earlier entry
                // in the map.
                T value = (T) nesdkEngine.getTriValue(key,attribute);
                result.put(key,value);
            }

            Handler handler = new Handler(Looper.getMainLooper());
            // The map is always delivered on the main thread, and exceptions from the callback go
            // to the manager's exception handler instead of crashing the looper.
            handler.post(() -> {
                try {
                    callback.onValue(result);
                } catch (Exception e) {
                    NEManager.singleToken().getHandlerException().onHandleException(e);
                }
            });
        }
    }


    public static <T> String replaceSource(String value,HashMap<String, T> source) {
        for (String key:source.keySet()) {
            T replaceValue = source.get(key);
            // Only the exact text {{key}} with no inner spaces is replaced, e.g. key a with value
            // 5 turns "x{{a}}" into "x5". A null value is written as "null".
            value = value.replace("{{"+key+"}}",replaceValue + "");
        }
        return value;
    }
}
