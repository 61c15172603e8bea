// Stand-in for J2V8 (native libj2v8 cannot load on the host JVM): hands the work on to Mozilla Rhino (org.mozilla:rhino).
package com.eclipsesource.v8;

import org.mozilla.javascript.Scriptable;

/** A handle on a JS value of one runtime. */
public abstract class V8Value {
    protected V8 v8;
    Scriptable js;
    private boolean released;

    V8Value(V8 v8, Scriptable js) {
        this.v8 = v8;
        this.js = js;
    }

    public boolean isUndefined() {
        return js == null;
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof V8Value && ((V8Value) other).js == js;
    }

    @Override
    public int hashCode() {
        return js == null ? 0 : System.identityHashCode(js);
    }
}
