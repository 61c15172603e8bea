/*
 * Turns a module class into a JavaScript object by reflection. createJSRuntimeModule builds the
 * instance, registers the methods as JS functions and copies fields in as plain values. Each JS
 * call goes through handleJavaCallback, which converts the arguments and releases the V8 ones
 * afterwards through releaseParameters.
 */
package com.quaralia.enx.module;

import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;
import com.quaralia.enx.core.NEManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Module工厂用于模块加载
 */
public class NEModuleFactory {
    /**
     * 构建runtime 模块
     *
     * @param tClass     模块类型
     * @param jsRuntime  当前的 runtime
     */
    public static <T extends NEBaseModule> NEBaseModule createJSRuntimeModule(Class<T> tClass, V8 jsRuntime) {
        try {
            // The first public constructor is called with the runtime alone, so a module's
            // constructor takes only V8. Any reflection failure here or below is reported to the
            // shared handler, and null is returned.
            NEBaseModule module = (NEBaseModule) tClass.getConstructors()[0].newInstance(jsRuntime);
            // 遍历所有的方法
            for (Method method : tClass.getDeclaredMethods()) {
                // Only declared methods are seen, so nothing inherited from V8Object or
                // NEBaseModule is exported. NEConsole._log stays hidden by its underscore, while
                // NEDom.priGetComponentRect is exported under its own name.
                String methodName = method.getName();
                // 排除掉私有方法
                if (!methodName.startsWith("_")) {
                    // 开始注册
                    module.registerJavaMethod(handleJavaCallback(module, method), methodName);
                }
            }
            Field[] allFields = tClass.getDeclaredFields();
            // Only fields declared on the class itself are seen, so the inherited interace is
            // never exported. Values are copied once, at creation: NEWindow's innerWidth,
            // innerHeight and scrollTop become JS numbers that later Java changes do not update.
            // Fields of other types, such as scrolllEvent, are skipped.
            for (Field item : allFields) {
                String fieldName = item.getName();
                if (!fieldName.startsWith("_")) {
                    // 是一个公共的字段，可以注册到VM中去
                    Class fieldclass = item.getType();
                    if (fieldclass == String.class) {
                        module.add(fieldName, (String) item.get(module));
                    }else if(fieldclass == int.class){
                        module.add(fieldName, (int) item.get(module));
                    }else if(fieldclass == double.class){
                        module.add(fieldName, (double) item.get(module));
                    }else if(fieldclass == boolean.class) {
                        module.add(fieldName, (boolean) item.get(module));
                    }
                }
            }
            return module;
        } catch (Exception ex) {
            NEManager.singleToken().getHandlerException().onHandleException(ex);
            return null;
        }
    }

    public static JavaCallback handleJavaCallback(V8Object thisObject, Method method) {
        return new JavaCallback() {
            @Override
            public Object invoke(V8Object v8Object, V8Array parameters) {
                // Each JS argument becomes one array element, and the whole array is passed as the
                // single varargs parameter. Every exported method must therefore take Object...; a
                // method with any other signature fails, is reported and returns null to JS.
                Object[] objects = new Object[parameters.length()];
                try {
                    for (int i = 0; i < parameters.length(); i++) {
                        objects[i] = parameters.get(i);
                    }
                    // Arguments are released after the call and also when it throws. The returned
                    // value is kept, so JS still receives a live object.
                    Object res = method.invoke(thisObject,new  Object[]{ objects});
                    releaseParameters(objects, res);
                    return res;
                } catch (Exception ex) {
                    releaseParameters(objects, null);
                    NEManager.singleToken().getHandlerException().onHandleException(ex);
                    return null;
                }
            }

        };
    }

    // Functions are left alone: a module may keep one to call later (NEDom.priGetComponentRect,
    // NEWindow.addEventListener).
    private static void releaseParameters(Object[] objects, Object keep) {
        for (Object item : objects) {
            if (item instanceof V8Value && !(item instanceof V8Function) && item != keep) {
                ((V8Value) item).release();
            }
        }
    }
}
