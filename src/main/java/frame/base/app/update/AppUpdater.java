/*
 * Runs one check at a time. checkUpdate fetches the version on an IO thread, stores it in
 * updateInfo, and reports back on the main thread. check follows a successful answer with
 * showUpdateDialog, which reads that stored updateInfo; the dialog's buttons come back to onClick.
 * The flags must be set before checkUpdate to take effect. release cuts the pending request and
 * the page, after which every entry point returns early.
 */
package frame.base.app.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Date;

import app.callback.ResponseCallback;
import app.core.ui.page.control.PageControl;
import app.service.ServiceLocator;
import app.startup.ConfigStore;
import app.util.AndroidVersion;
import com.base.common.util.date.DateFormatter;
import core.frame.app.model.FrmModel;
import core.frame.app.model.FrmModel.RequestException;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lib.frame.ui.widget.dialog.DialogHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks the platform REST server (rest/app/checkupdate, ICommonInfoProvider.platformRestUrl) for a newer version of
 * the app and offers it in a dialog; "update" opens the download address. A reply with a "code" other than 1 fails
 * with its "text"; its "data" object is the UpdateBean. The user may skip a version for the day ("later"); an
 * automatic check (setAutoCheck) then stays quiet until the next day, a forced one (setForceUpdate) checks anyway.
 */
public class AppUpdater implements DialogInterface.OnClickListener {

    /**
     * ConfigStore key holding the day, as yyyyMMdd text from today(), on which the user chose
     * "later".
     */
    public static final String UPDATE_CANCEL = "UpdateCancel";

    /**
     * One client shared by every updater instance.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public PageControl pageControl;
    public UpdateBean updateInfo;
    /**
     * Read once at construction and compared with the server's version as plain text.
     */
    public final String localVersionName;

    public boolean cancelable = true;
    public boolean forceUpdate;
    public boolean autoCheck;
    public boolean showToast = true;
    public boolean showProgress;
    /**
     * True while a request is in flight; checkUpdate returns at once while it is set, so a second
     * call is dropped, not queued.
     */
    public boolean updating;

    /**
     * Subscription of the pending check, kept so release can dispose it and its callbacks never
     * run on a released page.
     */
    public Disposable request;

    public AppUpdater(PageControl pageControl) {
        this.pageControl = pageControl;
        localVersionName = AndroidVersion.getVersionName(pageControl.getContext());
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isUpdating() {
        return updating;
    }

    public boolean hasNewVersion() {
        // Versions are compared only for equality of text: updateInfo version "3.2.1" against
        // local "3.2.0" gives true; a missing updateInfo or an empty version gives false.
        return updateInfo != null && !TextUtils.isEmpty(updateInfo.version)
                && !TextUtils.equals(localVersionName, updateInfo.version);
    }

    /**
     * Checks and, when there is a newer version, shows the update dialog.
     */
    public void check() {
        // updateInfo is stored before onResponse runs, so showUpdateDialog already sees the new
        // answer.
        checkUpdate(new ResponseCallback<UpdateBean>() {
            @Override
            public void onResponse(UpdateBean bean) {
                showUpdateDialog();
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                // The failure text comes from the reply's "text" or the exception message; it is
                // shown only when toasts are on.
                if (pageControl != null && showToast) {
                    pageControl.showToast(msg);
                }
            }
        });
    }

    /**
     * Asks the server for the latest version; the callback gets it on the main thread. An automatic check does
     * nothing on a day the user skipped the update.
     */
    public void checkUpdate(ResponseCallback<UpdateBean> callback) {
        // pageControl is null after release; a check already in flight makes this one a no-op.
        if (pageControl == null || updating) {
            return;
        }
        // Only an automatic, non-forced check honours the skip. A "later" stored today makes such
        // checks return at once for the rest of the day; the next day today() differs and checking
        // resumes. Manual checks ignore the stored day.
        if (autoCheck && !forceUpdate && TextUtils.equals(ConfigStore.INSTANCE.getString(UPDATE_CANCEL), today())) {
            return;
        }
        // Set before the request starts so that overlapping calls are refused until one of the
        // callbacks clears it.
        updating = true;
        if (showProgress) {
            pageControl.showLoading();
        }
        request = Observable.fromCallable(this::requestUpdateInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Cleared in both the success and the failure path, so a failed check never
                    // blocks later ones.
                    updating = false;
                    updateInfo = bean;
                    if (pageControl != null && showProgress) {
                        pageControl.hideLoading();
                    }
                    if (callback != null) {
                        callback.onResponse(bean);
                    }
                }, error -> {
                    updating = false;
                    if (pageControl != null && showProgress) {
                        pageControl.hideLoading();
                    }
                    if (callback != null) {
                        // A RequestException carries the reply's code, or 0 when there was no
                        // platform address; any other error, such as a network failure, reports 0.
                        callback.onFailure(error instanceof RequestException ? ((RequestException) error).code : 0,
                                error.getMessage(), null);
                    }
                });
    }

