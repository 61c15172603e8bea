/*
 * Shows a loading screen with a spinning icon while the liveness SDK starts, then hands control to
 * the SDK callbacks. Its input comes through the static fields, which the caller must fill before
 * launching; usePrivateConfig picks which config object is read and which callback set is passed
 * to LivenessSdk. The back key and the close icon both open a quit dialog. Confirming cancels
 * through CancelHandler on the private path, or on the other path tries a delta upload and
 * notifies LivenessManagerCore, then finishes. onDestroy clears the config statics, so they must
 * be set again before each launch.
 */
package com.megvii.lv5.sdk.loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.faceidlivecheck.R;

import com.megvii.lv5.ActivityStarter;
import com.megvii.lv5.CancelHandler;
import com.megvii.lv5.CancelReason;
import com.megvii.lv5.ConfigCallbackAdapter;
import com.megvii.lv5.ConfigUtils;
import com.megvii.lv5.DetectSetup;
import com.megvii.lv5.EventLogger;
import com.megvii.lv5.FailureCallback;
import com.megvii.lv5.LivenessManagerCore;
import com.megvii.lv5.LivenessSdk;
import com.megvii.lv5.LoadingCallback;
import com.megvii.lv5.LoadingErrorCallback;
import com.megvii.lv5.lib.jni.MegDelta;
import com.megvii.lv5.LogReporter;
import com.megvii.lv5.MainThreadTask;
import com.megvii.lv5.MediaResources;
import com.megvii.lv5.ResourceResolver;
import com.megvii.lv5.ServerClient;
import com.megvii.lv5.SuccessCallback;
import com.megvii.lv5.sdk.listener.GetConfigCallback;
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectPrivateConfig;

public class LoadingActivity extends Activity implements View.OnClickListener{
    /**
     * Shared static input for the next instance; onDestroy resets this, privateConfig and
     * configCallback to null, but never resets usePrivateConfig.
     */
    public static MegLiveDetectConfig detectConfig = null;
    public static MegLiveDetectPrivateConfig privateConfig = null;
    public static GetConfigCallback configCallback = null;
    public static boolean usePrivateConfig = false;
    public ProgressBar progressBar;
    public TextView loadingText;
    public RelativeLayout closeLayout;

    public Context appContext;
    /**
     * Used in every logged event; stays at this default when the chosen config has no biz token.
     */
    public String bizToken = "default-token";
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    public AlertDialog dialog = null;

    /**
     * Posts the follow-up task for the given loading activity to the UI thread.
     */
    public static void runOnMainThread(LoadingActivity loadingActivity) {
        loadingActivity.runOnUiThread(new MainThreadTask(loadingActivity));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        String language;
        if (usePrivateConfig) {
            // The token is read before the null check, but the ternary guards itself, so a null
            // privateConfig just keeps the default token.
            bizToken = privateConfig != null && privateConfig.getBiztoken() != null ? privateConfig.getBiztoken() : bizToken;
            if (privateConfig == null) {
                // Without the return, the lines below would dereference the null config; the
                // activity closes without starting the SDK.
                finish();
                return;
            }
            language = privateConfig.getLanguage();
        } else {
            bizToken = detectConfig != null && detectConfig.getBizToken() != null ? detectConfig.getBizToken() : bizToken;
            if (detectConfig == null) {
                finish();
                return;
            }
            language = detectConfig.getLanguage();
        }
        // Applied before any string is resolved below, so the loading text and dialog texts use
        // the configured language.
        ConfigUtils.setLanguage(this, language);
        appContext = getApplicationContext();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        loadingText = (TextView) findViewById(R.id.tv_loading);
        // The displayed text is looked up through ResourceResolver, using the string resource as a
        // key rather than as the text itself.
        loadingText.setText(ResourceResolver.from(this).resolveString(getString(R.string.key_liveness_home_loading_page_text)));
        closeLayout = (RelativeLayout) findViewById(R.id.rl_loading_close);
        closeLayout.setOnClickListener(this);
        // rotate animation
        RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(LoadingActivity.this,
                R.anim.mg_liveness_progress_circle_shape);
        rotateAnimation.setDuration(1000); // duration of one cycle
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // uniform speed
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // set drawable
        int loadingIcon = ResourceResolver.from(this).resolveInt(getString(R.string.key_liveness_loading_icon));
        Drawable loadingDrawable = getResources().getDrawable(loadingIcon);
        // The custom drawable and the rotation are applied only when a drawable was loaded;
        // otherwise the bar keeps its default look and no rotation starts.
        if (loadingDrawable != null) {
            progressBar.setIndeterminateDrawable(loadingDrawable);
            progressBar.startAnimation(rotateAnimation);
        }
        // onCreate runs on the UI thread, and runOnUiThread runs the action at once when called
        // from that thread, so ActivityStarter executes here, before the SDK start below.
        runOnUiThread(new ActivityStarter(this));
        // appContext is already the application context, so this yields the same application-wide
        // context for the SDK.
        final Context context = appContext.getApplicationContext();
        if (usePrivateConfig) {
            DetectSetup detectSetup = ConfigUtils.createSetup(privateConfig);
            detectSetup.mediaResources = MediaResources.create(appContext, privateConfig.getMediaResourcePath());
            // The private path takes its media resources from the configured path and passes a
            // config callback adapter only when configCallback was set; otherwise it passes null.
            LivenessSdk.Holder.instance.start(context, detectSetup, new LoadingCallback(this),
                    new LoadingErrorCallback(this),
                    configCallback != null?new ConfigCallbackAdapter(this):null);
        }
        else {
            DetectSetup detectSetup = ConfigUtils.createSetup(detectConfig);
            detectSetup.mediaResources = MediaResources.create(appContext, null);
            // The public path has no media path and no config callback, and its results go to
            // SuccessCallback and FailureCallback.
            LivenessSdk.Holder.instance.start(context, detectSetup, new SuccessCallback(this),
                    new FailureCallback(this), null);
        }
        // sdkTag is a shared static, so it is set again before each report, here and in the dialog
        // handlers.
        EventLogger.sdkTag = "liveness-sdk";
        LogReporter.report(EventLogger.Holder.instance.buildEvent("enter_loading_page", this.bizToken, 4));
    }

