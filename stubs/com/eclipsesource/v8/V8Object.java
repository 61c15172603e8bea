// Stand-in for J2V8 (native libj2v8 cannot load on the host JVM): hands the work on to Mozilla Rhino (org.mozilla:rhino).
package com.eclipsesource.v8;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/** A JS object; values read from it come back as Java values, V8Object/V8Array/V8Function, or V8.getUndefined(). */
public class V8Object extends V8Value {

    V8Object(V8 v8, Scriptable js) {
        super(v8, js);
    }

    public V8Object(V8 v8) {
        super(v8, null);
        Context cx = v8.enter();
        try {
            js = cx.newObject(v8.scope);
        } finally {
            Context.exit();
        }
    }

    public V8Object add(String key, Object value) {
        Context cx = v8.enter();
        try {
            ScriptableObject.putProperty(js, key, v8.toJs(value));
        } finally {
            Context.exit();
        }
        return this;
    }

    public boolean contains(String key) {
        return v8.inContext(() -> ScriptableObject.hasProperty(js, key));
    }

    public Object get(String key) {
        return v8.inContext(() -> v8.toJava(ScriptableObject.getProperty(js, key)));
    }

    public String getString(String key) {
        return (String) get(key);
    }

    public double getDouble(String key) {
        return ((Number) get(key)).doubleValue();
    }

    public V8Object getObject(String key) {
        Object value = get(key);
        // A key holding a string, number or boolean makes this cast throw ClassCastException,
        // whereas J2V8 throws V8ResultUndefined for such a key.
        return value == null ? null : (V8Object) value;
    }

    public V8Array getArray(String key) {
        return (V8Array) get(key);
    }

    public String[] getKeys() {
        Object[] ids = v8.inContext(() -> js.getIds());
        String[] keys = new String[ids.length];
        for (int i = 0; i < ids.length; i++) keys[i] = String.valueOf(ids[i]);
        return keys;
    }

    public Object executeJSFunction(String name, Object... parameters) {
        Context cx = v8.enter();
        try {
            Object[] args = new Object[parameters.length];
            for (int i = 0; i < args.length; i++) args[i] = v8.toJs(parameters[i]);
            Object fn = ScriptableObject.getProperty(js, name);
            if (!(fn instanceof Function)) throw new V8ScriptExecutionException(name + " is not a function");
            return v8.toJava(((Function) fn).call(cx, v8.scope, js, args));
        } finally {
            Context.exit();
        }
    }

    public V8Object registerJavaMethod(JavaCallback callback, String name) {
        v8.inContext(() -> {
            ScriptableObject.putProperty(js, name, v8.function(callback));
            return null;
        });
        return this;
    }

    public V8Object registerJavaMethod(JavaVoidCallback callback, String name) {
        return registerJavaMethod((receiver, parameters) -> {
            callback.invoke(receiver, parameters);
            return null;
        }, name);
    }

    /** A JS function that calls back into Java. */
    static class Callback extends BaseFunction {
        private final V8 v8;
        final JavaCallback callback;

        Callback(V8 v8, JavaCallback callback) {
            super(v8.scope, ScriptableObject.getFunctionPrototype(v8.scope));
            this.v8 = v8;
            this.callback = callback;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            V8Object receiver = thisObj == null ? null : (V8Object) v8.toJava(thisObj);
            return v8.toJs(callback.invoke(receiver, new V8Array(v8, cx.newArray(v8.scope, args))));
        }
    }
}
