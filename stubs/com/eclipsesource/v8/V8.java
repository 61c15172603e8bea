// Stand-in for J2V8 (native libj2v8 cannot load on the host JVM): hands the work on to Mozilla Rhino (org.mozilla:rhino).
// One V8 is one Rhino global scope (ES6 language level, interpreted). Like J2V8, a runtime is used from one thread.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class V8 extends V8Object {
    private static final V8Object UNDEFINED = new V8Object(null, null);

    ScriptableObject scope;

    private V8() {
        super(null, null);
        v8 = this;
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
            js = scope;
        } finally {
            Context.exit();
        }
    }

    public static V8 createV8Runtime() {
        return new V8();
    }

    /** A runtime whose global object is also reachable under the given name. */
    public static V8 createV8Runtime(String globalAlias) {
        V8 v8 = new V8();
        v8.add(globalAlias, v8);
        return v8;
    }

    public static V8Object getUndefined() {
        return UNDEFINED;
    }

    Context enter() {
        Context cx = ContextFactory.getGlobal().enterContext();
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.setOptimizationLevel(-1);
        return cx;
    }

    /** Runs the work with a Rhino context entered on this thread. */
    <R> R inContext(java.util.function.Supplier<R> work) {
        enter();
        try {
            return work.get();
        } finally {
            Context.exit();
        }
    }

    public Object executeScript(String script) {
        return executeScript(script, "script", 1);
    }

    private Object executeScript(String script, String name, int line) {
        Context cx = enter();
        try {
            // Rhino has no object spread (ES2018): a literal that only spreads one object, { ...name }, is run as a copy
            script = script.replaceAll("\\{\\s*\\.\\.\\.\\s*([A-Za-z_$][\\w$.]*)\\s*\\}", "Object.assign({}, $1)");
            return toJava(cx.evaluateString(scope, script, name, line, null));
        } catch (RhinoException e) {
            throw new V8ScriptExecutionException(e.details() + " (" + e.sourceName() + ":" + e.lineNumber() + ")");
        } finally {
            Context.exit();
        }
    }

    public V8Object executeObjectScript(String script) {
        return (V8Object) executeScript(script);
    }

    public V8Object executeObjectScript(String script, String name, int line) {
        return (V8Object) executeScript(script, name, line);
    }

    public String executeStringScript(String script) {
        return (String) executeScript(script);
    }

    public void executeVoidScript(String script) {
        executeScript(script);
    }

    public void release(boolean reportMemoryLeaks) {
        release();
    }

    Function function(JavaCallback callback) {
        return inContext(() -> new Callback(this, callback));
    }

    /** JS value to the Java value J2V8 hands out. */
    Object toJava(Object value) {
        if (value == null) return null;
        if (value == Undefined.instance || value == Scriptable.NOT_FOUND) return UNDEFINED;
        if (value instanceof CharSequence) return value.toString();
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE ? (Object) (int) d : (Object) d;
        }
        if (value instanceof Boolean) return value;
        if (value == scope) return this;
        if (value instanceof NativeArray) return new V8Array(this, (Scriptable) value);
        if (value instanceof Function) return new V8Function(this, (Scriptable) value);
        if (value instanceof Scriptable) return new V8Object(this, (Scriptable) value);
        return value;
    }

    /** Java value (as callers pass them) to a JS value. */
    Object toJs(Object value) {
        if (value instanceof V8Value) return ((V8Value) value).js == null ? Undefined.instance : ((V8Value) value).js;
        if (value instanceof Number && !(value instanceof Double)) return ((Number) value).doubleValue();
        return value;
    }
}
