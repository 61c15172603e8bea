/*
 * Drives fingerprint authentication in two modes chosen by the REQUEST_CODE extra: verifying a
 * login, or toggling fingerprint login on or off. init reads the intent extras, sets the
 * change-user button's visibility and starts authentication with a CancellationSignal, which
 * onDestroy cancels. FingerCallBack handles the outcomes. On success, verify mode opens an
 * optional target class and/or router path, and set mode flips FingerSwitch; both then clear
 * needCheckFingerLogin and return RESULT_OK. Failures count down from five attempts, and errors
 * either finish with ErrorCode or show one dialog, guarded by isShowDialog, that can end in
 * logout.
 */
package com.quaralia.workarea.project.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workarea.AppApplication;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.utils.OtherLoginCheckUtil;

import app.startup.AppContext;
import frame.base.ui.security.lock.pattern.constant.LockRequestCodes;
import frame.base.ui.security.login.finger.FingerSwitch;
import lib.frame.ui.widget.dialog.DialogHelper;
import app.ui.toast.ToastUtil;

/**
 * 指纹登录
 *
 */
@Route(path = "/activity/customfingerLoginActivity")
public class QH_FingerLoginActivity extends FrmBaseActivity {
    public CancellationSignal mCancellationSignal;
    public FingerprintManagerCompat manager; // 指纹管理器
    /**
     * Remaining attempts: init sets it to 5, and each onAuthenticationFailed lowers it by one.
     */
    public int errorTimes;
    public TextView messageTv;
    public TextView changeuserBtn; // 修改用户

    /**
     * Result code 3 is returned to the caller whenever authentication ends in error rather than
     * success.
     */
    public final static int ErrorCode = 3;
    public final static String TARGET_ACTIVITY_CLASS = "mainClassName";
    public final static String REQUEST_CODE = "requestCode";
    public final static String NEXT_PAGE_BUILD = "nextPageBuild";

    /**
     * Cleared on every successful authentication; it is reset in this class but never set to true
     * here.
     */
    public static boolean needCheckFingerLogin = false;

    public static void go(Context context) {
        go(context, null);
    }

    /**
     * The class travels as its name string and is resolved with Class.forName only after a
     * successful verification.
     */
    public static void go(Context context, Class clazz) {
        Intent intent = new Intent(context, QH_FingerLoginActivity.class);
        if (clazz != null) {
            intent.putExtra(TARGET_ACTIVITY_CLASS, clazz.getName());
        }
        context.startActivity(intent);
    }

    /**
     * Set once any error dialog is shown, so further error or failure callbacks cannot stack a
     * second dialog.
     */
    public boolean isShowDialog = false;

    public static void setFinger(Activity activity) {
        Intent intent = new Intent(activity, QH_FingerLoginActivity.class);
        // SET_FINGER is both the mode extra and the request code, so success toggles the
        // fingerprint switch instead of navigating.
        intent.putExtra(QH_FingerLoginActivity.REQUEST_CODE, LockRequestCodes.SET_FINGER);
        activity.startActivityForResult(intent, LockRequestCodes.SET_FINGER);
    }

