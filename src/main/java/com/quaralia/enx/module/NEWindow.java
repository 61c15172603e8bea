/*
 * Exposes window-like values and hooks to JavaScript: the window size divided by density, a single
 * scroll listener slot and switches for the debug tool. Calling the callScrollEvent function
 * registered in the constructor runs whatever listener addEventListener last stored.
 */
package com.quaralia.enx.module;

import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.quaralia.enx.core.NEManager;
import com.quaralia.enx.util.NEStringParseUtil;

/**
 * Windows 模块
 */

public class NEWindow extends NEBaseModule{
    /**
     * 获取窗口宽度
     */
    public  double  innerWidth = NEStringParseUtil.windowWidth / NEStringParseUtil.density;
    /**
     * 获取窗口高度
     */
    public  double innerHeight =  NEStringParseUtil.windowHeight / NEStringParseUtil.density;

    /**
     * Exported to JavaScript once at creation, so this is only the starting value.
     */
    public  double  scrollTop  =0;
    public NEWindowOnScrolllEvent scrolllEvent;
    public NEWindow(V8 runtime) {
        super(runtime);
        // This function is registered directly rather than by the factory, so its calls skip the
        // argument copying and releasing in handleJavaCallback.
        this.registerJavaMethod(new JavaCallback() {
            @Override
            public Object invoke(V8Object v8Object, V8Array v8Array) {
                if(scrolllEvent!=null){
                    scrolllEvent.onScroll();
                }
                return null;
            }
        },"callScrollEvent");
    }

    /**
     * 开启 devTool 模块
     */
    public void enableDevTool(Object... parms){
        NEManager.singleToken().enableDebugTool();
        NEManager.singleToken().showDebugPanel(200);
    }

    /**
     * 关闭 devTool 模块
     */
    public void disableDevTool(Object... parms){
        NEManager.singleToken().disableDebugTool();
       NEManager.singleToken().closeDebugPanel();
    }

    /**
     * 监听滚动事件
     */
    public void addEventListener(Object... parms){
       // Only "scroll" is recognized, ignoring case. A new listener replaces the previous one, and
       // the function runs with the window as this and no arguments.
       if (parms.length==2){
           String type =  (String)parms[0];
           if(type.equalsIgnoreCase("scroll")){
             scrolllEvent =()-> {
                 V8Function callback = (V8Function) parms[1];
                 if (callback != null) {
                     callback.call(this,null);
                 }
             };
           }
       }
    }

    /**
     * 移除滚动事件监听
     */
    public void removeEventListener(Object... parms){
        // The function argument is not compared, so any second value clears the current scroll
        // listener.
        if (parms.length==2){
            String type =  (String)parms[0];
            if(type.equalsIgnoreCase("scroll")){
                scrolllEvent =null;
            }
        }
    }

    public interface NEWindowOnScrolllEvent {
        public void onScroll();
    }
}
