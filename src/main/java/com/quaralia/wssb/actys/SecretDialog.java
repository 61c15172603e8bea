/*
 * Shows a modal dialog that loads a page into a WebView and records the user's answer under the
 * "secretagree" key in ConfigStore. The page is a bundled asset unless the "secret_url" value is
 * non-empty. The window is sized to four fifths of the screen in each direction and cannot be
 * dismissed except through its two buttons. Commit stores "1"; cancel stores "0" and also finishes
 * the host activity, so the passed Context must be an Activity.
 */
package com.quaralia.wssb.actys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.quaralia.workarea.R;
import app.startup.ConfigStore;

public class SecretDialog extends Dialog {
    private Context context;

    public SecretDialog(Context context) {
        super(context, R.style.SecretDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        this.setContentView(R.layout.ztb_secretdialog);
        // The cast throws ClassCastException unless the Context given to the constructor is an
        // Activity.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Integer math, multiply first: on a 1080x1920 display the window becomes 864 wide and
        // 1536 high.
        params.width = display.getWidth() * 4 / 5; // 宽度为屏幕的4/5
        params.height = display.getHeight() * 4 / 5; // 高度为屏幕的4/5
        getWindow().setAttributes(params);
        // Together with setCancelable(false), neither an outside touch nor the back key closes the
        // dialog, so one of the two buttons must be pressed.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WebView wv_secret = (WebView) findViewById(R.id.wv_secret);
        String url = "file:///android_asset/secret.html";
        // An empty stored value keeps the bundled asset page.
        if (!ConfigStore.INSTANCE.getString("secret_url").equals("")) {
            url = ConfigStore.INSTANCE.getString("secret_url");
        }
        wv_secret.loadUrl(url);
        ((Button) findViewById(R.id.bt_commit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ConfigStore.INSTANCE.putString("secretagree", "1");
            }
        });
        ((Button) findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ConfigStore.INSTANCE.putString("secretagree", "0");
                ((Activity) context).finish();
            }
        });
    }
}
