/*
 * Builds a shared engine bridge that turns JavaScript API calls into calls on an ApiRegistry of
 * service wrappers. provideAPIs builds the registry from a fixed set of module codes plus any
 * extra codes from the service provider, and subscribes to page events. invokeMethod handles
 * "config" itself by registering wrapper class names. Other methods go to the matching API, and
 * that API's reply becomes a success or error callback. The bridge and the last page view that
 * made a call are kept in fields, which the page-event observer uses to reload that page, so
 * initial must run before any registry is built.
 */
package com.quaralia.enx_ejs_plugin;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quaralia.ec.api.ECAppletEventApi;
import com.quaralia.ec.api.ECAppletPageApi;
import com.quaralia.ec.serviceprovider.IECApiServiceProvider;
import com.quaralia.enx.component.NEPageView;
import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.i.INEEngineBridge;
import com.quaralia.enx.i.INEEngineBridgeCallback;
import com.quaralia.enx.util.NEDelegatorHelper;
import com.quaralia.enx.util.NELogger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.lifecycle.LifecycleOwner;

import api.registry.ApiRegistry;

import g.f.j.service.ServiceLocator;
import g.f.j.l.bridge.JsApi;
import app.jsbridge.message.JsResponseFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NEUIEJSPluginManager {

    @SuppressLint("StaticFieldLeak")
    public static volatile NEUIEJSPluginManager instance = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from each creating one; the volatile field makes the fully
     * built object visible to other threads.
     */
    public static NEUIEJSPluginManager singleToken() {
        if (instance == null) {
            synchronized (NEUIEJSPluginManager.class) {
                if (instance == null) {
                    instance = new NEUIEJSPluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loaded once in the constructor; when it is null, provideAPIs registers only the built-in
     * module codes.
     */
    public IECApiServiceProvider apiServiceProvider;
    /**
     * Assigned by initial; the observer from initObservers calls reload on it, so it must be set
     * before any page event arrives.
     */
    public INEEngineBridge bridge = null;
    /**
     * Holds whichever page made the most recent invokeMethod call; a page reload event reloads
     * this page.
     */
    public NEPageView pageView = null;

    public NEUIEJSPluginManager() {
        apiServiceProvider = ServiceLocator.loadService(IECApiServiceProvider.class);
    }

    /**
     * The subscription follows the registry owner's lifecycle; an event whose first value is 1
     * reloads the last calling page through the bridge, and other values are ignored.
     */
    public void initObservers(final ApiRegistry binder) {
        ECAppletPageApi pageApi = (ECAppletPageApi) binder.getApi("page");
        pageApi.getEventLiveData().observe(binder.getOwner(), eventBean -> {
            if (eventBean.getFirst().intValue() == 1) {
                bridge.reload(pageView);
            }
        });
    }

    /**
     * With no outer bridge, clearCache clears only the page view.
     */
    public void initial() {
        initial(null);
    }

    /**
     * outBridge is used only to chain clearCache; each call replaces the bridge and re-registers
     * it with NEManager.
     */
    public void initial(INEEngineBridge<ApiRegistry> outBridge) {
        // invokeMethod records the calling page through this weak reference rather than through
        // the enclosing instance.
        WeakReference<NEUIEJSPluginManager> weakReference = new WeakReference<>(this);
        bridge = new INEEngineBridge<ApiRegistry>() {
            @Override
            public Object provideAPIs(Context context) {
                // The context must be a LifecycleOwner, otherwise these casts throw
                // ClassCastException.
                ApiRegistry registry = new ApiRegistry((LifecycleOwner) context);
                // A set, so extra codes that repeat a built-in code are stored once.
                Set<String> codeSet = new HashSet<>();
                codeSet.add("event");
                codeSet.add("device");
                codeSet.add("io");
                codeSet.add("miniH5");
                codeSet.add("navigator");
                codeSet.add("page");
                codeSet.add("runtime");
                codeSet.add("storage");
                codeSet.add("ui");
                codeSet.add("util");
                codeSet.add("stream");
                codeSet.add("audio");
                if (null != apiServiceProvider) {
                    codeSet.addAll(apiServiceProvider.provideExtraApiConfigs("neui", (LifecycleOwner) context));
                }
                // Wrappers are loaded before initObservers because it looks up the "page" API in
                // this registry.
                registry.loadServiceWrappers(codeSet);
                initObservers(registry);
                return registry;
            }

            @Override
            public void reload(NEPageView pageView) {
                pageView.reload();
            }

            @Override
            public void callEvent(ApiRegistry binder, String title, String data) {
                // With a null registry the event is dropped without logging.
                if (null != binder) {
                    try {
                        // Any exception from the lookup or the dispatch is logged here and not
                        // rethrown.
                        JsApi jsApi = binder.findApi("event").provideApi();
                        if (jsApi instanceof ECAppletEventApi) {
                            ECAppletEventApi eventApi = (ECAppletEventApi) jsApi;
                            // The string payload is wrapped as an object with a single "data"
                            // property.
                            JsonObject object = new JsonObject();
                            object.addProperty("data", data);
                            eventApi.callEvent(title, object);
                        }
                    } catch (Exception e) {
                        NELogger.logger().error("事件传递发生异常：" + e.getMessage());
                    }
                }
            }

            /**
             * 顶层执行调用
             */
            @Override
            public void invokeMethod(ApiRegistry registry, Context context, NEPageView pageView, String apiCode, String methodName, String callbackId, JsonObject param, INEEngineBridgeCallback bridgeCallback) {
                // Remembers the calling page so that later page events reload it.
                weakReference.get().pageView = pageView;
                // 执行JSApi方法调用
                if (registry.findApi(apiCode) != null) {
                    // "config" is matched case-insensitively and is not forwarded to the API; it
                    // replies with an empty success message even when jsApiList is absent.
                    if (methodName.equalsIgnoreCase("config")) {
                        // 注册JsApi
                        if (param.has("jsApiList") && param.get("jsApiList").isJsonArray()) {
                            HashMap<String, String> customApiCodes = new HashMap<>();
                            JsonArray moduleApis = param.getAsJsonArray("jsApiList");
                            for (int i = 0; i < moduleApis.size(); i++) {
                                JsonElement element = moduleApis.get(i);
                                // Array elements that are not objects are skipped.
                                if (element instanceof JsonObject) {
                                    JsonObject object = (JsonObject) element;
                                    Set<String> keys = object.keySet();
                                    for (String key : keys) {
                                        // Each value must be a JSON primitive, otherwise
                                        // getAsJsonPrimitive throws.
                                        String value = object.getAsJsonPrimitive(key).getAsString();
                                        if (!value.isEmpty()) {
                                            // Example: value "x.y.Foo" maps key to
                                            // com.quaralia.ec.api.wrapper.FooWrapper and key_rename
                                            // to com.quaralia.ec.api.wrapper.rename.FooWrapper.
                                            // Values already ending in "Wrapper" are used as
                                            // given, and empty values are skipped.
                                            if (value.endsWith("Wrapper")) {
                                                customApiCodes.put(key, value);
                                            } else {
                                                // With no dot, lastIndexOf gives -1, so index is 0
                                                // and the whole value is used; for example, "Foo"
                                                // becomes FooWrapper.
                                                int index = value.lastIndexOf(".") + 1;
                                                String classSign = value.substring(index);
                                                value = "com.quaralia.ec.api.wrapper." + classSign + "Wrapper";
                                                customApiCodes.put(key, value);
                                                value = "com.quaralia.ec.api.wrapper.rename." + classSign + "Wrapper";
                                                customApiCodes.put(key + "_rename", value);
                                            }
                                        }
                                    }
                                }
                            }
                            // All entries are registered in one call after the whole list is read;
                            // a key repeated in a later object overwrites the earlier mapping.
                            registry.registerWrappers(customApiCodes);
                        }
                        bridgeCallback.onSuccess(JsResponseFactory.INSTANCE.createMessageOnly(""));
                    } else {
                        // The reply's "code" decides the outcome: 0 sends "msg" as an error, and
                        // any other value sends the "result" object as success. The lambda returns
                        // null as its required value.
                        registry.findApi(apiCode).invoke(callbackId, methodName, param, netBean -> {
                            if (netBean.get("code").getAsInt() == 0) {
                                bridgeCallback.onError(netBean.get("msg").getAsString());
                            } else {
                                bridgeCallback.onSuccess(netBean.get("result").getAsJsonObject());
                            }
                            return null;
                        }, null);
                    }
                } else {
                    // An unknown module code goes both to NEManager's exception handler and back
                    // to the caller as an error.
                    String errorMsg = apiCode + " 没有找到";
                    NEManager.singleToken().getHandlerException().onHandleException(new Exception(errorMsg));
                    bridgeCallback.onError(errorMsg);
                }
            }

            @Override
            public void clearCache(NEPageView pageView) {
                // The page cache is cleared first, then the outer bridge, if any, gets the same
                // page.
                pageView.clearCache();
                if (null != outBridge) {
                    outBridge.clearCache(pageView);
                }
            }

        };
        // After registration NEManager routes engine calls through this bridge; the dialog
        // delegator is installed at the same time.
        NEManager.singleToken().onEngineBridge(bridge);
        NEDelegatorHelper.singleToken().setNeuiDelegator(new WplNEUIDelegator());
    }
}
