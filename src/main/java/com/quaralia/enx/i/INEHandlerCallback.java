/*
 * Single-method callback that hands a V8 object to the implementer.
 */
package com.quaralia.enx.i;

import com.eclipsesource.v8.V8Object;

public interface INEHandlerCallback {
    /**
     * 对外回调接口
     *
     * @param v8Object
     */
    void callback(V8Object v8Object);
}
