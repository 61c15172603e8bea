/*
 * Hosts a J2V8 JavaScript runtime for a page and its components, keeps all use of that runtime on
 * one looper thread, and turns script state into Java maps that native views read. Page scripts,
 * component scripts and required scripts are spliced into function wrappers that each get their
 * own require. A render wrapper appended to vendor.js reports every render through
 * bindTriggerNativeValue: a first render triggers a full refresh on the main thread, and later
 * diffs go through an input thread into a first-in-first-out deque that an output thread and the
 * main thread drain one entry at a time. Native views read bound values through
 * prepareValueForKey, getTriValue and exprClassLogic, and they send clicks, page changes and
 * lifecycle hooks back as posts to the runtime thread. Every setup step posts to the same looper
 * in call order, so initSDKEngine must be called first and initNEUIFrameworkScript must come
 * before any load method, because the later steps evaluate NEUI.NEUI.singleToken().
 */
package com.quaralia.enx.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;
import com.quaralia.enx.component.NEContentPageView;
import com.quaralia.enx.component.NEPageView;
import com.quaralia.enx.component.NEUsingComponent;
import com.quaralia.enx.constants.NEConstants;
import com.quaralia.enx.i.INEEngineBridge;
import com.quaralia.enx.i.INEEngineBridgeCallback;
import com.quaralia.enx.i.INEHandlerCallback;
import com.quaralia.enx.model.NEVirtualNode;
import com.quaralia.enx.module.NEBaseModule;
import com.quaralia.enx.module.NEConsole;
import com.quaralia.enx.module.NEDom;
import com.quaralia.enx.module.NEModal;
import com.quaralia.enx.module.NEModuleFactory;
import com.quaralia.enx.module.NENavigator;
import com.quaralia.enx.module.NETimer;
import com.quaralia.enx.module.NEWindow;
import com.quaralia.enx.util.NELogger;
import com.quaralia.enx.util.NEMustacheUtil;
import com.quaralia.enx.util.NENetworkHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The runtime in jsRuntime is touched only from tasks on v8Thread. exprClassLogic is the
 * exception: it uses the separate mainV8 runtime from whatever thread calls it.
 */
public class NESDKEngine {
    /**
     * Receives state changes for any key that is not a registered component trigger id. It is
     * assigned on the caller's thread in initSDKEngine, before the runtime task is posted.
     */
    public NESDKEngineInterace sdkEngineInteface;
    public boolean isAllFinished = false;
    public ArrayList<Runnable> AllFinishRunners = new ArrayList<>();
    /**
     * Stays null until the task posted by initSDKEngine runs on v8Thread. destroy releases it and
     * sets it back to null.
     */
    public V8 jsRuntime = null;
    public Context mContext;
    /**
     * Backs the script-visible setTimeout and setInterval. destroy clears all of its timers before
     * the runtime is released.
     */
    public NETimer neTimer = new NETimer();
    public HashMap<String,NEVirtualNode> tmpNodes = new HashMap<>();

    /**
     * Maps a trigger id to the object returned by that component's script. onClick, onPageChage
     * and callComponentLifeCycle use this object in place of pageInfo.
     */
    public HashMap<String,Object> componentInfoDict = new HashMap<>();
    /**
     * Presence of a key here decides where bindTriggerValueChanged stores a render result and
     * which interface gets the change: the component's interface, or sdkEngineInteface for the
     * page.
     */
    public HashMap<String,NESDKEngineInterace> triggerComponentInfoDict = new HashMap<>();

    public String indexRootPath = "";

    /**
     * Guards the reads done by prepareValueForKey, readStateInfo and removeBindCallbacks, so a
     * lookup sees one consistent state reference.
     */
    public final Object stateInfoLock = new Object();
    public V8Object stateInfo = null;
    /**
     * Latest page render result, converted by convertV8ResultToJava into HashMap, List and boxed
     * primitives so the main thread can read it without the runtime.
     */
    public Object javaStateInfo = null;

    /**
     * Latest render result of each component, keyed by trigger id. It is a concurrent map because
     * it is written on v8Thread and read on the main thread.
     */
    public ConcurrentHashMap<String,Object> javaStateMapInfo = new ConcurrentHashMap<>();

    public Object javaDiffStateInfo = null;
    /**
     * J2V8 ties a runtime to the thread that holds its locker, which here is the thread that
     * created it. For that reason every runtime call is routed through v8Handler.
     */
    public HandlerThread v8Thread;
    public Handler v8Handler;
    public HashMap<String,Object> vIfBeforeMap = new HashMap<>();

    public HashMap<String,Object> vForBeforeMap = new HashMap<>();

    public HashMap<String,Object> vNormalBeforeMap = new HashMap<>();

    /**
     * State key to the LiveData objects registered by observer. Access goes through the helpers
     * that synchronize on this map.
     */
    public HashMap<String, ArrayList<MutableLiveData>> stateInfoCallbacks = new HashMap<>();

    /**
     * Cache for the require function source. The empty string means it has not been fetched yet.
     */
    public String requireFunctionStr = "";

    /**
     * The input thread queues diffs, and the output thread removes them one by one before handing
     * each to the main thread.
     */
    public HandlerThread queueInputThread;
    public HandlerThread queueOutputThread;

    public Handler queueInputHandler;

    public Handler queueOutputHandler;

    /**
     * New entries are added at the head and read from the tail, so diffs are delivered oldest
     * first.
     */
    public ConcurrentLinkedDeque<HashMap<String,Object>> queueUpdateFrame = new ConcurrentLinkedDeque<>();
    public final Object QueueLock = new Object();
    /**
     * True while a drain chain is running. enqueue then only adds its entry and does not start a
     * second chain.
     */
    public final AtomicBoolean queueStatus = new AtomicBoolean(false);
    public Handler mainHandle = new Handler(Looper.getMainLooper());
    /**
     * Object returned by the page script's ejs.createPage expression. It is null until loadIndexJs
     * runs, and while it is null, onClick and callLifeCycle do nothing.
     */
    public V8Object pageInfo;
    /**
     * A second runtime, created lazily by exprClassLogic on its caller's thread, so template
     * expressions never need v8Thread.
     */
    public V8 mainV8 = null;

    /**
     * Starts the three looper threads right away. The runtime itself is created later, by the task
     * that initSDKEngine posts.
     */
    public NESDKEngine(Context context) {
        mContext = context;
        v8Thread = new HandlerThread(NEConstants.NE_THREAD_TAG);
        v8Thread.start();
        v8Handler = new Handler(v8Thread.getLooper());

        queueInputThread = new HandlerThread("QueueFramesInput");
        queueInputThread.start();
        queueOutputThread = new HandlerThread("QueueFramesOutput");
        queueOutputThread.start();

        queueInputHandler = new Handler(queueInputThread.getLooper());
        queueOutputHandler = new Handler(queueOutputThread.getLooper());

    }


