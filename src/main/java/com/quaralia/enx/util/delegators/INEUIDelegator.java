package com.quaralia.enx.util.delegators;

import android.content.Context;
import android.content.DialogInterface;

/**
 * UI相关方法代理
 */
public interface INEUIDelegator {

    /**
     * 显示确认对话框
     *
     * @param context   Context
     * @param title     标题
     * @param message   消息
     * @param listener  确认按钮点击事件
     * @param nListener 取消按钮点击事件
     */
    void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener nListener);
}
