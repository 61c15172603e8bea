/*
 * Splash screen that hides a navigation-bar view and stores "isFromInit" as "1". After a 1000 ms
 * delay it opens FrmLoginActivity and closes itself. onStop removes the pending runnable and
 * onRestart posts it again, so leaving early does not launch login in the background, and coming
 * back starts the full wait over.
 */
package com.quaralia.frame.actys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quaralia.frame.R;
import com.quaralia.frame.core.app.EpointBaseActivity;
import com.quaralia.frame.core.c.a.a_2;

/**
 * 类名称：FrmInitActivity
 * 类描述：应用初始欢迎界面
 */
public class FrmInitActivity extends EpointBaseActivity {
    private Handler handler;
    private Runnable openLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getEpointNavigationbar().c().setVisibility(View.GONE);
        super.setLayout(R.layout.frm_initlayout);
        a_2.a("isFromInit", "1");
        handler = new Handler();
        openLogin = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(FrmInitActivity.this,
                        FrmLoginActivity.class);
                startActivity(intent);
                // Finishing here means pressing back on the login screen does not return to the
                // splash.
                finish();

            }
        };
        handler.postDelayed(openLogin, 1000);

    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(openLogin);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The wait restarts at the full 1000 ms, not the time that was left.
        handler.postDelayed(openLogin, 1000);
    }

}