    /**
     * The factory builds the module against jsRuntime and gives it the page interface, and the
     * module is then added as a global under name. If the factory returns null, the global is
     * simply not defined.
     */
    private <T extends NEBaseModule> void addJSModule(String name, Class<T> clz) {
        NEBaseModule module = NEModuleFactory.createJSRuntimeModule(clz, jsRuntime);
        if (module != null) {
            module.interace = sdkEngineInteface;
            jsRuntime.add(name, module);
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private void initBindTriggerValue() {
        // Exposes bindTriggerNativeValue(state, diff, ctxid) to scripts. It is called by the
        // render wrapper appended to vendor.js.
        jsRuntime.registerJavaMethod((receiver, parameters) -> {
            bindTriggerValueChanged(receiver, parameters);
        },"bindTriggerNativeValue");
    }

    /**
     * Parameters are the render result, the diff and the context id. For example, a component
     * whose id is c1 has its state stored in javaStateMapInfo["c1"], while a key that no component
     * registered falls back to javaStateInfo. The method is synchronized, so two render reports
     * never interleave their stores.
     */
    private synchronized void bindTriggerValueChanged(V8Object receiver, V8Array parameters) {
        V8Value value = parameters.getObject(0);
        String key = parameters.getString(2);
        // An undefined render result leaves the previously stored state in place, but a change is
        // still announced below.
        if (value != null && !value.equals(V8.getUndefined())) {
            if (triggerComponentInfoDict.containsKey(key)) {
                javaStateMapInfo.put(key,convertV8ResultToJava(value));
            } else {
                javaStateInfo = convertV8ResultToJava(value);
            }
        }

        Handler mainHandle = new Handler(Looper.getMainLooper());
        V8Value diff = parameters.getObject(1);
        // The wrapper passes a null diff on the first render of a context. That render gets a full
        // refresh posted straight to the main thread and skips the queue.
        if (diff == null || diff.equals(V8.getUndefined())) {
            mainHandle.post(() -> {
                if (triggerComponentInfoDict.containsKey(key)) {
                    triggerComponentInfoDict.get(key).onEngineReceiveChanged(javaStateMapInfo.get(key),null);
                } else {
                    sdkEngineInteface.onEngineReceiveChanged(javaStateInfo,null);
                }
            });
        } else  {
            // The diff is converted here on v8Thread, because the V8 handles cannot be read from
            // the input thread. The conversion also releases the handles.
            Object diffs = convertV8ResultToJava(diff);
            queueInputHandler.post(() -> {enqueue(key,diffs);});
        }
    }
    /**
     * Runs on v8Thread right after the runtime is created. The "pridom" global registered here is
     * later copied into the dom argument of page and component scripts.
     */
    private void initInnerWindowEnv() {
        addJSModule("console", NEConsole.class);
        addJSModule("modal", NEModal.class);
        addJSModule("window", NEWindow.class);
        addJSModule("pridom", NEDom.class);
        addJSModule("navigator", NENavigator.class);
        initTimerHandler();
        initRequireHandler();
        initBindTriggerValue();
    }



    /**
     * Backs requireFile(path), which returns parsed JSON for .json paths, the exports object for
     * .js paths and null for anything else. For an http path, a body cached in requireInfoBody is
     * used before any network fetch. Any other path keeps content as the empty string.
     */
    private void initRequireHandler() {
        jsRuntime.registerJavaMethod((receiver, parameters) -> {
            String path = parameters.getString(0);

            String content = "";
            if (path.startsWith("http")) {
                if (requireInfoBody.containsKey(path)) {
                    content = getRequestBodyByUrl(path);
                } else {
                    content = NENetworkHelper.fetchFromGet(path);

                    if (TextUtils.isEmpty(content)) {
                        NELogger.logger().error(path + " 文件内容为空 ");
                    }
                }

            }
            // The script's own JSON.parse is called, so the result is a V8 object that is handed
            // straight back to the caller inside the script.
            if (path.endsWith(".json")) {
                V8Object JSONObject = jsRuntime.getObject("JSON");
                V8Function parseFunc = (V8Function)JSONObject.get("parse");
                V8Array p = new V8Array(jsRuntime);
                p.push(content);
               Object result = parseFunc.call(null,p);
                return (V8Object)result;
            } else if (path.endsWith(".js")) {
                // The wrapper goes after the file's code so that handleSetupResult exists when it
                // is replaced. It keys previous results by the $id found on the render's first
                // argument, stores them in globalThis.__currentState__, and computes diffs with
                // NEUI's compareJson.
                if (path.endsWith("/vendor.js")) {
                    // Wraps handleSetupResult so every render reports its state (and diff) to native
                    String handleSetupFunTemplate =
                            "  if (typeof handleSetupResult != 'undefined') {  let tr = handleSetupResult; handleSetupResult = function(...args) {  let render = args[1]; if (render) { args[1] = (...subargs)=>{  let tg = (subargs[0] || {}); let ctxid = (Object.keys(tg).indexOf('$id') >= 0)?tg['$id'] : '';   let rlt = render(...subargs); let mt = globalThis.__currentState__ || {};  let pre_state = mt[ctxid]; if (pre_state == null) { bindTriggerNativeValue(rlt, null, ctxid); } else { let diff = NEUI.NEUI.singleToken().compareJson(pre_state, rlt);  bindTriggerNativeValue(rlt, diff, ctxid);  }; mt[ctxid] = rlt; globalThis.__currentState__ = mt;  } } ; tr(...args); }  } ";
                    content = content + handleSetupFunTemplate;
                }

                // The module runs inside a function that receives __filename and a fresh exports
                // object and returns it, so top-level declarations do not leak into the global
                // scope. path is spliced into a single-quoted literal, so it must not contain a
                // quote or a backslash.
                String codeTemplate = "(function(__filename){ const require = " + "" +
                        getRequireFunctionStr() + "; let exports = {};\r\n" + content + "\r\nreturn exports; })('"+path+"')";
                // path is passed as the script name, so errors thrown inside the module report
                // this file.
                return jsRuntime.executeObjectScript(codeTemplate,path,0);
            } else {
                return null;
            }
        },"requireFile");
    }


    /**
     * Builds JavaScript literal text recursively. For example, an object whose key a holds the
     * strings x and y becomes {"a":["x","y"]}. The array test comes before the object test because
     * V8Array is a subclass of V8Object.
     */
    public String  toStringFromV8Object(Object value) {
        if (value instanceof V8Array) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (int i = 0; i<((V8Array) value).length();i++) {
                builder.append(toStringFromV8Object(((V8Array) value).get(i)) + ",");
            }

            // A length above 1 means at least one element and its trailing comma were appended,
            // and that comma is cut off. An empty array stays "[" and becomes "[]".
            if (builder.length() > 1) {
                return builder.substring(0,builder.length()-1) + "]";
            } else {
                return builder.append("]").toString();
            }
        } else if (value instanceof V8Object) {
            if (((V8Object) value).equals(V8.getUndefined())) {
                return "{}";
            }
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            for (int i =0; i<((V8Object) value).getKeys().length;i++) {
                String key = ((V8Object) value).getKeys()[i];
                builder.append("\"" + key + "\"" + ":" + toStringFromV8Object(((V8Object) value).get(key))+",");
            }

            if (builder.length() > 1) {
                return builder.substring(0,builder.length()-1) + "}";
            } else {
                return builder.append("}").toString();
            }
        } else if (value instanceof  String) {
            // Only double quotes are escaped. Numbers, booleans and null are written through plain
            // string concatenation on the next branch.
            return "\"" + ((String) value).replace("\"","\\\"") + "\"";
        } else {
            return "" + value;
        }
    }

    /**
     * Produces one let statement per key that is defined in the state object. For example, a state
     * with title "Hi" gives let  title = "Hi";. It returns the empty string while readStateInfo is
     * null.
     */
    public String toStateInfoString() {
        StringBuilder builder = new StringBuilder();
        V8Object info = readStateInfo();
        if (info != null) {
            for (String key: info.getKeys()) {
                Object obj = info.get(key);
                if (obj != null  && !obj.equals(V8.getUndefined())) {
                    builder.append("let  " + key + " = " + toStringFromV8Object(obj)+";");
                }
            }
        }

        return builder.toString();
    }

    /**
     * Evaluates the expression again on every call, so the framework script must already be
     * loaded. Each call returns a new handle that the caller is responsible for releasing.
     */
    public V8Object singleTokenNEUI() {
        return jsRuntime.executeObjectScript("NEUI.NEUI.singleToken()");
    }


    /**
     * Listens for "onJsCallNativeBridge" events. Each event carries a URL made of the scheme
     * prefix checked below, then module:callbackID/api, then an optional ?query. For example, the
     * body ui:12/toast?%7B%7D gives module ui, callback id 12, api toast and params {}.
     */
    private void initEJSBridge() {
        registerEvent("onJsCallNativeBridge", result -> {
            String url = null;
            if (result instanceof V8Array) {
                url = ((V8Array) result).getString(0);
            }

            if (url == null || !url.startsWith("EpointJSBridge://")) {
                NEManager.singleToken().getHandlerException().onHandleException(new Exception("JSBridge is not defiend"));
                return;
            }
            // A missing slash or colon makes the array indexing throw. That exception goes to the
            // exception handler, and no response is sent for the call.
            try {
                String module_body = url.substring("EpointJSBridge://".length());
                String[]  info = module_body.split("/");
                String module_info = info[0];
                String api_info = info[1];
                String[] module_data = module_info.split(":");
                String module = module_data[0];
                String callbackID = module_data[1];
                String[] api_data = api_info.split("\\?");
                String api = api_data[0];
                String params = "{}";
                if (api_data.length > 1) {
                    params = URLDecoder.decode(api_data[1],"UTF-8");
                }
                Gson gson = new Gson();
                // The decoded query must be a JSON object. Any other JSON value makes Gson throw,
                // and the exception is caught below.
                JsonObject jsonObject = gson.fromJson(params,JsonObject.class);
                // invokeMethod runs on the main thread. Both of its callbacks post the reply back
                // to v8Thread, so the bridge implementation never touches the runtime.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        INEEngineBridge engineBridge = NEManager.singleToken().getEngineBridge();
                        if (engineBridge != null) {
                            engineBridge.invokeMethod(apiWrappers,mContext,sdkEngineInteface.getNEPageView() ,module, api, callbackID, jsonObject, new INEEngineBridgeCallback() {
                                @Override
                                public void onError(String message) {
                                    callErrorMsgResponseEventInV8Handler(message,callbackID);
                                }

                                @Override
                                public void onSuccess(JsonObject data) {
                                    callSuccessMsgResponseEventInV8Handler(data,callbackID);
                                }
                            });
                        } else {
                            // A missing bridge still answers with an error reply, so the script's
                            // callback id gets a response.
                            callErrorMsgResponseEventInV8Handler("EngineBridge is not Implmented!",callbackID);
                        }
                    } catch (Exception e) {
                        NEManager.singleToken().getHandlerException().onHandleException(e);
                    }
                });
            } catch (Exception ex) {
                NEManager.singleToken().getHandlerException().onHandleException(ex);
            }
        });
        // provideAPIs is queued on the main looper when the event is registered. It therefore runs
        // before any bridge call posted to that looper later.
        WeakReference<NESDKEngine> weakReference = new WeakReference<>(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                INEEngineBridge engineBridge = NEManager.singleToken().getEngineBridge();
                if (engineBridge != null) {
                    weakReference.get().apiWrappers = engineBridge.provideAPIs(weakReference.get().mContext);
                }
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        });

    }

    /**
     * The reply has the shape {responseId, responseData:{code:0, msg}}. The V8 object is built on
     * v8Thread because creating it needs the runtime.
     */
    final void callErrorMsgResponseEventInV8Handler(String msg, String responseId) {
        v8Handler.post(() -> {
            try {
                JsonObject response = new JsonObject();
                response.addProperty("responseId", responseId);

                JsonObject result = new JsonObject();
                result.addProperty("code", 0);
                result.addProperty("msg", msg);
                response.add("responseData", result);

                callJsResponseEvent(convertJsonObjectToV8Object(response));
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        });

    }

    /**
     * The success reply uses code 1 and msg "success" and puts the bridge data under
     * responseData.result.
     */
    final void callSuccessMsgResponseEventInV8Handler(JsonObject data, String responseId) {
        v8Handler.post(() -> {
            try {
                JsonObject response = new JsonObject();
                response.addProperty("responseId", responseId);

                JsonObject result = new JsonObject();
                result.addProperty("code", 1);
                result.addProperty("msg", "success");
                result.add("result", data);
                response.add("responseData", result);

                callJsResponseEvent(convertJsonObjectToV8Object(response));
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        });
    }

    /**
     * Runs a timer's script callback on the looper that set the timer; a callback that throws goes
     * to the engine's exception handler instead of ending that thread.
     */
    private void postTimerCallback(Looper looper, V8Function callback) {
        new Handler(looper).post(() -> {
            try {
                callback.call(jsRuntime,null);
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        });
    }

    /**
     * On v8Thread, the method calls NEUI.callEvent("onJsApiResponse", response, noop) and releases
     * the NEUI handle, the callback and the response in finally, even when the call throws. On any
     * other thread it posts itself to v8Handler.
     */
    private void callJsResponseEvent(V8Object response) {
        if (Looper.myLooper().getThread() == v8Thread.getLooper().getThread()) {
            V8Object neui  = singleTokenNEUI();
            V8Function responseCallback = new V8Function(jsRuntime, (receiver, parameters) -> null);
            try {
                neui.executeJSFunction("callEvent","onJsApiResponse",response,responseCallback);
            } finally {
                responseCallback.release();
                neui.release();
                response.release();
            }
        } else {
            v8Handler.post(() -> {
                try {
                    callJsResponseEvent(response);
                } catch (Exception e) {
                    NEManager.singleToken().getHandlerException().onHandleException(e);
                }

            });
        }
    }

    /**
     * Converts a JSON array recursively. Every number becomes a double, and null elements are
     * skipped, so [1,null,2] becomes a two-element array holding 1.0 and 2.0.
     */
    private V8Array convertJsonArrToV8Array(JsonArray array) {
        V8Array v8Array = new V8Array(jsRuntime);
            for (int i = 0; i< array.size();i++) {
                JsonElement element = array.get(i);
                if (element.isJsonObject()) {
                    v8Array.push(convertJsonObjectToV8Object(element.getAsJsonObject()));
                } else if (element.isJsonArray()) {
                    v8Array.push(convertJsonArrToV8Array(element.getAsJsonArray()));
                } else if (element.isJsonPrimitive()) {
                    JsonPrimitive primitive = element.getAsJsonPrimitive();
                    if (primitive.isBoolean()) {
                        v8Array.push(primitive.getAsBoolean());
                    } else if (primitive.isNumber()) {
                        v8Array.push(primitive.getAsNumber().doubleValue());
                    } else if (primitive.isString()) {
                        v8Array.push(primitive.getAsString());
                    }
                }
            }
        return v8Array;
    }

    /**
     * Keys with JSON null values are left out of the result. Nested objects and arrays are
     * converted by the two methods calling each other.
     */
    private V8Object convertJsonObjectToV8Object(JsonObject data) {
        V8Object v8Object = new V8Object(jsRuntime);
        for (String key : data.keySet()) {
            JsonElement element = data.get(key);
            if (element.isJsonObject()) {
                v8Object.add(key, convertJsonObjectToV8Object(element.getAsJsonObject()));
            } else if (element.isJsonArray()) {
                v8Object.add(key,convertJsonArrToV8Array(element.getAsJsonArray()));
            } else if (element.isJsonPrimitive()) {
                JsonPrimitive primitive = element.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    v8Object.add(key,element.getAsBoolean());
                } else if (primitive.isNumber()) {
                    v8Object.add(key,element.getAsNumber().doubleValue());
                } else if (primitive.isString()) {
                    v8Object.add(key,element.getAsString());
                }
            }
        }
        return v8Object;
    }




    /**
     * setTimeout(cb, ms) returns the id from NETimer. When it fires, the callback runs on the
     * looper of the thread that called setTimeout. A first argument that is not a function returns
     * "" and sets no timer. The delay is truncated by the long cast, so 1.9 becomes 1.
     */
    private void initTimerHandler() {
        jsRuntime.registerJavaMethod((receiver, parameters) -> {
            Object cb = parameters.get(0);
            if (cb instanceof V8Function) {
                Looper curLooper = Looper.myLooper();
                if (parameters.length() >= 2) {
                    long time = (long)parameters.getDouble(1);
                    String uuid = neTimer.setTimeout(() -> {
                        postTimerCallback(curLooper, (V8Function) cb);
                    }, time);
                    return uuid;
                } else {
                    String uuid = neTimer.setTimeout(() -> {
                        postTimerCallback(curLooper, (V8Function) cb);
                    }, 0);
                    return uuid;
                }
            }
            return "";
        },"setTimeout");

        // An empty id is ignored, which also covers the "" returned for a rejected timer.
        jsRuntime.registerJavaMethod((receiver, parameters) -> {
            String uuid = parameters.getString(0);
            if (!uuid.isEmpty()) {
                neTimer.clearTimeout(uuid);
            }
        },"clearTimeout");


        // Same contract as setTimeout, except NETimer repeats the callback until it is cleared.
        jsRuntime.registerJavaMethod((receiver, parameters) -> {
            Object cb = parameters.get(0);
            if (cb instanceof V8Function) {
                Looper curLooper = Looper.myLooper();
                if (parameters.length() >= 2) {
                    long time = (long)parameters.getDouble(1);
                    String uuid = neTimer.setInterval(() -> {
                        postTimerCallback(curLooper, (V8Function) cb);
                    }, time);
                    return uuid;
                } else {
                    String uuid = neTimer.setInterval(() -> {
                        postTimerCallback(curLooper, (V8Function) cb);
                    }, 0);
                    return uuid;
                }
            }
            return "";
        },"setInterval");

        // An interval is ended by passing its id to neTimer.clearTimeout.
        jsRuntime.registerJavaMethod((receiver, parameters) -> {
            String uuid = parameters.getString(0);
            if (!uuid.isEmpty()) {
                neTimer.clearTimeout(uuid);
            }
        },"clearInterval");

    }

    private void parseURL(String urlString,V8Object locationObject) {
        try {
            URL url = new URL(urlString);
            String origin = getOrigin(url);
            locationObject.add("pathname",url.getPath());
            locationObject.add("origin", origin);
        } catch (MalformedURLException e) {

        }
    }

    private String getOrigin(URL url) {
        StringBuilder builder = new StringBuilder();
        builder.append(url.getProtocol()).append("://").append(url.getHost());
        int port = url.getPort();
        if (port != -1 && port != url.getDefaultPort()) {
            builder.append(":").append(port);
        }
        return builder.toString();
    }


    /**
     * All steps run on v8Thread: the bridge is registered first, then NEUI supplies the home
     * template source, which is run inside a function that gets __filename and require. filePath
     * is spliced between single quotes.
     */
    public void loadHomeEntry(String filePath) {
        post(() -> {

            initEJSBridge();

            String entry = "NEUI.NEUI.singleToken().getHomeTemplate()";
            String templateEntry = jsRuntime.executeStringScript(entry);
            String requireFunction = getRequireFunctionStr();

            String codeTemplate = "(function(__filename){ " +
                    "const require = " + requireFunction + ";  " +
                    templateEntry + " })('"+filePath+"')";

            jsRuntime.executeObjectScript(codeTemplate);
        });
    }

    /**
     * Inserts assignments before the first ejs.createComponent and adds return in front of it, so
     * the wrapper function yields the component object. For example,
     * ejs.createComponent(_sfc_main) becomes _sfc_main.props = {...}; _sfc_main.options =
     * {'$id':'c1', ...}; return ejs.createComponent(_sfc_main). defaultProps, initValue, triggerId
     * and path are spliced into single-quoted literals.
     */
    public void loadComponentJs(String filecontents,String defaultProps,String initValue,String path,String triggerId,NESDKEngineInterace NESDKEngineInterace) {
        post(() -> {
            try {
                int index = filecontents.indexOf("ejs.createComponent");

                if (index < 0) {
                    throw new  Exception("当前 JS ：不存在 ejs.createComponent 方法，请确认前端组件脚本代码");
                }
                // The trigger id is registered before the script runs. A render reported while the
                // script is executing then already goes to this component's interface and not to
                // the page.
                triggerComponentInfoDict.put(triggerId,NESDKEngineInterace);

                String cut_content = filecontents.substring(index);

                String cut_temp = " _sfc_main.props = { 'uP':'" + defaultProps + "', 'uI':'" + initValue +"', ...(_sfc_main.props||{})}; ";
                String cut_temp2 = " _sfc_main.options = {'$id':'" + triggerId + "', ...(_sfc_main.options||{})}; return ";

                String  content =  "" + filecontents.replace(cut_content,cut_temp + cut_temp2 + cut_content);
                String require_function_str  = getRequireFunctionStr();

                // dom is a spread copy of pridom, so overriding getComponentRect to pass this
                // trigger id does not change the global pridom or other components.
                String codeTemplate = "(function(__filename, dom){ dom.getComponentRect = function(compoentid, cb){ dom.priGetComponentRect(compoentid, cb, '" + triggerId +"') };" +
                        "const require = " + require_function_str + ";  " +
                        content + "  })('"+path+"', { ...pridom })";


                V8Object componentObject = jsRuntime.executeObjectScript(codeTemplate);
                componentInfoDict.put(triggerId,componentObject);

            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        });

    }


    /**
     * Posted to the same looper as initSDKEngine, so it only finds a runtime if initSDKEngine was
     * called first.
     */
    public void initNEUIFrameworkScript() {
        v8Handler.post(() -> {
            try {
                jsRuntime.executeVoidScript(NEManager.singleToken().getNEUIFrameworkScript());
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        });
    }

    /**
     * The runtime is created inside the posted task so that v8Thread owns it. The interface is set
     * immediately because addJSModule reads it during that task.
     */
    public void initSDKEngine(String dirname, NESDKEngineInterace NESDKEngineInterace) {
        this.sdkEngineInteface = NESDKEngineInterace;
        v8Handler.post(() -> {
            try {
                jsRuntime = V8.createV8Runtime();
                initInnerWindowEnv();
                jsRuntime.add("__dirname", dirname);
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        });
    }

    /**
     * Must run on v8Thread. If NEUI returns an empty string, nothing is cached and the next call
     * asks NEUI again.
     */
    public String getRequireFunctionStr() {
        if (requireFunctionStr.length() > 0) {
            return requireFunctionStr;
        }
        requireFunctionStr = jsRuntime.executeStringScript("NEUI.NEUI.singleToken().getRequireFunction()");
        return requireFunctionStr;
    }

    /**
     * A dotted key is walked through the v-for-item map one segment at a time. For example,
     * item.name with {item:{name:"A"}} gives "A". A missing first segment leaves result null, so
     * the next segment is looked up at the top level instead. A plain key is read from the V8
     * state and converted. The method returns null while readStateInfo is null, even for dotted
     * keys.
     */
    public <T> T getTriValue(String key, HashMap<String,Object> data) {
        String[] attries = key.split("\\.");
        V8Object info = readStateInfo();
        if (info == null) {
            return null;
        }
        if (attries.length > 1) {
            Object item = data != null ? data.get("v-for-item") : null;
            if (item != null && item instanceof HashMap) {
                Object result = null;
                for (String tmp_key : attries) {
                    if (result == null) {
                        result = ((HashMap) item).get(tmp_key);
                    } else if (result instanceof HashMap) {
                        result = ((HashMap) result).get(tmp_key);
                    }
                }
                if (result instanceof V8Object) {
                    if (!result.equals(V8.getUndefined())) {
                        return (T) result;
                    }
                } else if (result != null) {
                    return (T) result;
                }
            }
        } else if (!info.equals(V8.getUndefined())) {
            Object value = info.get(key);
            if (value != null && !value.equals(V8.getUndefined())) {
                return (T) convertV8ResultToJava(value);
            }
        }
        return null;
    }

    public void callLifeCycle(String name) {
        callLifeCycle(name,"");
    }

    /**
     * Calls $vm.$callHook(name, hookArg) on the page object from v8Thread. The one-argument
     * overload passes "" as hookArg.
     */
    public void callLifeCycle(String name,String hookArg) {
        v8Handler.post(() -> {
            try {
                if (pageInfo != null) {
                    pageInfo.getObject("$vm").executeJSFunction("$callHook",name,hookArg);
                }
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        });
    }

    /**
     * Sets window.location before the page script runs, so the script can read it at load time.
     * ejs.createPage is made into the wrapper's return value, and the page's dom helpers pass
     * 'root' as the owner id.
     */
    public void loadIndexJs(String filecontents,String uri) {
        post(() -> {
            try {
              V8Object windowObject =   jsRuntime.getObject("window");
              V8Object locationObject = new V8Object(jsRuntime);
              locationObject.add("href", uri);
              parseURL(uri,locationObject);
              windowObject.add("location",locationObject);
                int index = filecontents.indexOf("ejs.createPage");

                if (index < 0) {
                    throw new  Exception("当前 JS ：不存在 ejs.createPage 方法，请确认前端脚本代码");
                }


                String cut_content = filecontents.substring(index);
                String  content =  "" + filecontents.replace(cut_content,"return " + cut_content);
                String require_function_str  = getRequireFunctionStr();

                String codeTemplate = "(function(__filename, dom){ " +
                        " dom.getComponentRect = function(compoentid, cb){ dom.priGetComponentRect(compoentid, cb, 'root') };const require = " + require_function_str + ";  " +
                        content + "  })('"+uri+"', { ...pridom })";


              V8Object pageObject = jsRuntime.executeObjectScript(codeTemplate);
                pageInfo = pageObject;
                // callLifeCycle posts a new task, so onInit runs only after this task has stored
                // pageInfo.
                callLifeCycle("onInit");
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }

        });
    };
    public void defineGlobalVariable(String name,String value) {
        post(() -> {
            try {
                // Values are always added as strings.
                jsRuntime.add(name,value);
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        });
    }

    public  void  releaseGlobalVariable(String name) {
        post(() -> {
            try {
                // name is spliced into the script text, so it must be a plain identifier.
                String script = "delete " + name + ";";
                jsRuntime.executeScript(script);
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        });
    }

    /**
     * Takes the handler name from the state bound to key, for the component when using is given
     * and for the page otherwise. For example, key {{tap}} with tap set to "handleTap" calls
     * $scope.handleTap(e). A value that is not a string, is empty, or still contains a {{ }}
     * template is ignored.
     */
    public void onClick(String key,String type,HashMap<String,Object> data_info,double axisX,double axisY, NEUsingComponent using) {
        if (pageInfo == null) { return;}
        Object pro = null;
        if (using != null) {
            pro = prepareValueForKey(data_info,key,using);
        } else {
            pro = prepareValueForKey(data_info,key);
        }

        if (pro == null) {return;};
        if (!(pro instanceof  String)) {
            return;
        }

        String propName = (String) pro;
        if (propName.contains("{{") && propName.contains("}}")) {
            return;
        }
        if (propName.isEmpty()) { return; }

        WeakReference<NESDKEngine> weakReference = new WeakReference<>(this);

        v8Handler.post(() ->
        {
            try {
                // The component object is used when one is stored for the trigger id. Otherwise
                // the page object stays the event target.
                V8Object ownerInfo = weakReference.get().pageInfo;
                if (using != null) {
                    Object component = weakReference.get().componentInfoDict.get(using.getTriggerId());
                    if (component instanceof V8Object) {
                        ownerInfo =(V8Object)component;
                    }
                }
                // The event carries type in lower case, target set to the owner object, and a
                // single touch with the given clientX and clientY.
                V8Object e = new V8Object(weakReference.get().jsRuntime);
                e.add("type",  type.toLowerCase());
                e.add("target",ownerInfo);
                V8Array touches = new V8Array(weakReference.get().jsRuntime);
                V8Object touch = new V8Object(weakReference.get().jsRuntime);
                touch.add("clientX",axisX);
                touch.add("clientY", axisY);
                touches.push(touch);
                e.add("touches",touches);

                ownerInfo.getObject("$vm").getObject("_").getObject("ctx").getObject("$scope").executeJSFunction(propName,e);
                                               } catch (Exception e) {
                    NEManager.singleToken().getHandlerException().onHandleException(e);
                }
                                           }
                                          );
    }

    /**
     * The handler name is resolved the same way as in onClick. The named $scope method is then
     * called with the new page index as its only argument.
     */
    public void onPageChage(String key,int index,HashMap<String,Object> data_info,NEUsingComponent using) {

        Object props = prepareValueForKey(data_info,key,using);
        if (props == null) {return;}
        if (!(props instanceof String)) {
            return;
        }

        String pro = (String) props;
        if (TextUtils.isEmpty(pro)) {
            return;
        }

        WeakReference<NESDKEngine> weakReference = new WeakReference<>(this);
        v8Handler.post(() -> {
            try {
                V8Object ownerInfo = weakReference.get().pageInfo;
                if (using != null) {
                    ownerInfo = (V8Object) componentInfoDict.get(using.getTriggerId());
                }
                ownerInfo.getObject("$vm").getObject("_").getObject("ctx").getObject("$scope").executeJSFunction(pro,index);
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        });



    }


    /**
     * Arrays become ArrayList, objects become HashMap, undefined is returned as is, and other
     * values pass through unchanged. For example, {a:[1,2]} becomes a HashMap whose a holds a
     * list. Every V8 handle it converts is released, including the argument, so callers must not
     * use that handle afterwards.
     */
    private Object convertV8ResultToJava(Object result) {
        if (result instanceof V8Array) {
            V8Array array = (V8Array) result;
            try {
                List<Object> list  = new ArrayList<Object>();
                for (int i = 0; i<array.length();i++) {
                    list.add(convertV8ResultToJava(array.get(i)));
                }
                return list;
            } catch (Exception ex) {
                NEManager.singleToken().getHandlerException().onHandleException(ex);
            }
            finally {
                array.release();
            }
        }
        if (result instanceof  V8Object) {
            V8Object result_data  = (V8Object) result;
            try {
                if (result_data.equals(V8.getUndefined())) {
                    return result;
                }
                HashMap<String,Object> map = new HashMap<>();
                for (String key:result_data.getKeys()) {
                    map.put(key,convertV8ResultToJava(result_data.get(key)));
                }
                return map;
            } catch (Exception ex) {
                NEManager.singleToken().getHandlerException().onHandleException(ex);
            }
            finally {
                result_data.release();
            }
        }
        return result;
    }

    /**
     * Assumes every element is an object, because each one is read through getObject.
     */
    private  List<Map<String,Object>> paserArray(V8Array array) {
        List<Map<String,Object>> list = new ArrayList<>();
        for (int i = 0; i<array.length();i++) {
            Map<String,Object> map = paserObject(array.getObject(i));
            list.add(map);
        }
        return list;
    }

    /**
     * Keeps only string, array and object values. Numbers and booleans are dropped from the
     * resulting map.
     */
    private Map<String,Object> paserObject(V8Object object) {
        Map<String,Object> map = new HashMap<>();
        for (String key:object.getKeys()) {
            if (object.get(key) instanceof String) {
                map.put(key,object.getString(key));
            } else if (object.get(key) instanceof  V8Array) {
                List<Map<String,Object>> array  = paserArray(object.getArray(key));
                map.put(key,array);
            }
            else if (object.get(key) instanceof  V8Object) {
                Map<String,Object> child =  paserObject(object.getObject(key));
                map.put(key,child);
            }
        }
        return map;
    }



    public Object prepareValueForKey(NEVirtualNode node, String key) {
        return  prepareValueForKey(node.attribute,key);
    }

    public Object prepareValueForKey(HashMap<String,Object> attribute,String key) {
        return prepareValueForKey(attribute,key,null);
    }



    /**
     * Holds stateInfoLock for the whole lookup. For example, "{{ item.title }}" with v-for-item
     * {item:{title:"T"}} gives "T". A key that is missing from the page or component state gives
     * "", and null comes back only when the v-for-item walk finds nothing. The dot test uses the
     * raw key, so a dotted key without a v-for-item map returns "" without looking at either
     * state.
     */
    public Object prepareValueForKey(HashMap<String,Object> attribute, String key,NEUsingComponent using) {
        synchronized (stateInfoLock) {

            String  match_key = key.replace("{{","").replace("}}","").trim();

            if (key.contains(".")) {
                Object item = attribute.get("v-for-item");
                if (item != null && item instanceof HashMap) {
                    String[] fetch_attries = match_key.split("\\.");
                    HashMap<String,Object> for_show_item = (HashMap<String, Object>) item;
                    Object result = null;
                    for (String t_key : fetch_attries) {
                        if (result == null) {
                            result = for_show_item.get(t_key);
                        } else if (result instanceof HashMap) {
                            result = ((HashMap) result).get(t_key);
                        }
                    }
                    return result;
                }
            } else if (using != null) {
                if (using.getTriggerId() != null) {
                    Object triggerComponentInfo = javaStateMapInfo.get(using.getTriggerId());
                    if (triggerComponentInfo != null && triggerComponentInfo instanceof  HashMap) {
                        return ((HashMap<String, Object>) triggerComponentInfo).containsKey(match_key) ?((HashMap) triggerComponentInfo).get(match_key) : "";
                    }
                }
            } else {
                if (javaStateInfo != null && javaStateInfo instanceof HashMap) {
                    return ((HashMap<String, Object>) javaStateInfo).containsKey(match_key) ?((HashMap) javaStateInfo).get(match_key) : "";
                }
            }

            return "";
        }

    }


    public String getIndexRootPath() {
        return indexRootPath;
    }

    public void setIndexRootPath(String indexRootPath) {
        this.indexRootPath = indexRootPath;
    }

    /**
     * The lock is held only for the read.
     */
    public V8Object readStateInfo() {
        synchronized (stateInfoLock) {
            return stateInfo;
        }
    }


    public interface NECallbackBindHandler {
        Object handle(V8Object v8Object,String name);
    }



    public V8 getJsRuntime() {
        return jsRuntime;
    }


    /**
     * Runs on v8Thread. An unknown trigger id does nothing.
     */
    public void callComponentLifeCycle(String triggerId,String methodname,String hookArg) {
        post(() -> {
            if (!componentInfoDict.containsKey(triggerId)) { return;}
            Object componentInfo = componentInfoDict.get(triggerId);
            if (componentInfo instanceof  V8Object) {
                ((V8Object) componentInfo).getObject("$vm").executeJSFunction("$callHook",methodname,hookArg);
            }
        });
    }

    /**
     * Implemented by the page host and by each component host. onEngineReceiveChanged is always
     * called on the main thread with the full converted state and a diff, where a null diff means
     * a full refresh.
     */
    public interface NESDKEngineInterace {
        void postJSLooper(Runnable runnable);
        void onEngineReceiveChanged(Object pre,Object diff);
        NEPageView getNEPageView();
        RectF getComponentRectById(String componentId, String callbackId);
    }

    /**
     * Timers are cleared first so that none fires after the runtime is gone. The runtime is
     * released and v8Thread quits inside a posted task, so tasks queued before destroy still run.
     * The maps, however, are cleared immediately on the calling thread.
     */
    public void destroy() {
        neTimer.clearAllTime();
        post(() -> {
            if (jsRuntime != null && !jsRuntime.isReleased()) {
                jsRuntime.release(false);
                jsRuntime = null;
            }
            v8Thread.quitSafely();

        });
        queueInputThread.quitSafely();
        queueOutputThread.quitSafely();
        if (mainV8 != null &&!mainV8.isReleased()) {
            mainV8.release(false);
            mainV8 = null;
        }

        AllFinishRunners.clear();
        tmpNodes.clear();
        componentInfoDict.clear();
        triggerComponentInfoDict.clear();
        javaStateMapInfo.clear();
        vIfBeforeMap.clear();
        vForBeforeMap.clear();
        vNormalBeforeMap.clear();
        stateInfoCallbacks.clear();
        queueUpdateFrame.clear();
        requireInfoBody.clear();
    }


    /**
     * On API 24 and above, handler.onValue(value, key) is called for each entry. Below API 24, or
     * with a null handler, nothing happens.
     */
    public  <T> void handlerValueMap(HashMap<String,T> valueMap,NEMustacheUtil.NEMustachValueMapHandler<T> handler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (handler != null) {
                valueMap.keySet().forEach(key -> {
                    handler.onValue(valueMap.get(key),key);
                });
            }
        }
    }




    /**
     * Turns each entry of a HashMap into a let statement. Maps and ArrayLists become org.json
     * text, and strings are single-quoted with backslash, quote, CR and LF escaped. For example,
     * {count:3, name:"it's"} gives let count = 3;let name = 'it\'s'; in HashMap iteration order.
     * Input that is not a HashMap gives "".
     */
    public String toJavaStateInfo(Object obj) {
        if (!(obj instanceof  HashMap)) {return "";};
        HashMap<String, Object> info = (HashMap<String, Object>) obj;
        StringBuilder builder = new StringBuilder();
        Set<String> keys = info.keySet();
        for (String key : keys) {
            Object value = info.get(key);
            if (value instanceof  HashMap) {
                JSONObject data = new JSONObject((HashMap<String,Object>)value);
                builder.append("let " + key + " = " + data.toString()+";");
            } else if (value instanceof  ArrayList) {
                ArrayList<Object> data = (ArrayList<Object>)value;
                JSONArray array = new JSONArray(data);
                builder.append("let " + key + " = " + array+";");
            } else if (value instanceof  String) {
                builder.append("let " + key + " = '" + ((String)value).replace("\\","\\\\").replace("'","\\'").replace("\n","\\n").replace("\r","\\r")+"';");
            } else {
                builder.append("let " + key + " = "  + value+";");
            }
        }

        return builder.toString();
    }

    /**
     * On v8Thread the runnable runs at once, ahead of tasks already queued, and its exceptions
     * reach the caller. From any other thread it is queued, and its exceptions go to the exception
     * handler.
     */
    public void post(Runnable runnable) {
        if (Thread.currentThread() == v8Thread) {
            runnable.run();
        } else {
            v8Handler.post(() -> {
                try {
                    runnable.run();
                } catch (Exception e) {
                    NEManager.singleToken().getHandlerException().onHandleException(e);
                }
            });
        }
    }

    /**
     * Always queued, even when called on v8Thread, so the runnable runs after the current task.
     */
    public void postV8Thread(Runnable runnable) {
        v8Handler.post(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                NEManager.singleToken().getHandlerException().onHandleException(e);
            }
        });
    }

    public <T> void observer(NEContentPageView contentPageView,String observerString,HashMap<String,Object> data,NEMustacheUtil.NEMustachObserverCallback<T> callback) {
        observer(contentPageView,observerString,data,callback,false);
    }



    /**
     * A plain key gets a new LiveData tied to the view's context, which must be a LifecycleOwner.
     * A dotted key observes the "for-item-observer" LiveData stored in the v-for-item entry named
     * by its first segment. If that entry has no such observer, the method returns without
     * registering anything.
     */
    public <T> void observer(NEContentPageView contentPageView,String observerString,HashMap<String,Object> data,NEMustacheUtil.NEMustachObserverCallback<T> callback,boolean needFullItem) {
        if (!observerString.contains(".")) {
            MutableLiveData<V8Object> liveData = new MutableLiveData<>();
            liveData.observe((LifecycleOwner) contentPageView.getContext(), new Observer<V8Object>() {
                @Override
                public void onChanged(V8Object o) {
                    try {
                        // An undefined value is reported to the callback as null.
                        if (o.equals(V8.getUndefined())) {
                            callback.onValue(null,observerString,null);
                        } else {
                            ((NEMustacheUtil.NEMustachObserverCallback)callback).onValue(o,observerString,null);
                        }
                    } catch (Exception e) {
                        NEManager.singleToken().getHandlerException().onHandleException(e);
                    }

                }
            });
            // Only the outer whitespace is trimmed before the braces are removed, so "{{ count }}"
            // is stored under " count ".
            String stateKey = observerString.trim().replace("{{","").replace("}}","");
            ArrayList<MutableLiveData>  observers = readStateInfoCallbacks().get(stateKey);
            if (observers == null) {
                observers = new ArrayList<>();
            }

            // The new LiveData is appended to any existing list, so several views can observe the
            // same key.
            observers.add(liveData);
            pushStateInfoCallbacks(stateKey,observers);
        } else {

            String[] attries = observerString.split("\\.");
            String tag = attries[0];
            Object item = data.get("v-for-item");
            if (item != null && item instanceof  HashMap) {
                Object for_item = ((HashMap)item).get(tag);
                if (for_item != null && for_item instanceof  HashMap) {
                    MutableLiveData<HashMap<String,Object>> observer = (MutableLiveData<HashMap<String, Object>>) ((HashMap) for_item).get("for-item-observer");
                    if (observer == null) {
                        return;
                    }
                    observer.observe((LifecycleOwner) contentPageView.getContext(), new Observer<HashMap<String,Object>>() {
                        @Override
                        public void onChanged(HashMap<String,Object> data) {
                            if (data.equals(V8.getUndefined())) {
                                callback.onValue(null,observerString,null);
                                return;
                            }

                            // With needFullItem set, the callback receives the whole new item and
                            // the walk is skipped.
                            if (needFullItem) {
                                ((NEMustacheUtil.NEMustachObserverCallback<HashMap<String,Object>>)callback).onValue(data,observerString,data);
                                return;
                            }
                            // The walk starts at the first segment. For example, for item.title
                            // with new data {title:"New"}, "item" misses and result stays null, so
                            // "title" is read from the top level and gives "New".
                            Object result = null;
                            for (String tmp_key: attries) {
                                if (result == null) {
                                    result = data.get(tmp_key);
                                } else if (result instanceof  HashMap) {
                                    result = ((HashMap) result).get(tmp_key);
                                }
                            }
                            if (result != null) {
                                ((NEMustacheUtil.NEMustachObserverCallback<Object>)callback).onValue(result,observerString,data);
                            } else {
                                callback.onValue(null,observerString,data);
                            }
                        }
                    });
                }
            }
        }
    }


    private void pushStateInfoCallbacks(String key,ArrayList<MutableLiveData> callbacks) {
        synchronized (stateInfoCallbacks) {
            stateInfoCallbacks.put(key,callbacks);
        }

    }

    /**
     * Returns the live map, not a copy, and the lock is held only for the return.
     */
    private  HashMap<String, ArrayList<MutableLiveData>> readStateInfoCallbacks() {
        synchronized (stateInfoCallbacks) {
            return stateInfoCallbacks;
        }
    }

    /**
     * Removes the whole callback list for each key bound in the node's attributes, so other
     * observers of the same key lose their callbacks as well. For example, {{count}} removes the
     * list stored under count. The value attribute may hold several templates, so
     * NEMustacheUtil.parseMatch collects every key in it.
     */
    public void removeBindCallbacks(NEVirtualNode node) {
        synchronized (stateInfoLock) {
            HashMap<String,Object> attribute =  node.attribute;
            Set<String> keys = attribute.keySet();
            for (String key: keys) {
                if (key.equalsIgnoreCase("value")) {
                    continue;
                }
                Object value = attribute.get(key);
                if (value != null && value instanceof  String) {
                    String data = (String)value;
                    if (data.contains("{{")) {
                        removeStateInfoCallbacks(data.replace("{{","").replace("}}",""));
                    }
                }

            }

            if (attribute.containsKey("value")) {
                String valueTemplate = (String) attribute.get("value");
                NEMustacheUtil.parseMatch(this,valueTemplate,attribute, data -> {
                    for (Object matchedKey : data.keySet()) {
                        removeStateInfoCallbacks(((String) matchedKey).replace("{{","").replace("}}",""));
                    }
                });
            }
        }
    }

    private  void  removeStateInfoCallbacks(String key) {
        synchronized (stateInfoCallbacks) {
            stateInfoCallbacks.remove(key);
        }
    }




    /**
     * Returns the cached body for url, or null when nothing is cached.
     */
    public String getRequestBodyByUrl(String url) {
        synchronized (this) {
            if (requireInfoBody.containsKey(url)) {
                return requireInfoBody.get(url);
            }
            return null;
        }

    }


    /**
     * URL to script body. requireFile looks here before fetching an http path, and destroy clears
     * it.
     */
    public Map<String,String> requireInfoBody = new ConcurrentHashMap<>();




    /**
     * Runs on the input thread and ignores a null diff. Adding the entry and starting the drain
     * happen under QueueLock, so they cannot interleave with the final re-check in drawinNext.
     */
    private void enqueue(String key,Object value) {
        if (value == null) {
            return;
        }
        synchronized (QueueLock) {
            HashMap<String,Object> data_info = new HashMap<>();
            data_info.put("key",key);
            data_info.put("value",value);
            queueUpdateFrame.addFirst(data_info);
            drawinQueue();
        }

    }

    /**
     * Starts a drain chain only when none is running and an entry is waiting.
     */
    private void  drawinQueue() {
        if (queueStatus.get() == true) {
            return;
        }
        if (queueUpdateFrame.size() > 0) {
            queueStatus.set(true);
            drawinNext();
        } else {
            queueStatus.set(false);
        }
    }
    /**
     * Reads the oldest entry without removing it. The output thread removes it, the main thread
     * delivers it, and only then is the next entry taken. For example, D1 then D2 gives the deque
     * [D2, D1], and D1 is delivered first. The delivered state is the latest stored one at the
     * moment of delivery.
     */
    private  void drawinNext() {
        if (queueUpdateFrame.size() > 0) {
            HashMap<String,Object> lastValue = queueUpdateFrame.getLast();
            queueOutputHandler.post(() -> {
                queueUpdateFrame.removeLast();
                mainHandle.post(() -> {
                    Object diff = lastValue.get("value");
                    Object key_obj = lastValue.get("key");
                    String key = "";
                    if (key_obj != null  && key_obj instanceof  String) {
                        key = (String)key_obj;
                    }
                    if (triggerComponentInfoDict.containsKey(key)) {
                        triggerComponentInfoDict.get(key).onEngineReceiveChanged(javaStateMapInfo.get(key),diff);
                    } else {
                        sdkEngineInteface.onEngineReceiveChanged(javaStateInfo,diff);
                    }
                    drawinNext();
                });
            });
        } else {
            // After clearing the running flag, the method checks again under the lock. An entry
            // added while the flag was still set started no chain of its own, and this check
            // starts one for it.
            synchronized (QueueLock) {
                queueStatus.set(false);
                drawinQueue();
            }
        }

    }

    /**
     * Registers key with NEUI.setEvent, on v8Thread directly or through a post. The registered
     * function hands the raw argument array to callback and returns undefined to the script.
     */
    public void registerEvent(String key,INEHandlerCallback callback) {
        if (Looper.myLooper().getThread() == v8Thread.getLooper().getThread()) {
            singleTokenNEUI().executeJSFunction("setEvent",key,new V8Function(jsRuntime, (receiver, parameters) -> {
                if (callback != null) {
                    callback.callback(parameters);
                }
                return null;
            }));
        } else {
            v8Handler.post(() -> {
                try {
                    singleTokenNEUI().executeJSFunction("setEvent",key,new V8Function(jsRuntime, (receiver, parameters) -> {
                        if (callback != null) {
                            callback.callback(parameters);
                        }
                        return null;
                    }));
                } catch (Exception e) {
                    NEManager.singleToken().getHandlerException().onHandleException(e);
                }
            });
        }
    }

    /**
     * Result of engineBridge.provideAPIs. It is passed to every invokeMethod call.
     */
    public Object apiWrappers;

    /**
     * Only a call made on v8Thread returns the script result. From any other thread the script is
     * queued and null is returned at once.
     */
    public Object executeScript(String script,String name) {
        if (Thread.currentThread() == v8Thread) {
            return jsRuntime.executeScript(script);
        } else {
            v8Handler.post(() -> {
                try {
                    jsRuntime.executeScript(script);
                } catch (Exception e) {
                    NEManager.singleToken().getHandlerException().onHandleException(e);
                }
            });
            return null;
        }

    }

    /**
     * Evaluates a template expression in mainV8 on the caller's thread, after declaring the page
     * or component state and the v-for-item values as lets. For example, state {count:3} with the
     * expression {{ count > 2 }} runs (function(){ let count = 3; return count > 2; })() and gives
     * true. The state and v-for-item must not share a key, because JavaScript rejects a second let
     * with the same name. mainV8 is bound to the thread that first creates it.
     */
    public Object exprClassLogic(String  expr,NEVirtualNode node,NEUsingComponent using) {
        if (mainV8 == null ){
            mainV8 = V8.createV8Runtime("expr-time");
        }
        Object state = toJavaStateInfo(using == null ? javaStateInfo : javaStateMapInfo.get(using.getTriggerId()));
        Object props = node.attribute.get("v-for-item");
        if (props != null) {
            state = state + toJavaStateInfo(props);
        }
        String re_expr = expr.replace("{{","").replace("}}","").trim();
        String script_result = "(function(){  " + state +  "  return " + re_expr + ";  })()";
        Object result = mainV8.executeScript(script_result);

        return result;
    }




}
