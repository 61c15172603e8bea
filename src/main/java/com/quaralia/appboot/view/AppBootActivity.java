/*
 * Shows the boot screen with continue, reset, update and exit buttons, each delegating to
 * AppBootDelegate. When the appboot_update_enabled flag is set, onCreate subscribes to the update
 * check before initView wires the listeners. The result is kept in updateBean and enables the
 * update button when the plugin version differs from this app's versionName. The subscription is
 * held in compositeDisposable, which onDestroy disposes.
 */
package com.quaralia.appboot.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.appboot.R;
import com.quaralia.appboot.bean.AppBootUpdateJsonBean;
import com.quaralia.appboot.databinding.ActivityAppBootBinding;
import com.quaralia.appboot.utils.AppBootDelegate;
import com.quaralia.appboot.widget.LoadingDialog;

import g.f.q.log.AppLog;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 启动《动态插件化框架》的引导页
 *
 */
public class AppBootActivity extends AppCompatActivity {

    public ActivityAppBootBinding binding;
    public AppBootUpdateJsonBean updateBean;

    public LoadingDialog dialog;
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Back presses are swallowed so the back key cannot dismiss this screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAppBootBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        if (getResources().getBoolean(R.bool.appboot_update_enabled)) {
            checkUpdate();
        }
        initView();
    }

    @Override
    public void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }

    private void checkUpdate() {
        // 获取当前版本号
        String currentVersion = "";
        // If the package lookup fails, currentVersion stays "", so any non-empty plugin version
        // enables the update button.
        try {
            currentVersion = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String finalCurrentVersion = currentVersion;
        // The success callback writes updateBean and binding; errors are just logged, leaving the
        // update button in its layout-defined state.
        Disposable disposable = AppBootDelegate.INSTANCE.checkDownloadJson().subscribe(updateJsonBean -> {
            this.updateBean = updateJsonBean;
            AppLog.logInfo(() -> updateJsonBean);
            // 设置更新按钮
            boolean updateEnabled = updateBean != null && !TextUtils.equals(updateBean.getPluginApkVersion(), finalCurrentVersion);
            binding.tvUpdateApp.setEnabled(updateEnabled);
        }, throwable -> {
            AppLog.logInfo(() -> throwable);
        });
        // Tracked so onDestroy can cancel it and keep the callback from touching binding after the
        // activity is gone.
        compositeDisposable.add(disposable);
    }

    /**
     * 初始化界面数据
     */
    public void initView() {
        // Reset and exit are enabled from resource flags, while the update button's enabled state
        // is left to checkUpdate's callback.
        binding.tvResetApp.setEnabled(getResources().getBoolean(R.bool.appboot_reset_enabled));
        binding.tvExitApp.setEnabled(getResources().getBoolean(R.bool.appboot_exit_enabled));

        binding.tvContinue.setOnClickListener(view -> {
            AppBootDelegate.INSTANCE.launchContinue(AppBootActivity.this, "continue");
        });

        binding.tvResetApp.setOnClickListener(v -> {
            AppBootDelegate.INSTANCE.resetApp();
        });

        binding.tvUpdateApp.setOnClickListener(v -> {
            // updateBean stays null when the check is disabled, still pending or failed, so a tap
            // then shows the failure toast.
            if (updateBean == null) {
                // 下载失败，跳转失败
                toast();
                return;
            }
            if (!AppBootDelegate.INSTANCE.tryDownloadFromThirdPartyBrowser(this, updateBean)) {
                // 下载失败，跳转失败
                toast();
            }
        });

        binding.tvExitApp.setOnClickListener(v -> {
            AppBootDelegate.INSTANCE.exitApp(this);
        });

        //创建loadingDialog
        dialog = new LoadingDialog.Builder(this).setMessage(getString(R.string.appboot_loading)).setCancelable(false).setCancelOutside(false)
                .create();
    }

    // 用于显示下载失败，跳转失败的提示
    private void toast() {
        Toast.makeText(getApplication(), R.string.appboot_load_fail, Toast.LENGTH_SHORT).show();
    }

}
