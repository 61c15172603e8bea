/*
 * Builds a confirm dialog with an optional title, an optional scrolling message and positive and
 * negative buttons. Builder gathers text, listeners and the cancelable flag, and create inflates
 * the ne_dialog_confirm layout into an NEDialog using the ne_dialog theme. create shows or hides
 * the title and message by whether they are empty, wires both buttons to dismiss and then call
 * their listener, and sets the window width to 80% of the screen width.
 */
package com.quaralia.enx.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.enx.R;

public class NEDialog extends Dialog {

    public NEDialog(Context context) {
        super(context);
    }

    /**
     * Only Builder.create uses this themed constructor.
     */
    private NEDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        public Context context;
        public String title;
        public String message;
        public DialogInterface.OnClickListener positiveButtonClickListener;
        public DialogInterface.OnClickListener negativeButtonClickListener;

        public DialogInterface.OnDismissListener dismissListener;

        /**
         * Defaults to true, so back presses and outside touches close the dialog unless
         * setCancelable(false) is called.
         */
        public boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // The resource text is converted to a plain String, so any styling is dropped.
            this.message = context.getString(message);
            return this;
        }

        /**
         * Set the Dialog title from String
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the positive button listener
         */

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button listener
         */

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public NEDialog create() {
            if (context == null) {
                // With no context, create returns null and callers must check for it.
                return null;
            }

            // instantiate the dialog with the custom Theme
            NEDialog dialog = new NEDialog(context, R.style.ne_dialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.ne_dialog_confirm, null);

            View ll_title = layout.findViewById(R.id.ll_title);
            TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
            TextView tv_message = (TextView) layout.findViewById(R.id.tv_message);
            // Lets a long message scroll inside its TextView.
            tv_message.setMovementMethod(ScrollingMovementMethod.getInstance());
            Button btn_positive = (Button) layout.findViewById(R.id.btn_positive);
            Button btn_negative = (Button) layout.findViewById(R.id.btn_negative);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setCancelable(cancelable);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(message)) {
                tv_message.setText(message);
                tv_message.setVisibility(View.VISIBLE);
            } else {
                tv_message.setVisibility(View.GONE);
                // With both title and message empty, the whole title container is hidden and only
                // the buttons remain.
                if (TextUtils.isEmpty(title)) {
                    ll_title.setVisibility(View.GONE);
                }
            }

            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so any dismiss listener
                    // fires as well. A button with no listener still closes the dialog.
                    dialog.dismiss();
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                    }
                }
            });
            // set the cancel button
            btn_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                    }
                }
            });

            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
                // For example, a 1080-pixel-wide screen gives an 864-pixel dialog; the height
                // stays as the theme sets it.
                lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
                dialogWindow.setAttributes(lp);
            }
            return dialog;
        }
    }
}