    /**
     * Logs the click and shows a non-cancelable dialog, so the user must press one of the two
     * buttons to close it.
     */
    public final void showQuitDialog(Context context, String message) {
        EventLogger.sdkTag = "liveness-sdk";
        LogReporter.report(EventLogger.Holder.instance.buildEvent("click_quit_icon", bizToken, 4));
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.meglive_loadingpage_dialog_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                EventLogger.sdkTag = "liveness-sdk";
                                EventLogger logger = EventLogger.Holder.instance;
                                LogReporter.report(logger.buildEvent("click_confirm_quit", bizToken, 4));
                                EventLogger.sdkTag = "liveness-sdk";
                                LogReporter.report(logger.buildEvent("cancel_loading:user_cancel", bizToken, 4));
                                if (usePrivateConfig) {
                                    // The private path leaves the cancel reporting to
                                    // CancelHandler.
                                    CancelHandler.Holder.instance.cancel(CancelReason.USER_CANCEL);
                                }
                                else {
                                    LivenessManagerCore manager = LivenessManagerCore.Holder.instance;
                                    CancelReason reason = CancelReason.USER_CANCEL;
                                    // The upload is attempted only when the manager has a context,
                                    // a host and a biz token; otherwise it goes straight to
                                    // notifyResult.
                                    if (manager.context != null) {
                                        MegLiveDetectConfig config = manager.detectConfig;
                                        if (config != null && config.getHost() != null && manager.bizToken != null) {
                                            try {
                                                // Both native libraries are loaded before the
                                                // MegDelta native call; any Throwable, including a
                                                // missing library or a failed upload, is swallowed
                                                // so the result is still reported.
                                                System.loadLibrary("megface_v5");
                                                System.loadLibrary("faceidlivenessv5");
                                                String params = ConfigUtils.buildDeltaParams(manager.context, manager.bizToken);
                                                byte[] deltaWithoutVideo = MegDelta.getDeltaWithoutVideo(LogReporter.collectLog(), params, "");
                                                ServerClient.getInstance().sendDelta(manager.context, manager.detectConfig.getHost(),
                                                        manager.bizToken, 2, deltaWithoutVideo, null);
                                            } catch (Throwable e) {
                                                // best effort upload, failures are ignored
                                            }
                                        }
                                    }
                                    // Runs whether or not the upload happened or succeeded,
                                    // reporting the user-cancel code and message to the caller.
                                    manager.notifyResult(reason.getOutsideCode(), reason.getMessage());
                                }
                                // The activity finishes whatever the path, so onDestroy then
                                // clears the static config.
                                finish();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getString(R.string.meglive_loadingpage_dialog_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EventLogger.sdkTag = "liveness-sdk";
                        // Only logs and closes the dialog; loading continues untouched.
                        LogReporter.report(EventLogger.Holder.instance.buildEvent("click_cancel_quit", bizToken, 4));
                        dialog.dismiss();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the page directly and
        // always goes through the quit dialog.
        showQuitDialog(this, getString(R.string.meglive_loadingpage_dialog_tips));

    }

    @Override
    public void onClick(View view) {
        // The close icon is the only view registered with this listener, so any click here is a
        // quit request.
        showQuitDialog(this, getString(R.string.meglive_loadingpage_dialog_tips));
    }

    @Override
    public void onDestroy() {
        // Dismissing a still-showing dialog before the activity is destroyed avoids leaking its
        // window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // Cleared after super.onDestroy; a later launch without fresh config finds null here and
        // finishes at once in onCreate.
        LoadingActivity.detectConfig = null;
        LoadingActivity.privateConfig = null;
        LoadingActivity.configCallback = null;
    }
}
