// Stand-in for J2V8 (native libj2v8 cannot load on the host JVM): hands the work on to Mozilla Rhino (org.mozilla:rhino).
package com.eclipsesource.v8;

public interface JavaVoidCallback {
    void invoke(V8Object receiver, V8Array parameters);
}
