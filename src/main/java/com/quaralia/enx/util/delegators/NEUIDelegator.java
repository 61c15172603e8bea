/*
 * Shows a confirmation dialog through NEDialog.Builder with the given title and message, the
 * cancel listener on the negative button and the confirm listener on the positive one, marked
 * cancelable, then created and shown at once.
 */
package com.quaralia.enx.util.delegators;

import android.content.Context;
import android.content.DialogInterface;

import com.quaralia.enx.util.NEDialog;

/**
 * 内置的对话框
 */
public class NEUIDelegator implements INEUIDelegator {

    @Override
    public void showConfirmDialog(Context context, String title, String message,
                                  DialogInterface.OnClickListener listener, DialogInterface.OnClickListener nListener) {
        NEDialog.Builder builder = new NEDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(nListener);
        builder.setPositiveButton(listener);
        builder.setCancelable(true);
        builder.create().show();
    }
}
