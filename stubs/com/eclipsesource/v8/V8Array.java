// Stand-in for J2V8 (native libj2v8 cannot load on the host JVM): hands the work on to Mozilla Rhino (org.mozilla:rhino).
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class V8Array extends V8Object {

    V8Array(V8 v8, Scriptable js) {
        super(v8, js);
    }

    public V8Array(V8 v8) {
        this(v8, newArray(v8));
    }

    private static Scriptable newArray(V8 v8) {
        Context cx = v8.enter();
        try {
            return cx.newArray(v8.scope, 0);
        } finally {
            Context.exit();
        }
    }

    public int length() {
        return v8.inContext(() -> ((Number) ScriptableObject.getProperty(js, "length")).intValue());
    }

    public Object get(int index) {
        return v8.inContext(() -> v8.toJava(ScriptableObject.getProperty(js, index)));
    }

    public String getString(int index) {
        return (String) get(index);
    }

    public double getDouble(int index) {
        return ((Number) get(index)).doubleValue();
    }

    /** The element as a handle: a V8Object (or V8.getUndefined()) for objects, null otherwise. */
    public V8Object getObject(int index) {
        Object value = get(index);
        return value instanceof V8Object ? (V8Object) value : null;
    }

    public V8Array push(Object value) {
        Context cx = v8.enter();
        try {
            ScriptableObject.putProperty(js, length(), v8.toJs(value));
        } finally {
            Context.exit();
        }
        return this;
    }
}
