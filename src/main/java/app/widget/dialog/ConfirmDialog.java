/*
 * Builds a platform AlertDialog with a title, a confirm button carrying the caller's click
 * listener, and a cancel button. Builder collects values through chained setters, and build()
 * reads them only when called; it neither shows the dialog nor keeps it.
 */
package app.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A dialog that asks the user to confirm: a title and a confirm button (with its listener) beside a cancel button.
 */
public class ConfirmDialog {

    public static class Builder {

        private Activity activity;
        private String title;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public static Builder create() {
            return new Builder();
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * setActivity() supplies the context the dialog is built with; the cancel button takes the
         * platform's cancel label and a null listener, so it only dismisses.
         */
        public Dialog build() {
            return new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
