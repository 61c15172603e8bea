/*
 * Builds and shows a LocationSiteDialog confirm dialog from optional parts; the full overload does
 * the work, and the two shorter ones pass default gravity and no dismiss listener.
 */
package com.quaralia.workarea.project.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.quaralia.workarea.project.widget.LocationSiteDialog;

public class MyDialogUtil {


    /**
     * Each part is added only when it is non-empty, so an empty title, message or button text
     * leaves that part out; a gravity of 0 or less keeps the builder's default alignment.
     */
    public static void showConfirmDialog(Context context, String title, int titleGrivity, String content,
                                         int MessageGrivity, boolean isCancel, String enterText, String cancelText,
                                         DialogInterface.OnClickListener enterListener,
                                         DialogInterface.OnClickListener cancelListener,
                                         DialogInterface.OnDismissListener dismissListener) {
        LocationSiteDialog.Builder builder = new LocationSiteDialog.Builder(context);
        builder.setCancelable(isCancel);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
            if (titleGrivity > 0) {
                builder.setTitleGravity(titleGrivity);
            }
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
            if (MessageGrivity > 0) {
                builder.setMessageGravity(MessageGrivity);
            }
        }
        if (!TextUtils.isEmpty(enterText)) {
            builder.setPositiveButton(enterText, enterListener);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        // The dismiss listener is attached only on API 17 and above.
        if (null != dismissListener && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setOnDismissListener(dismissListener);
        }

        Dialog confirm = builder.create();
        if (null != confirm) {
            // A finishing Activity cannot show a new window, so in that case the dialog is built
            // but not shown.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            confirm.show();
        }
    }

    public static void showConfirmDialog(Context context, String title, String content, boolean isCancel,
                                         String enterText, String cancelText, DialogInterface.OnClickListener enterListener,
                                         DialogInterface.OnClickListener cancelListener) {
        // Delegates with no dismiss listener.
        showConfirmDialog(context, title, content, isCancel, enterText, cancelText, enterListener, cancelListener, null);
    }

    public static void showConfirmDialog(Context context, String title, String content, boolean isCancel,
                                         String enterText, String cancelText, DialogInterface.OnClickListener enterListener,
                                         DialogInterface.OnClickListener cancelListener,
                                         DialogInterface.OnDismissListener dismissListener) {
        // Passes 0 for both gravities, which the full method treats as keeping the default.
        showConfirmDialog(context, title, 0, content, 0, isCancel, enterText, cancelText, enterListener, cancelListener, dismissListener);
    }

}
