/*
 * Runs the launch splash screen. onCreate sets the "isFromInit" flag and, unless settingOpen is
 * on, overwrites the four stored server addresses with defaults. Below API 17 it only shows an
 * exit dialog; otherwise it binds views and asks for permissions. After the permission answer, or
 * at once if all are held, it waits 1.5 s and then shows an ad with a skip button. A one-thread
 * scheduler ticks every second, and RefreshTask counts down on the UI thread. Reaching the end of
 * the countdown, pressing skip, or tapping the ad leads to goMain; tapping the ad also opens a web
 * page. onDestroy cancels both the pending handler post and the scheduler.
 */
package com.quaralia.wssb.actys;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaralia.frame.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import app.startup.ConfigStore;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.workarea.project.view.QHMainActivity2;
import com.quaralia.wssb.constants.WSSBDefaultConfigs;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.device.PermissionUtils;

public class WSSBInitActivity extends FrmBaseActivity implements View.OnClickListener {

    ImageView ivBg;
    ImageView image_view;
    RelativeLayout rl_top;
    Button btnJump;
    /**
     * Countdown start in seconds: with 3 the label shows 3, 2, 1, 0, and the fourth tick (count
     * -1) calls goMain, about four seconds after the ad appears.
     */
    int count = 3; //秒

    private static final String[] COMMOM_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
    };
    /**
     * Request code matched in onRequestPermissionsResult to tell this request apart.
     */
    private static final int COMMOMACTION_REQUEST_PERMISSIONS = 0x02;

    /**
     * Without every listed permission this asks for them once; the ad is loaded after the answer,
     * whatever it is.
     */
    private void intentPage() {
        if (!PermissionUtils.hasAllPermissions(WSSBInitActivity.this, COMMOM_PERMISSIONS)) {
            PermissionUtils.requestPermissions2(WSSBInitActivity.this,
                    COMMOM_PERMISSIONS, COMMOMACTION_REQUEST_PERMISSIONS);
        } else {
            loadAdvertisingLater();
        }
    }

    /**
     * The delay is posted on mHandler, so onDestroy can remove it before it fires.
     */
    private void loadAdvertisingLater() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdvertising();
            }
        }, 1500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == COMMOMACTION_REQUEST_PERMISSIONS) {
            // Goes on whatever the grant results were: a denied permission is not asked again here.
            loadAdvertisingLater();
        }
    }

    /**
     * settingOpen sends the user to the address settings instead of the main screen; finishing
     * removes the splash from the back stack.
     */
    public void goMain() {
        Intent intent = WSSBDefaultConfigs.settingOpen ? new Intent(getActivity(), SettingActivity.class) :
                new Intent(getActivity(), QHMainActivity2.class);
        startActivity(intent);
        finish();
    }

    /**
     * 加载广告
     */
    public void loadAdvertising() {
        ivBg.setVisibility(View.GONE);
        image_view.setVisibility(View.VISIBLE);
        btnJump.setVisibility(View.VISIBLE);
        rl_top.setVisibility(View.VISIBLE);

        // With count at zero or below, no timer starts and only the skip button or the ad tap
        // leaves the screen.
        if (count > 0) {
            btnJump.setText("跳过\n" + count + "s");
            btnJump.setVisibility(View.VISIBLE);
            // The field is what onClick, RefreshTask and onDestroy shut down to stop the ticks.
            mScheduled = new ScheduledThreadPoolExecutor(1);
            // 每一秒执行UI线程
            mScheduled.scheduleWithFixedDelay(new RefreshTask(), 1, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == image_view) {
            btnJump.setVisibility(View.GONE);
            // Stops the countdown so later ticks stop calling goMain.
            if (mScheduled != null) {
                mScheduled.shutdown();
                mScheduled = null;
            }
            goMain();

            // Fixed page opened when the ad image is tapped.
            String strUrl = "https://gov-services.example/app/html/EnjoyService/ZWFW_convenienceServices.html?name=%E9%AB%98%E8%80%83";

            // This is started after goMain, so this page opens above the main screen.
            Intent intent = new Intent(WSSBInitActivity.this, EJSWebLoader.class);
            intent.putExtra("bean", new EJSBean(strUrl));
            startActivity(intent);

            finish();
        } else if (view == btnJump) {
            btnJump.setVisibility(View.GONE);
            if (mScheduled != null) {
                mScheduled.shutdown();
                mScheduled = null;
            }
            goMain();
        }
    }

    /**
     * Extends TimerTask only to get a Runnable; it is run by the scheduled executor, not by a
     * Timer.
     */
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // Ticks arrive on the executor thread, so the count and views are touched only on the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    count--;
                    if (count < 0) {
                        if (mScheduled != null) {
                            mScheduled.shutdown();
                            mScheduled = null;
                        }
                        btnJump.setVisibility(View.GONE);
                        goMain();
                    } else {
                        btnJump.setText("跳过\n" + count + "s");
                    }
                }
            });
        }
    }

    private ScheduledExecutorService mScheduled;

    /**
     * Created during construction on the main thread, so posted runnables run there.
     */
    private final Handler mHandler = new Handler();

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mScheduled != null) {
            // shutdownNow also drops any queued tick, so no countdown runs after the screen is
            // gone.
            mScheduled.shutdownNow();
            mScheduled = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getNbBar().hide();
        setLayout(R.layout.moa_init);
        ConfigStore.INSTANCE.putString("isFromInit","1");
        // When settings are enabled, the stored addresses are left for SettingActivity to edit;
        // otherwise defaults replace them on every launch.
        if (!WSSBDefaultConfigs.settingOpen) {
            ConfigStore.INSTANCE.putString("WSSB_PlatformAddress", "http://203.0.113.10:81/platform");
            ConfigStore.INSTANCE.putString("WSSB_InterfaceAddress", "https://gov-services.example/web-api/rest/");
            ConfigStore.INSTANCE.putString("WSSB_H5Address", "https://gov-services.example/app/html/");
            ConfigStore.INSTANCE.putString("WSSB_InterfaceWZDSAddress", "https://gov-services.example/webbuilder/rest/");
        }
        // Below API 17 no views are bound and no permission request or ad follows; the only way on
        // is the exit button.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setMessage("当前系统不支持网上申报要求最低版本");
            alert.setTitle("兼容性提示");
            alert.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.create().show();
        } else {
            ivBg = (ImageView) findViewById(R.id.ivBg);
            image_view = (ImageView) findViewById(R.id.image_view);
            rl_top = (RelativeLayout) findViewById(R.id.rl_top);
            // The ad image and the skip button share one listener, which tells them apart by
            // identity.
            image_view.setOnClickListener(this);
            btnJump = (Button) findViewById(R.id.btnJump);
            btnJump.setOnClickListener(this);
            intentPage();
        }
    }
}
