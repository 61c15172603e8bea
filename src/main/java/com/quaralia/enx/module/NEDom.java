/*
 * Lets JavaScript ask for a component's on-screen rectangle. priGetComponentRect reads the
 * rectangle on the Android main thread through the engine interface. It then hops back to the JS
 * looper to build an {x, y, width, height} object and pass it to the callback. When the key is
 * empty or no interface is attached, the callback instead gets all zeros at once, on the calling
 * thread.
 */
package com.quaralia.enx.module;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.quaralia.enx.core.NEManager;

/**
 * Dom 域类
 */
public class NEDom extends NEBaseModule {
    public NEDom(V8 runtime) {
        super(runtime);
    }

    /**
     * Expects exactly three arguments: the component key, a callback function and a selector. With
     * any other count nothing happens and the callback is never called. The callback stays usable
     * after this call returns because the module factory does not release function arguments.
     */
    public void priGetComponentRect(Object... parms){
         if (parms.length==3){

                String key = (String) parms[0];
                if (key.length()>0 && this.interace!=null ){
                    // Geometry is read on the main thread. Any exception there goes to the shared
                    // exception handler, and the callback is then not called.
                    new Handler(Looper.getMainLooper()).post(()->{
                        try{
                            String selector = (String) parms[2];
                            RectF rect = interace.getComponentRectById(key,selector);
                            // The V8 objects are created, called and released on the JS looper,
                            // since a V8 runtime is bound to the thread that holds its lock.
                            interace.postJSLooper(()->{
                                if(parms[1] instanceof  V8Function){
                                    V8Function callback = (V8Function) parms[1] ;
                                    V8Object rectObj = new V8Object(v8);
                                    rectObj.add("x",rect.left);
                                    rectObj.add("y",rect.top);
                                    // getComponentRectById gives the size in right and bottom.
                                    rectObj.add("width",rect.right);
                                    rectObj.add("height",rect.bottom);
                                    V8Array callBackArray = new V8Array(v8);
                                    callBackArray.push(rectObj);
                                    try {
                                        callback.call(v8, callBackArray);
                                    } finally {
                                        callBackArray.release();
                                        rectObj.release();
                                    }
                                }

                            });


                        }catch (Exception ex){
                            NEManager.singleToken().getHandlerException().onHandleException(ex);
                        }

                    });
                }else{
                    if(parms[1] instanceof  V8Function){
                        V8Function   callback = (V8Function) parms[1] ;

                        V8Object rectObj = new V8Object(v8);
                        rectObj.add("x",0);
                        rectObj.add("y",0);
                        rectObj.add("width",0);
                        rectObj.add("height",0);
                        V8Array callBackArray = new V8Array(v8);
                        callBackArray.push(rectObj);
                        try {
                            callback.call(v8, callBackArray);
                        } finally {
                            callBackArray.release();
                            rectObj.release();
                        }
                    }
                }
            }

    }

}
