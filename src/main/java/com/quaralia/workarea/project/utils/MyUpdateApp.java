/*
 * Checks for an app update, offers it in a dialog and, when asked, downloads, verifies and
 * installs the APK. checkUpdate fetches an UpdateBean through UpdateApi and stores it via
 * setUpdateInfo; with no caller callback it then calls updateOrNot, which shows showUpdateDialog
 * when hasNew reports a different version. The instance itself listens for the dialog's clicks and
 * dismissal. onClick records a skip for today, opens the download URL externally, or downloads
 * with OkDownload, checks the MD5 and starts the installer. The shared waitingUpdate flag blocks
 * new checks and dialogs while one is in progress, and onDestroy clears pageControl so late
 * callbacks skip page work.
 */
package com.quaralia.workarea.project.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.R;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import frame.mobile.app.api.UpdateApi;
import app.config.AppConfig;
import frame.mobile.app.util.FileMd5Util;
import app.startup.AppContext;
import app.callback.ResponseCallback;
import sdk.frame.core.rx.observer.RequestCallback;
import sdk.frame.core.rx.scheduler.Schedulers;
import app.startup.ConfigStore;
import app.util.AndroidVersion;
import com.base.common.util.date.DateFormatter;
import app.util.StorageUtil;
import app.file.FileIntents;
import lib.frame.page.stack.manager.ActivityStack;
import frame.mobile.launcher.page.stack.ForceUpdateHelper;
import app.service.ServiceLocator;
import app.core.ui.page.control.PageControl;
import lib.frame.ui.widget.dialog.DialogHelper;
import com.quaralia.appboot.widget.LoadingDialog;
import frame.mobile.ui.widget.toast.ToastHelper;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyUpdateApp implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public PageControl pageControl;
    /**
     * 待更新标志，为true时不再检测或弹出升级提示。
     */
    public boolean waitingUpdate = false;
    /**
     * The latest server answer; onClick, showUpdateDialog and the download listener read it
     * without a null check, so checkUpdate or setUpdateInfo must have stored a value first.
     */
    public UpdateBean updateInfo;
    /**
     * Read once from the package at construction and compared with the server version.
     */
    public final String localVersionname;//本地版本名

    public LoadingDialog progressDialog;//进度条
    /**
     * Controls only the "no update" toast in updateOrNot.
     */
    public boolean showToast = true;
    /**
     * When false, no progress dialog is created or updated during a download.
     */
    public boolean showProgressDialog = false;

    /**
     * ConfigStore key holding the yyyyMMdd date on which the user chose to ignore the update;
     * checkUpdate skips while it equals today.
     */
    public final String UPDATECANCEL = "UpdateCancel";

    /**
     * When true, checkUpdate ignores the skip-for-today date.
     */
    public boolean isFromAbout;

    public MyUpdateApp(PageControl pageControl) {
        this.pageControl = pageControl;
        localVersionname = AndroidVersion.getVersionName(pageControl.getContext());
    }


    //检测更新
    public void checkUpdate() {
        checkUpdate(null);
    }

    /**
     * Any difference in the version string counts as new, not only a higher one: local "2.1.0"
     * with server "2.0.9" also returns true.
     */
    public boolean hasNew() {
        return updateInfo != null && !TextUtils.isEmpty(updateInfo.version)
                && !TextUtils.equals(localVersionname, updateInfo.version);
    }

    public boolean isWaitingUpdate() {
        return waitingUpdate;
    }

    public void updateOrNot() {
        if (hasNew()) {
            showUpdateDialog();
        } else {
            waitingUpdate = false;  //允许检测
            if (pageControl != null && showToast) {
                pageControl.showToast(pageControl.getContext().getString(R.string.about_noupdate));
            }
        }
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The neutral button is handled before the URL check, so ignoring works even when no
        // download URL was sent; the date is stored in the same yyyyMMdd form that checkUpdate
        // compares.
        if (which == DialogInterface.BUTTON_NEUTRAL) { // 忽略此次
            ConfigStore.INSTANCE.putString(UPDATECANCEL,
                    DateFormatter.format(new Date(), "yyyyMMdd"));
            waitingUpdate = false;
            return;
        } else if (pageControl != null && TextUtils.isEmpty(updateInfo.downloadurl)) {
            ToastHelper.show(pageControl.getContext(), pageControl.getContext().getString(R.string.download_error));
            return;
        }
        //跳转浏览器下载
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Opens the URL through a chooser started from the application context, which needs
            // FLAG_ACTIVITY_NEW_TASK; if nothing resolves the intent, the about_no_browser toast
            // is shown instead.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(updateInfo.downloadurl);
            intent.setData(uri);
            if (intent.resolveActivity(AppContext.get().getPackageManager()) != null) {
                Intent intentChoose = Intent.createChooser(intent, AppContext.get().getString(R.string.about_select_browser));
                intentChoose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.get().startActivity(intentChoose);
            } else {
                ToastHelper.show(AppContext.get(), AppContext.get().getString(R.string.about_no_browser));
            }
            return;
        }
        // This branch also runs before the progress dialog is created, so a standby version that
        // passes the comparison skips the in-app download and its dialog entirely.
        String standbyVersion = ConfigStore.INSTANCE.getString("standby-update-version");
        // 备用版本不低于本地版本时，直接打开下载地址
        if (pageControl != null && !TextUtils.isEmpty(standbyVersion)
                && AppConfig.compareVersion(standbyVersion, localVersionname) >= 0) {
            Intent install = new Intent();
            install.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(updateInfo.downloadurl);
            install.setData(uri);
            pageControl.getActivity().startActivity(install);
            return;
        }
        //后台更新
        //初始化进度条
        if (pageControl != null && progressDialog == null && showProgressDialog) {
            // The dialog is created once and reused for later downloads because of the null check;
            // back and outside taps are disabled, so it stays until taskEnd dismisses it.
            progressDialog = new LoadingDialog(pageControl.getContext());
            progressDialog.setIcon(R.mipmap.img_refresh_pic);
            progressDialog.setMessage(pageControl.getContext().getString(R.string.update_downloading));
            progressDialog.setCanceledOnTouchOutside(false);//设置点击外部背景事件是否取消，此处设置为不取消
            progressDialog.setCancelable(false);//设置返回键是否取消
        }
        // The file is named after the server version, so version "2.1.1" gives 2.1.1.apk in the
        // download directory; an existing file is deleted so the download starts from scratch.
        String path = StorageUtil.getDownloadDir() + updateInfo.version + ".apk";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        DownloadTask.Builder builder = new DownloadTask.Builder(updateInfo.downloadurl, file);
        builder.g(150);
        builder.c(1);
        builder.h(false);
        final DownloadTask task = builder.build();
        // cancel old task
        OkDownload.with().downloadDispatcher().cancel(task.getId());
        OkDownload.with().breakpointStore().remove(task.getId());
        task.enqueue(new DownloadListener4WithSpeed() {
            // Set in infoReady and read in progress, which treats -1 as an unknown length and
            // switches to an indeterminate bar.
            public long totalLength;//文件长度

            @Override
            public void taskStart(DownloadTask downloadTask) {
                // Blocks checks and update dialogs for the length of the download; taskEnd clears
                // it.
                waitingUpdate = true;
                if (showProgressDialog && progressDialog != null) {
                    progressDialog.show();
                    progressDialog.reset();
                    progressDialog.updateProgress(0, 0.0);
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause ec, Exception e, SpeedCalculator info) {
                task.setTag(null);
                waitingUpdate = false;//允许检测
                // Dismissal is skipped when the page's activity is gone or finishing, and the
                // install is not started without a context.
                if (pageControl != null && ec == EndCause.COMPLETED) {
                    if (progressDialog != null && progressDialog.isShowing() && pageControl.getActivity() != null
                            && !pageControl.getActivity().isFinishing()) { //关闭进度
                        progressDialog.dismiss();
                    }
                    if (pageControl.getContext() == null) {
                        return;
                    }
                    File file = task.getFile();//下载的文件
                    if (TextUtils.isEmpty(updateInfo.md5)) {
                        //不校验MD5的情况
                        MyUpdateApp.this.pullUpInstallActivity(file);
                    } else {
                        // If hashing throws, md5 stays empty; because an expected MD5 is present
                        // on this path, the mismatch dialog follows.
                        String md5 = "";
                        try {
                            md5 = FileMd5Util.getFileMd5(file);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        if (TextUtils.equals(md5, updateInfo.md5)) {
                            //MD5校验一致
                            MyUpdateApp.this.pullUpInstallActivity(file);
                        } else {
                            //MD5校验不一致
                            Activity activity = pageControl.getActivity();
                            if (activity != null) {
                                // On a mismatch the user may still install the file or go back to
                                // the update dialog; showUpdateDialog is not blocked here because
                                // taskEnd already cleared waitingUpdate.
                                DialogHelper.showConfirmDialog(activity, activity.getString(R.string.prompt),
                                        activity.getString(R.string.download_md5_error), true,
                                        activity.getString(R.string.confirm), activity.getString(R.string.cancel),
                                        (dialog, which) -> MyUpdateApp.this.pullUpInstallActivity(file),
                                        (dialog, which) -> MyUpdateApp.this.showUpdateDialog());
                            }
                        }
                    }
                } else {
                    // Any end cause other than COMPLETED, or a cleared pageControl, leads here:
                    // progress is dismissed and, while the page exists, a toast is shown and the
                    // update dialog is offered again.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (pageControl != null) {
                        ToastHelper
                                .show(pageControl.getContext(), task.b() + pageControl.getContext().getString(R.string.download_error));
                        showUpdateDialog();
                    }
                }
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode,
                                   Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void infoReady(DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint,
                                  @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset,
                                      @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                if (showProgressDialog && progressDialog != null) {
                    if (totalLength == -1L) {
                        progressDialog.setIndeterminate(true);
                    } else {
                        String totalLengthStr = FileIntents.formatSize(totalLength);
                        // For example, 5,000,000 of 20,000,000 bytes gives 0.25, which is 25 when
                        // getMax() is 100; the size shown is the formatted total with its last
                        // character removed and the rest parsed as a number.
                        float progress = currentOffset / (float) totalLength;
                        int progressInt = (int) (progress * progressDialog.getMax());
                        double downLoadSize =
                                Double.parseDouble(totalLengthStr.substring(0, totalLengthStr.length() - 1));
                        progressDialog.updateProgress(progressInt, downLoadSize);
                    }
                }
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info,
                                 @NonNull SpeedCalculator blockSpeed) {
            }


        });

    }

    public void onDestroy() {
        if (pageControl != null) {
            // Later callbacks check pageControl for null and skip page work after this.
            pageControl = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs however the update dialog closes, so the next check or dialog is allowed.
        waitingUpdate = false;//允许检测
    }

    /**
     * @方法名: pullUpInstallActivity
     * @方法描述: 拉起安装界面
     */
    public void pullUpInstallActivity(File file) {
        // Started from the application context with whatever flags getInstallIntent sets.
        Intent intent = FileIntents.getInstallIntent(FileIntents.getUriForFile(file));
        AppContext.get().startActivity(intent);
    }

    // 显示升级对话框
    public void showUpdateDialog() {
        // Returns without showing anything while a check, dialog or download is active; the flag
        // is set at once so a second call cannot open a second dialog.
        if (waitingUpdate) {
            return;
        }
        waitingUpdate = true;
        Activity activity = pageControl.getActivity();
        // A forced update (isforce 1) shows over the top activity from ActivityStack. When the
        // common info provider reports a task id above 0, the other activities are finished;
        // ForceUpdateHelper is prepared in either case. It also gets buttonStyle 0 and a
        // non-cancelable dialog; otherwise style 1 and cancelable.
        if (updateInfo.isforce == 1) {
            activity = ActivityStack.currentActivity();
            if (ServiceLocator.get(ICommonInfoProvider.class).getTaskId() > 0) {
                ActivityStack.finishOthers();
                ActivityStack.clearTop();
            }
            ForceUpdateHelper.prepare();
        }
        int buttonStyle = updateInfo.isforce == 1 ? 0 : 1;
        String title = pageControl.getContext().getString(R.string.about_hasnew) + ":V" + updateInfo.version;
        // This instance is passed as both click listeners and as the dismiss listener, so onClick
        // and onDismiss handle every result.
        DialogHelper.showUpdateDialog(activity,
                R.mipmap.img_update_pic, 0, buttonStyle, title, updateInfo.updatedesc,
                updateInfo.isforce != 1, pageControl.getContext().getString(R.string.update_now),
                pageControl.getContext().getString(R.string.about_skip_browser), this, this, this);
    }

    public void checkUpdate(ResponseCallback<UpdateBean> callBack) {
        if (pageControl == null || waitingUpdate) {
            return;
        }
        // Manual checks from the about screen run even after the user ignored the update today.
        if (!isFromAbout && ConfigStore.INSTANCE.getString(UPDATECANCEL).equals(DateFormatter.format(new Date(), "yyyyMMdd"))) {
            //今日不需检测
            return;
        }
        // Set before the request so a second call while it is pending returns early; both outcomes
        // clear it.
        waitingUpdate = true;
        UpdateApi.getInstance().observeOn(Schedulers.mainThread()).enqueue(new RequestCallback<UpdateBean>() {
            @Override
            public void onError(int code, String msg, @Nullable JsonObject errorObject) {
                waitingUpdate = false;
                if (null != callBack) {
                    callBack.onFailure(code, msg, errorObject);
                } else {
                    if (pageControl != null) {
                        pageControl.showToast(msg);
                    }
                }
            }

            @Override
            public void onSuccess(@NonNull UpdateBean updateBean) {
                setUpdateInfo(updateBean);
                waitingUpdate = false;
                // With a caller callback only onResponse(null) is sent; the result is in
                // updateInfo, and the caller decides whether to call updateOrNot.
                if (null != callBack) {
                    callBack.onResponse(null);
                } else {
                    // Without a callback, the dialog or toast is attempted only while the page's
                    // activity is alive.
                    if (pageControl != null && pageControl.getActivity() != null && !pageControl.getActivity().isFinishing()) {
                        updateOrNot();
                    }
                }
            }
        });
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setUpdateInfo(UpdateBean updateBean) {
        updateInfo = updateBean;
    }

    public void setFromAbout(boolean fromAbout) {
        isFromAbout = fromAbout;
    }


}