    /**
     * Runs on the IO thread inside fromCallable; any exception thrown here reaches the failure
     * callback.
     */
    private UpdateBean requestUpdateInfo() throws IOException {
        String base = ServiceLocator.getService(ICommonInfoProvider.class).getPlatformRestUrl();
        if (TextUtils.isEmpty(base)) {
            throw new RequestException(0, "no platform address");
        }
        // Joins the base and the path with exactly one slash: a base of "x/api" or "x/api/" both
        // give "x/api/rest/app/checkupdate".
        Request request = new Request.Builder().url((base.endsWith("/") ? base : base + "/") + "rest/app/checkupdate").build();
        try (Response response = client.newCall(request).execute()) {
            // reply throws for a "code" other than 1; the try-with-resources closes the response
            // either way.
            JsonObject data = FrmModel.reply(response);
            UpdateBean bean = data.has("data") && data.get("data").isJsonObject()
                    ? new Gson().fromJson(data.get("data"), UpdateBean.class) : null;
            // An empty bean stands in for a missing or non-object "data", so the success callback
            // never receives null.
            return bean == null ? new UpdateBean() : bean;
        }
    }

    /**
     * Offers the newer version, or tells (when toasts are on) that this one is the latest. A mandatory update
     * (isforce 1) cannot be put off.
     */
    public void showUpdateDialog() {
        if (pageControl == null) {
            return;
        }
        // With no newer version, only a toast (when enabled) tells the user the app is current; no
        // dialog opens.
        if (!hasNewVersion()) {
            if (showToast) {
                pageControl.showToast(pageControl.getContext().getString(R.string.about_noupdate));
            }
            return;
        }
        Activity activity = pageControl.getActivity();
        // The dialog needs a live activity; one that is finishing or gone gets nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // isforce 1 removes the "later" button and its listener and makes the dialog not
        // cancelable, leaving "update now" as the only way out.
        boolean mandatory = updateInfo.isforce == 1;
        String title = pageControl.getContext().getString(R.string.about_hasnew) + ":V" + updateInfo.version;
        DialogHelper.showConfirmDialog(activity, title, updateInfo.updatedesc, cancelable && !mandatory,
                pageControl.getContext().getString(R.string.update_now),
                mandatory ? null : pageControl.getContext().getString(R.string.update_later), this, mandatory ? null : this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than "update now" is the "later" choice; it records today so that
        // automatic checks stay quiet until tomorrow.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            ConfigStore.INSTANCE.putString(UPDATE_CANCEL, today());
            return;
        }
        if (pageControl == null || TextUtils.isEmpty(updateInfo.downloadurl)) {
            return;
        }
        // Opens the download address in whatever app views it. The resolveActivity check skips the
        // launch when no app can handle it, rather than letting startActivity throw.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.downloadurl));
        if (intent.resolveActivity(pageControl.getContext().getPackageManager()) != null) {
            pageControl.getContext().startActivity(intent);
        }
    }

    /**
     * Call when the page goes away; afterwards checkUpdate, showUpdateDialog and onClick's
     * download path all return early.
     */
    public void release() {
        if (request != null) {
            request.dispose();
            request = null;
        }
        pageControl = null;
    }

    /**
     * Day text such as "yyyyMMdd", compared whole against the stored skip day.
     */
    private static String today() {
        return DateFormatter.format(new Date(), "yyyyMMdd");
    }
}
