/*
 * Runs a silent update check when the page opens; it sets the new-version badge, the no-update
 * text and the notes row. A tap on the check row runs the check again with a toast and the update
 * dialog. The notes row shows the updater's last notes, and the terms rows open a configured web
 * page or a bundled one. The updater and the view binding are released when the page is destroyed.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.bean.UpdateBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.BadgeView;
import com.quaralia.workarea.databinding.WplAboutActivityBinding;

import app.callback.ResponseCallback;
import app.startup.ConfigStore;
import app.util.AndroidVersion;
import butterknife.Unbinder;
import com.base.app.helper.QuickEnterHandler;
import frame.base.app.update.AppUpdater;
import lib.frame.ui.widget.dialog.DialogHelper;

/**
 * 关于: the app's version, the check for a newer one, its update notes, and the service and privacy terms.
 */
@Route(path = "/activity/aboutActivity")
public class AboutActivity extends FrmBaseActivity {

    public TextView tvCopyRight;
    public BadgeView tvBadge;
    public TextView tvNoupdate;
    public TextView tvProvision;
    public RelativeLayout rlUpdateLogs;

    public AppUpdater updateApp;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WplAboutActivityBinding binding = WplAboutActivityBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        // The public view fields are used only after this binding is made, and it is undone in
        // onDestroy.
        unbinder = new AboutActivity_ViewBinding(this, binding.getRoot());
        setTitle(getString(R.string.about_title));
        tvProvision.setText("V" + AndroidVersion.getVersionName(this));
        updateApp = new AppUpdater(pageControl);
        updateApp.setCancelable(true);
        updateApp.setForceUpdate(true);
        // Passing false changes only the rows on this page: no dialog and no error toast.
        check(false);
    }

    /** Asks for the newest version; a tap on the row offers it (or says this one is the newest). */
    public void check(boolean offer) {
        updateApp.setShowToast(offer);
        updateApp.checkUpdate(new ResponseCallback<UpdateBean>() {
            @Override
            public void onResponse(UpdateBean bean) {
                // Whether a newer version exists comes from the updater, not from bean. The notes
                // row also needs the notes to be non-empty.
                boolean hasNew = updateApp.hasNewVersion();
                tvBadge.setVisibility(hasNew ? View.VISIBLE : View.GONE);
                tvNoupdate.setVisibility(hasNew ? View.GONE : View.VISIBLE);
                rlUpdateLogs.setVisibility(hasNew && !TextUtils.isEmpty(bean.updatedesc) ? View.VISIBLE : View.GONE);
                if (offer) {
                    updateApp.showUpdateDialog();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorDetail) {
                // A failed silent check leaves the page as it was.
                if (offer) {
                    pageControl.showToast(errorMsg);
                }
            }
        });
    }

    public void checkUpdate() {
        check(true);
    }

    public void goShowUpdateLogs() {
        // This is null until a check has returned update info, so a tap before then does nothing.
        if (updateApp.updateInfo != null) {
            DialogHelper.showMessage(this, updateApp.updateInfo.updatedesc);
        }
    }

    public void goPrivacy() {
        String url = ConfigStore.INSTANCE.getString("service_privacy_url");
        // With no configured address, the bundled asset page opens.
        QuickEnterHandler.getInstance().open(this, TextUtils.isEmpty(url) ? "file:///android_asset/service_privacy.html" : url);
    }

    public void goService() {
        goPrivacy();
    }

    @Override
    public void onDestroy() {
        updateApp.release();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
