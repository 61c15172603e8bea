/*
 * Callback that receives the new value when a bound parameter changes.
 */
package com.quaralia.enx.i;

/**
 * 绑定参数修改数据回调函数
 */
public interface INEBindTriggerCallback {
    void onChange(Object value);
}
