/*
 * Handler given a Throwable; NEManager holds one, set through onExceptionHandler.
 */
package com.quaralia.enx.i;

/**
 * 异常捕获接口
 */
public interface INEHandlerException {
    void onHandleException(Throwable throwable);
}
