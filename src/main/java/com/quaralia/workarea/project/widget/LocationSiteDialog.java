/*
 * Builds the location prompt in code. The Builder only records texts, gravities, listeners and the
 * cancel flag; create lays them out as a vertical white panel with an optional title, an optional
 * message and a row of buttons. Nothing is built until create is called. Each call to create makes
 * a new dialog from the current settings, so one Builder can be reused.
 */
package com.quaralia.workarea.project.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.DensityUtils;

/**
 * The prompt to switch to the located area: a title (may hold HTML colour marks), a message and up
 * to two buttons. Each button runs its listener and then closes the dialog.
 */
public class LocationSiteDialog extends Dialog {

    public LocationSiteDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults: the dialog can be cancelled, and title and message are centred. A text left
         * null or empty means that part is not shown.
         */
        private boolean cancelable = true;
        private String title;
        private int titleGravity = Gravity.CENTER;
        private String message;
        private int messageGravity = Gravity.CENTER;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Dialog create() {
            final LocationSiteDialog dialog = new LocationSiteDialog(context);
            // One step p sets the panel padding, the gap of p/2 above the message and the gap of p
            // above the buttons. For p of 60 px, those gaps are 30 px and 60 px.
            int padding = DensityUtils.dp2px(context, 20.0F);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(padding, padding, padding, padding);
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = new TextView(context);
                // Only the title goes through Html.fromHtml. The message is set as plain text, so
                // any markup in it shows as typed.
                tvTitle.setText(Html.fromHtml(title));
                tvTitle.setGravity(titleGravity);
                tvTitle.setTextColor(Color.parseColor("#333333"));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                root.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            if (!TextUtils.isEmpty(message)) {
                TextView tvMessage = new TextView(context);
                tvMessage.setText(message);
                tvMessage.setGravity(messageGravity);
                tvMessage.setTextColor(Color.parseColor("#666666"));
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = padding / 2;
                root.addView(tvMessage, params);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The negative button is added first, so it sits on the left. Both buttons take weight
            // 1 with zero width, so two buttons share the row equally and a single one fills it.
            if (!TextUtils.isEmpty(negativeText)) {
                buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            if (!TextUtils.isEmpty(positiveText)) {
                buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            // The button row is added even when it is empty, so a dialog with no buttons still
            // keeps the top margin below its text.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.topMargin = padding;
            root.addView(buttons, buttonParams);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            // One flag controls both the back key and touches outside the panel.
            dialog.setCanceledOnTouchOutside(cancelable);
            // The dismiss listener also runs after a button click, because every button dismisses
            // the dialog.
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            return dialog;
        }

        /**
         * which is BUTTON_NEGATIVE or BUTTON_POSITIVE, so one listener can serve both buttons and
         * tell them apart.
         */
        private Button button(final Dialog dialog, String text, final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    // Dismissal follows the listener whether or not one was set. A listener that
                    // throws leaves the dialog open.
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}
