package com.quaralia.app.widget.sendto;

import android.content.Context;
import android.content.Intent;

import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * The page that sends what another app shared into this one.
 */
public class SendToActivity extends FrmBaseActivity {

    public static void go(Context context) {
        context.startActivity(new Intent(context, SendToActivity.class));
    }
}
