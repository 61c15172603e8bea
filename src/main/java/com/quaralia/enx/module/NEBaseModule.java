/*
 * Base for JavaScript-facing modules: a V8 object that also holds the engine interface its methods
 * call.
 */
package com.quaralia.enx.module;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Object;
import com.quaralia.enx.core.NESDKEngine;

/**
 * module 基类
 */
public class NEBaseModule extends V8Object {
    public NESDKEngine.NESDKEngineInterace interace;
    public NEBaseModule(V8 runtime) {
        super(runtime);
    }
}
