/*
 * Every public method funnels into one private builder, show, either directly or through confirm,
 * which only guarantees a cancel text. show sets message and cancelability, fills empty button
 * texts with the platform's OK and Cancel strings, adds a title only when one is non-empty, shows
 * the dialog and returns it. So the many overloads differ only in defaults: the confirm family
 * always has two buttons, while the others get a cancel button only from a cancel listener or
 * text. showListDialog alone builds its own item list dialog.
 */
package lib.frame.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Standard dialogs. All confirm/alert forms make one AlertDialog: a title, a message, a confirm button and, for a
 * confirm or when a cancel listener or text is given, a cancel button; either button closes the dialog after its
 * listener runs.
 */
public class DialogHelper {

    /**
     * okText and cancelText may be null or empty to use the platform defaults; a null okListener
     * still leaves a working OK button that only closes the dialog.
     */
    private static Dialog show(Context context, String title, String message, boolean cancelable, String okText,
                               String cancelText, DialogInterface.OnClickListener okListener,
                               DialogInterface.OnClickListener cancelListener) {
        // With cancelable false, the back key and touches outside do not close the dialog; only a
        // button does.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(okText) ? context.getString(android.R.string.ok) : okText, okListener);
        // Callers pass "" here to get a dialog with no title; null is treated the same way.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The cancel button appears only on this condition: showAlert passes null for both and
        // gets a single OK button, while a cancel listener alone gives a button labelled with the
        // platform Cancel string.
        if (cancelListener != null || !TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.cancel) : cancelText,
                    cancelListener);
        }
        // The dialog is already shown when returned, so callers can keep it to dismiss it later
        // without calling show again.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** A confirm: always with a cancel button, so that it can be declined. */
    private static Dialog confirm(Context context, String title, String message, boolean cancelable, String okText,
                                  String cancelText, DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnClickListener cancelListener) {
        // Substituting the default cancel text makes the condition in show true even with a null
        // cancelListener, so e.g. showConfirmDialog(context, title, message, true) gets OK and
        // Cancel, both of which just close the dialog.
        return show(context, title, message, cancelable, okText,
                TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.cancel) : cancelText, okListener, cancelListener);
    }

    /**
     * Untitled, cancelable, and one OK button with no listener, so tapping it only closes the
     * dialog.
     */
    public static Dialog showMessage(Context context, String message) {
        return show(context, "", message, true, null, null, null, null);
    }

    public static Dialog showPermissionDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        // The non-null dismissing listener is what makes show add the Cancel button here; the
        // message and OK action come from the caller.
        return show(context, "", message, true, null, null, okListener, (dialog, which) -> dialog.dismiss());
    }

    /**
     * A null cancelListener here leaves only the OK button, unlike the three-argument form.
     */
    public static Dialog showPermissionDialog(Context context, String message, DialogInterface.OnClickListener okListener,
                                              DialogInterface.OnClickListener cancelListener) {
        return show(context, "", message, true, null, null, okListener, cancelListener);
    }

    /**
     * Tells the user a permission is missing and offers to open the app's system settings page.
     */
    public static Dialog showSettingsDialog(Context context, String message) {
        // The OK action opens this app's page in the system settings; Cancel only dismisses.
        return show(context, "", message, true, null, null, (dialog, which) -> {
            // Uri.fromParts builds a package: uri from the app's package name, which the settings
            // action needs to choose the app.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // NEW_TASK lets startActivity work even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }, (dialog, which) -> dialog.dismiss());
    }

    /**
     * Shows items instead of a message and no buttons; the listener receives the tapped item's
     * index as which, and AlertDialog closes the list after a tap.
     */
    public static Dialog showListDialog(Context context, String title, boolean cancelable, String[] items,
                                        DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable).setItems(items, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * All showConfirm and showConfirmDialog overloads go through confirm and so always show two
     * buttons; the ones without text parameters use the platform OK and Cancel labels, and
     * cancelable defaults to true when not passed.
     */
    public static Dialog showConfirm(Context context, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return confirm(context, "", message, true, null, null, okListener, cancelListener);
    }

    public static Dialog showConfirm(Context context, String title, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return confirm(context, title, message, true, null, null, okListener, cancelListener);
    }

    public static Dialog showConfirm(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener okListener) {
        return confirm(context, title, message, cancelable, null, null, okListener, null);
    }

    public static Dialog showConfirm(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return confirm(context, title, message, cancelable, null, null, okListener, cancelListener);
    }

    /**
     * okText and cancelText override the default labels; empty values fall back to them.
     */
    public static Dialog showConfirm(Context context, String title, String message, boolean cancelable, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return confirm(context, title, message, cancelable, okText, cancelText, okListener, cancelListener);
    }

    public static Dialog showConfirmDialog(Context context, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return confirm(context, "", message, true, null, null, okListener, cancelListener);
    }

    /**
     * No listeners at all: both buttons only close the dialog.
     */
    public static Dialog showConfirmDialog(Context context, String title, String message, boolean cancelable) {
        return confirm(context, title, message, cancelable, null, null, null, null);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return confirm(context, title, message, true, null, null, okListener, cancelListener);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener okListener) {
        return confirm(context, title, message, cancelable, null, null, okListener, null);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return confirm(context, title, message, cancelable, null, null, okListener, cancelListener);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, boolean cancelable, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return confirm(context, title, message, cancelable, okText, cancelText, okListener, cancelListener);
    }

    /**
     * showAlert, showAlertDialog and showErrorDialog build the same dialog: they pass no cancel
     * listener or text to show, so they have one OK button.
     */
    public static Dialog showAlert(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener okListener) {
        return show(context, title, message, cancelable, null, null, okListener, null);
    }

    public static Dialog showAlertDialog(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener okListener) {
        return show(context, title, message, cancelable, null, null, okListener, null);
    }

    public static Dialog showErrorDialog(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener okListener) {
        return show(context, title, message, cancelable, null, null, okListener, null);
    }

    /**
     * Cancelable with a single OK button; showPrompt builds the same dialog.
     */
    public static Dialog showDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        return show(context, title, message, true, null, null, okListener, null);
    }

    /**
     * This and the other eight-argument forms down to showTwoButtonDialog call show directly, so a
     * cancel button appears only with a non-empty cancelText or a cancelListener; with both null
     * they show OK alone, unlike the eight-argument showConfirm.
     */
    public static Dialog showDialog(Context context, String title, String message, boolean cancelable, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return show(context, title, message, cancelable, okText, cancelText, okListener, cancelListener);
    }

    public static Dialog showPrompt(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        return show(context, title, message, true, null, null, okListener, null);
    }

    public static Dialog showChoiceDialog(Context context, String title, String message, boolean cancelable, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return show(context, title, message, cancelable, okText, cancelText, okListener, cancelListener);
    }

    public static Dialog showCustomConfirm(Context context, String title, String message, boolean cancelable, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return show(context, title, message, cancelable, okText, cancelText, okListener, cancelListener);
    }

    public static Dialog showOptionalDialog(Context context, String title, String message, boolean cancelable, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return show(context, title, message, cancelable, okText, cancelText, okListener, cancelListener);
    }

    /**
     * With null cancelText and cancelListener this still produces a single-button dialog.
     */
    public static Dialog showTwoButtonDialog(Context context, String title, String message, boolean cancelable, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return show(context, title, message, cancelable, okText, cancelText, okListener, cancelListener);
    }
}