    /**
     * 启动指纹验证
     */
    public static void startFinger(Activity activity) {
        Intent intent = new Intent(activity, QH_FingerLoginActivity.class);
        intent.putExtra(QH_FingerLoginActivity.REQUEST_CODE, LockRequestCodes.VERIFY_FINGER);
        activity.startActivityForResult(intent, LockRequestCodes.VERIFY_FINGER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getNbBar().getRoot().setWillNotDraw(true);
        pageControl.getNbBar().getRoot().setVisibility(View.GONE);
        setLayout(R.layout.frm_finger_login_activity);

        pageControl.getStatusBar().hide();
        changeuserBtn = (TextView) findViewById(R.id.changeuserBtn);
        changeuserBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for confirmation first; only the positive button logs the user out, and
                // init shows this button only in verify mode.
                DialogHelper.showConfirm(getActivity(), getString(R.string.gesture_changge_user),
                        getString(R.string.gesture_confirm_changge_user), false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //退出登录
                                AppApplication.logout(AppContext.getApplication());
                            }
                        }, null);
            }
        });
        messageTv = (TextView) findViewById(R.id.messageTv);
        init();
    }


    public void init() {
        // 从Intent中取回用来进行切换的类
        mainClassName = getIntent().getStringExtra(TARGET_ACTIVITY_CLASS);
        nextPageBuild = getIntent().getStringExtra(NEXT_PAGE_BUILD);
        // With no extra the mode defaults to VERIFY_FINGER, so both go methods launch
        // verification.
        actionCode = getIntent().getIntExtra(QH_FingerLoginActivity.REQUEST_CODE,
                LockRequestCodes.VERIFY_FINGER);
        if (actionCode != LockRequestCodes.VERIFY_FINGER) {
            changeuserBtn.setVisibility(View.INVISIBLE);
        } else {
            changeuserBtn.setVisibility(View.VISIBLE);
        }

        if (mCancellationSignal == null) {
            mCancellationSignal = new CancellationSignal();
        }
        manager = FingerprintManagerCompat.from(QH_FingerLoginActivity.this);
        // Authenticates with no crypto object, flags 0 and no handler; outcomes arrive through
        // FingerCallBack, and the signal lets onDestroy stop listening.
        manager.authenticate(null, 0, mCancellationSignal, new FingerCallBack(), null);
        setErrorMaxTimes(5);
    }

    @SuppressLint("MissingPermission")
    private void vibrator() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // One 200 ms vibration marks each unmatched finger.
        vibrator.vibrate(200);

    }

    /**
     * 指纹回调
     */
    public class FingerCallBack extends FingerprintManagerCompat.AuthenticationCallback {

        // 当出现错误的时候回调此函数，比如多次尝试都失败了的时候，errString是错误信息
        // 如果用户取消鉴别，必须调用 cancel()。如果错误代码为 FINGERPRINT_ERROR_CANCELED，则应用程序不得使用 CancellationSignal 进行进一步身份验证尝试
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {

            // Ignored once the activity is finishing or a dialog is already up, so only the first
            // qualifying error shows a dialog.
            if (!QH_FingerLoginActivity.this.isFinishing() && !isShowDialog) {
                // Error code 7 gets a dialog. In verify mode, confirm returns ErrorCode and the
                // second button logs out; in set mode, a single alert returns ErrorCode.
                if (errMsgId == 7) {

                    isShowDialog = true;
                    if (actionCode == LockRequestCodes.VERIFY_FINGER) {
                        DialogHelper.showCustomConfirm(getContext(), getString(R.string.prompt), errString.toString(), false,
                                getString(R.string.confirm), getString(R.string.finger_relogin),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        setResult(ErrorCode);
                                        finish();
                                    }
                                }, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 清空本地个人信息，然后退出
                                        AppApplication.logout(AppContext.getApplication());
                                    }
                                });
                    } else {
                        DialogHelper.showAlert(getContext(), getResources().getString(R.string.prompt),
                                errString.toString(), false, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        setResult(ErrorCode);
                                        finish();

                                    }
                                });
                    }

                } else {
                    // Every other error code finishes at once with ErrorCode and no dialog.
                    setResult(ErrorCode);
                    finish();

                }

            }
        }

        // 指纹不匹配：振动并计数，次数用尽后要求重新登录
        @Override
        public void onAuthenticationFailed() {
            vibrator();
            // Starting from 5, the fifth mismatch brings the count to 0 and shows the relogin
            // message. Verify mode then offers a dialog that closes fingerprint login and logs
            // out, while set mode returns ErrorCode.
            errorTimes--;
            if (errorTimes <= 0) {
                messageTv.setText(getString(R.string.gesture_error_relogin));
                if (actionCode == LockRequestCodes.VERIFY_FINGER) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogHelper.showConfirm(getActivity(), getString(R.string.prompt),
                                getString(R.string.gesture_error_relogin), false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 关闭指纹，然后退出
                                        FingerSwitch.close();
                                        AppApplication.logout(AppContext.getApplication());
                                    }
                                }, null);
                    }
                } else {
                    setResult(ErrorCode);
                    finish();
                }
            } else {
                messageTv.setText(getString(R.string.finger_error));
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            // 指纹识别器发出警告，检测到多次失败、指纹触控传感器脏而无效或手指滑动太慢导致(无法处理成像)
            // 提示改进操作
            ToastUtil.show(getContext(), "" + helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            // 指纹校验成功
            messageTv.setTextColor(Color.BLACK);
            messageTv.setText(getString(R.string.finger_success));
            if (actionCode == LockRequestCodes.VERIFY_FINGER) {
                try {
                    // Both targets may fire: a class name that cannot be loaded is only logged,
                    // and the router path is still tried afterwards.
                    if (!TextUtils.isEmpty(mainClassName)) {
                        Class clazz = Class.forName(mainClassName);
                        startActivity(new Intent(QH_FingerLoginActivity.this, clazz));
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    if (!TextUtils.isEmpty(nextPageBuild)) {
                        PageRouter.getsInstance().build(nextPageBuild).navigation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (actionCode == LockRequestCodes.SET_FINGER) {
                // Toggles based on the current state, so the same verified finger switches
                // fingerprint login off if it is on and on if it is off.
                if (OtherLoginCheckUtil.isFingerOpen()) {
                    // 关闭指纹
                    FingerSwitch.close();
                } else {
                    // 开启指纹
                    FingerSwitch.open();
                }
            }
            // Reset in every success mode before the result is set and the activity finishes.
            needCheckFingerLogin = false;

            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    public void setErrorMaxTimes(int times) {
        errorTimes = times;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the sensor session started in init, and nulling the field lets a later
        // init create a fresh signal.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    public int getActionCode() {
        return actionCode;
    }

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    /**
     * Mode read from the REQUEST_CODE extra in init; it decides the button visibility, the error
     * dialogs and the success branch.
     */
    public int actionCode;

    // 启动完毕后的转向
    public String mainClassName;
    public String nextPageBuild;

}
