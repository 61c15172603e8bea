/*
 * Backs a security settings screen. start copies the stored gesture and fingerprint flags into the
 * view, and the toggle methods send the user to gesture or fingerprint screens, refusing while the
 * other lock is on. Stored flags change only when results come back through onActivityResult,
 * which updates GestureSettings or FingerSettings and the view together. getDeviceCode fetches a
 * code from the model, shows it and runs a per-second RxJava countdown on the code button,
 * clearing the code when it ends. onDestroy disposes that countdown before dropping the view and
 * control.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.quaralia.app.R;
import com.quaralia.app.impl.ISecuritySetting;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.google.gson.JsonObject;

import lib.common.app.contract.ISecurityModel;
import lib.common.app.contract.ISecurityView;
import lib.common.app.model.SecurityModel;
import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import lib.common.ui.lock.finger.settings.FingerSettings;
import lib.common.ui.lock.gesture.settings.GestureSettings;
import lib.common.ui.lock.gesture.settings.code.GestureRequestCode;
import lib.frame.ui.widget.dialog.DialogHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SecuritySettingPresenter implements ISecuritySetting.IPresenter {

    // 获取设备码倒计时数
    public static final long DEVICE_CODE_COUNTDOWN_COUNT = 60;

    public PageControl control;
    public ISecurityView iView;
    public ISecurityModel iModel;

    /**
     * Holds the running countdown so that a new request can cancel the old one and onDestroy can
     * stop it.
     */
    public Disposable countDownDisposable;

    public SecuritySettingPresenter(PageControl control, ISecurityView iView) {
        this.control = control;
        this.iView = iView;
        iModel = new SecurityModel();
    }

    public PageControl getControl() {
        return control;
    }

    public ISecurityView getiView() {
        return iView;
    }

    public ISecurityModel getiModel() {
        return iModel;
    }

    public Disposable getCountDownDisposable() {
        return countDownDisposable;
    }

    @Override
    public void start() {
        if (iView != null) {
            iView.setGestureEnabled(GestureSettings.isGestureEnabled());
        }
        // The fingerprint switch is set only when the device reports fingerprint support;
        // otherwise the view is left as it is.
        if (FingerSettings.isFingerAvailable()) {
            if (iView != null) {
                iView.setFingerEnabled(FingerSettings.isFingerOpen());
            }
        }
    }

    @Override
    public void changePwd() {
        if (control != null) {
            // 跳转修改密码界面
            PageRouter.getsInstance().build("/activity/changepwd").navigation(control.getContext());
        }
    }

    @Override
    public void getDeviceCode() {
        iModel.requestDeviceCode(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (jsonObject != null) {
                    // A missing "code" field gives an empty string, and the countdown still starts
                    // as long as the view is attached.
                    String deviceCode = jsonObject.has("code") ? jsonObject.get("code").getAsString() : "";
                    if (iView != null) {
                        iView.setDeviceCode(deviceCode);
                        countDownGetDeviceCodeTime();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject results) {

            }
        });
    }

    /**
     * 获取设备码功能倒档时
     */
    public void countDownGetDeviceCodeTime() {
        // Cancels any countdown already running, so repeated requests never drive the button from
        // two timers at once.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        // intervalRange(1, 60, 0, 1 s) emits 1 to 60, the first at once and then one per second;
        // mapping each tick to 60 minus the tick gives 59 down to 0. Tick 1 shows "59". At 0 the
        // button gets the "obtain" text with state false and the shown code is cleared.
        countDownDisposable = Observable.intervalRange(1, DEVICE_CODE_COUNTDOWN_COUNT, 0, 1, TimeUnit.SECONDS).map(tick -> DEVICE_CODE_COUNTDOWN_COUNT - tick)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(secondsLeft -> {
                    if (secondsLeft == 0) {
                        iView.setCodeButtonState(false, control.getContext().getString(R.string.obtain));
                        iView.setDeviceCode("");
                    } else {
                        iView.setCodeButtonState(true, secondsLeft + "");
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void setLockfinger() {
        // Fingerprint lock is refused while the gesture lock is enabled. The toast and return
        // happen only when control is attached.
        if (GestureSettings.isGestureEnabled()) {
            if (control != null) {
                control.showToast(control.getContext().getString(R.string.set_toast_lockpattern_close));
                return;
            }
        }
        // With no fingerprint enrolled, a prompt offers to open system Settings and the flow stops
        // there.
        if (!FingerSettings.hasFingerprintEnrolled()) { // Secure Android devices without fingerprints
            if (control != null) {
                DialogHelper.showPrompt(control.getContext(), control.getContext().getString(R.string.prompt),
                        control.getContext().getString(R.string.set_text_lockfinger_remind1),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                control.getContext().startActivity(intent);
                            }
                        });
                return;
            }
        }
        if (control != null) {
            // The stored fingerprint flag changes only later, in onActivityResult under
            // TOGGLE_FINGER.
            FingerLoginActivity.setFinger(control.getActivity());
        }
    }

    @Override
    public void setLockpattern(boolean enable) {
        // 若当前已开启指纹功能
        if (FingerSettings.isFingerOpen()) {
            if (control != null) {
                control.showToast(control.getContext().getString(R.string.set_toast_lockfinger_close));
                return;
            }
        }
        // enable is the current state: true means the gesture lock is on and this request closes
        // it.
        if (enable) { // 需关闭
            goGesture(GestureRequestCode.CLOSE_GESTURE);
        } else { // 需开启
            goGesture(GestureRequestCode.SET_GESTURE);
        }
    }

    @Override
    public void resetLockpattern() {
        goGesture(GestureRequestCode.RESET_GESTURE);
    }

    /**
     * Maps each request code to its screen and passes the code along, so the same value returns to
     * onActivityResult. An unknown code or a null control does nothing.
     */
    public void goGesture(final int requestCode) {
        if (requestCode == GestureRequestCode.SET_GESTURE && control != null) {
            // 设置手势密码界面
            CreateGestureActivity.go(control.getActivity(), requestCode);
            return;
        }

        if (requestCode == GestureRequestCode.RESET_GESTURE && control != null) {
            // 重置手势密码界面
            GestureLoginActivity.resetGesture(control.getActivity(), requestCode);
            return;
        }

        if (requestCode == GestureRequestCode.CLOSE_GESTURE && control != null) {
            // 关闭手势密码界面
            GestureLoginActivity.closeGesture(control.getActivity(), requestCode);
            return;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, Intent data) {
        // Flags are saved only after the gesture screen reports back. RESET_GESTURE has no branch
        // here, so a reset leaves the enabled flag unchanged. TOGGLE_FINGER flips the stored
        // fingerprint state and the switch to match.
        if (requestCode == GestureRequestCode.SET_GESTURE && iView != null) {
            GestureSettings.enableGesture();
            iView.setGestureEnabled(true);
            return;
        }
        if (requestCode == GestureRequestCode.CLOSE_GESTURE && iView != null) {
            GestureSettings.disableGesture();
            iView.setGestureEnabled(false);
            return;
        }
        if (requestCode == GestureRequestCode.TOGGLE_FINGER && iView != null) {
            if (FingerSettings.isFingerOpen()) {
                FingerSettings.closeFinger();
                iView.setFingerEnabled(false);
            } else {
                FingerSettings.openFinger();
                iView.setFingerEnabled(true);
            }
            return;
        }
    }

    @Override
    public void onDestroy() {
        // Disposing first stops ticks that would use iView and control after they are nulled.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        if (iView != null) {
            iView = null;
        }
        if (control != null) {
            control = null;
        }
    }
}
