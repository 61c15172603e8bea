package com.quaralia.enx.i;

import android.content.Context;

import com.quaralia.enx.component.NEPageView;
import com.google.gson.JsonObject;

/**
 * T is the script runtime type passed to invokeMethod and callEvent. invokeMethod returns its
 * result through the callback argument, not a return value.
 */
public interface INEEngineBridge<T> {
    /**
     * 提供 API 对象
     */
    Object provideAPIs(Context context);

    /**
     * 桥梁回调
     *
     * @param context
     * @param pageView
     * @param moduleName
     * @param requestIdName
     * @param options
     * @param res
     */
    void invokeMethod(T v8Runtime, Context context, NEPageView pageView, String moduleName, String requestIdName,
                      String options, JsonObject res, INEEngineBridgeCallback callback);

    void reload(NEPageView pageView);

    /**
     * 触发事件
     *
     * @param eventName
     * @param params
     */
    void callEvent(T v8runtime, String eventName, String params);

    /**
     * Clear caches
     */
    void clearCache(NEPageView pageView);
}
