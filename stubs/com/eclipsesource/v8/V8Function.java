// Stand-in for J2V8 (native libj2v8 cannot load on the host JVM): hands the work on to Mozilla Rhino (org.mozilla:rhino).
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class V8Function extends V8Object {

    V8Function(V8 v8, Scriptable js) {
        super(v8, js);
    }

    public V8Function(V8 v8, JavaCallback callback) {
        this(v8, v8.function(callback));
    }

    /** Calls the function with the receiver as this (the global object when null) and the parameters. */
    public Object call(V8Object receiver, V8Array parameters) {
        Context cx = v8.enter();
        try {
            Object[] args = parameters == null ? new Object[0] : cx.getElements(parameters.js);
            Scriptable thisObj = receiver == null ? v8.scope : receiver.js;
            return v8.toJava(((Function) js).call(cx, v8.scope, thisObj, args));
        } finally {
            Context.exit();
        }
    }
}
